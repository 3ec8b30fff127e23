/*
 * Bottom dialog that lists a live room's users page by page. Tapping a user opens that user's
 * management info dialog. Each show() loads the current page. The refresh layout's callbacks set
 * currentPage and flag before calling initListData, and the success handler uses flag to either
 * replace the list (flag 0) or append to it (flag 1). isHasMore turns false when a page comes back
 * empty or the server answers with code -3.
 */
package com.ys.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Window;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshScrollingUtil;

import com.muzhi.camerasdk.R;
import com.tencent.qcloud.xiaozhibo.LiveAppContext;
import com.tencent.qcloud.xiaozhibo.business.LiveBaseBusiness;
import com.tencent.qcloud.xiaozhibo.entity.EXPLiveRoomUser;
import com.ys.live.adapter.LiveRoomUsersAdapter;

import core.activity.BaseDialog;
import core.po.CoreDomain;
import core.util.PostResultListener;

import java.util.List;

public class LiveRoomAllUsersDialog extends BaseDialog implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private final String roomId;
    /**
     * Shows the full loading view only until the first successful reply; later pages load behind
     * the refresh layout's own indicator.
     */
    private boolean isFirstLoad = true;

    RecyclerView listView;
    BGARefreshLayout refreshLayout;
    LiveRoomUsersAdapter adapter;

    public LiveRoomAllUsersDialog(Context context, String roomId, double width, double height) {
        super(context, width, height);
        this.roomId = roomId;
    }

    @Override
    public void dismiss() {

        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        initView();
    }

    protected void initView() {
        listView = (RecyclerView) findViewById(R.id.listView);
        refreshLayout = (BGARefreshLayout) findViewById(io.dcloud.H54305372.R.id.refreshLayout);
        adapter = new LiveRoomUsersAdapter(getContext(), new LiveRoomUsersAdapter.OnClickListener() {
            @Override
            public void onClick(EXPLiveRoomUser obj) {
                LiveAppContext.getLiveAppInstance().getLiveUiBusiness().showLiveRoomManagerUserInfoDialog(getContext(), roomId, obj.user_id);
            }
        });
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        // Pull-down refresh is switched off, so only loading more at the bottom starts a request
        // through the delegate.
        refreshLayout.setEnableRefresh(false);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    protected int getContentViewId() {
        return io.dcloud.H54305372.R.layout.live_room_allusers_dialog;
    }


    private int currentPage = 1;
    private int flag = 0; // 0 下拉刷新 1 上拉加载更多
    private boolean isHasMore = true;

    @Override
    public void show() {
        super.show();
        // Loads on every show, using whatever page number and flag are current at that moment.
        initListData();
    }

    public void initListData() {
        if (isFirstLoad) {
            this.helper.showLoading("正在加载数据");
        }
        // The page number is sent as a string.
        LiveBaseBusiness.getLiveRoomUsersPages(roomId, currentPage + "", new PostResultListener<List<EXPLiveRoomUser>>() {
            @Override
            public void success(CoreDomain resultData, List<EXPLiveRoomUser> data) {
                helper.restore();
                isFirstLoad = false;
                if (flag == 0) {//下拉刷新情况
                    // In refresh mode the old rows are cleared before the new page is added, and
                    // the list scrolls back to the top.
                    adapter.clear();
                    adapter.addAll(data);
                    BGARefreshScrollingUtil.scrollToTop(listView);
                } else {
                    adapter.addAll(data);
                }

                // An empty page marks the end. For example, if page 3 returns 0 users, isHasMore
                // becomes false and later load-more callbacks return false.
                if (data.size() <= 0) {
                    isHasMore = false;
                }
                // Both indicators are stopped on every reply, so whichever one was running ends.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void error(CoreDomain resultData, String msg) {
                // Code -3 counts as "no more data": the content view is restored and paging stops.
                // Any other failure, including a null result, shows the empty view and passes the
                // method name "initListData".
                if (resultData != null && resultData.getCode() == -3) {
                    helper.restore();
                    isHasMore = false;
                } else
                    showEmpty(msg, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh resets paging to page 1 in replace mode and allows more pages again.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page advances before the request. The return value reads isHasMore before this reply
        // arrives, so it reflects the previous page. For example, after page 3 came back empty,
        // page 4 is still requested, but false is returned.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }
}
