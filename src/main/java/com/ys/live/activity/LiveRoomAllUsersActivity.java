/*
 * Shows the overall user leaderboard for one live room; the room id arrives as the roomId extra.
 * The list comes from LiveBaseBusiness.getLiveRoomUsersPages and reloads on pull-down. Load-more
 * is switched off, so only the page in currentPage, which stays 1, is ever requested. Tapping a
 * user opens the room's user-info dialog for that user through the shared live UI business object.
 */
package com.ys.live.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshScrollingUtil;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.tencent.qcloud.xiaozhibo.LiveAppContext;
import com.tencent.qcloud.xiaozhibo.business.LiveBaseBusiness;
import com.tencent.qcloud.xiaozhibo.entity.EXPLiveRoomUser;
import com.ys.base.CBaseActivity;
import com.ys.live.adapter.LiveRoomUsersAdapter;

import core.po.CoreDomain;
import core.util.PostResultListener;

import java.util.List;

/**
 * 牛人总榜
 */
public class LiveRoomAllUsersActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * These views are filled by xUtils view injection: the list id comes from the camera SDK
     * resources and the others from the app's own resources.
     */
    @ViewInject(R.id.listView)
    private RecyclerView listView;

    @ViewInject(io.dcloud.H54305372.R.id.parentGroup)
    ViewGroup parentGroup;

    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    LiveRoomUsersAdapter adapter;
    private String roomId;

    /**
     * currentPage and flag are only ever set to 1 and 0 here, so each successful response replaces
     * the whole list.
     */
    private int currentPage = 1;
    private int flag = 0;   //0顶部 1底部
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;

    public static void toActivity(Context context, String roomId) {
        Intent intent = new Intent(context, LiveRoomAllUsersActivity.class);
        intent.putExtra("roomId", roomId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.live_room_allusers_activity;
    }

    @Override
    protected void setView() {
        setHeadText("牛人总榜");
        // roomId is used both for loading and for the user dialog; a missing extra leaves it null.
        roomId = getIntent().getStringExtra("roomId");
        adapter = new LiveRoomUsersAdapter(context, new LiveRoomUsersAdapter.OnClickListener() {
            @Override
            public void onClick(EXPLiveRoomUser bean) {
                LiveAppContext.getLiveAppInstance().getLiveUiBusiness()
                        .showLiveRoomManagerUserInfoDialog(context, roomId, bean.user_id);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));
        listView.setAdapter(adapter);

        initLoadViewHelper(refreshLayout);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        // Load-more is turned off on the layout, and the delegate below also refuses it.
        refreshLayout.setEnableLoadMore(false);

    }

    @Override
    public void initData() {
        initListData();
    }

    protected void initListData() {

        // Only the first load covers the list with the loading view.
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }

        LiveBaseBusiness.getLiveRoomUsersPages(roomId, currentPage+"", new PostResultListener<List<EXPLiveRoomUser>>() {
            @Override
            public void success(CoreDomain mCoDomain, List<EXPLiveRoomUser> list) {
                helper.restore();
                isFirstLoad = false;
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                    BGARefreshScrollingUtil.scrollToTop(listView);
                } else {
                    adapter.addAll(list);
                }
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void error(CoreDomain mCoDomain, String msg) {
                // Code -3 just restores the list area. Any other error replaces the list area with
                // the message through showEmpty, which is passed the name of this loader.
                if (mCoDomain != null && mCoDomain.getCode() == -3) {
                    helper.restore();
                    isHasMore = false;
                } else {
                    showEmpty(msg, "initListData");
                }
                // Both indicators are ended on either outcome, so the pull-down spinner stops
                // after any response.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    //顶部刷新事件
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        flag = 0;
        initListData();
    }

    //底部更多事件
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Always refuses, matching the disabled load-more, so pulling up starts no request.
        return false;
    }
}
