/*
 * Shows the live room list as a RecyclerView that refreshes on pull-down and loads page by page.
 * Opening the screen or pulling down loads page 1 and replaces the adapter contents; pulling up
 * requests the next page and appends it. currentPage, flag and isHasMore are shared between the
 * refresh callbacks and the response handlers, so each caller sets them before initListData runs.
 * Tapping a room opens the audience player with that room's details.
 */
package com.ys.live.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshScrollingUtil;

import com.ys.base.CBaseActivity;
import com.ys.live.adapter.LiveListAdapter;
import com.ys.live.entity.EXPLiveRoom;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播列表
 */
public class LiveIndexListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private RecyclerView listView;
    private BGARefreshLayout refreshLayout;

    private int currentPage = 1;
    private int flag = 0;   //0顶部 1底部
    /**
     * Cleared when a page comes back empty or the server answers with code -3; only a top refresh
     * sets it back to true.
     */
    private boolean isHasMore = true;
    /**
     * Only the first request shows the full loading view; later requests rely on the refresh
     * layout's own indicators.
     */
    private boolean isFirstLoad = true;

    private LiveListAdapter adapter;

    public static void toActivity(Context context){
        context.startActivity(new Intent(context, LiveIndexListActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.live_index_list_layout;
    }

    @Override
    protected void setView() {
        setHeadText("实时直播");
        head_operate.setVisibility(View.INVISIBLE);

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(com.muzhi.camerasdk.R.id.listView);
        adapter = new LiveListAdapter(context, new LiveListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPLiveRoom live) {
                MyTCAudienceActivity.toActivity(context,
                        live.id,
                        live.play_url,
                        live.room_title,
                        live.user_id,
                        live.group_id,
                        live.user_name,
                        live.user_avatar,
                        live.back_img,
                        0);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        // Sets up the helper used below for the loading, empty and restored states around the
        // refresh layout.
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void initData() {
        // initData resets to page 1 in replace mode but leaves isHasMore as it is.
        currentPage = 1;
        flag = 0;
        initListData();
    }

    protected void initListData() {
        String get_material_list = CUrl.getLiveRoomList;
        Map<String, String> params = new HashMap<String, String>();
        params.put("live_in", "");
        params.put("currentPage", currentPage + "");

        if(isFirstLoad){
            helper.showLoading("正在加载数据");
        }

        HttpUtil.get(params, get_material_list, new BaseParser<EXPLiveRoom>() {
            @Override
            public void pareserAll(CoreDomain mCoDomain, List<EXPLiveRoom> list) {
                helper.restore();
                isFirstLoad = false;
                // Replace mode clears the list and scrolls back to the top, so a refresh does not
                // leave the old scroll position over new rows.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                    BGARefreshScrollingUtil.scrollToTop(listView);
                } else {
                    adapter.addAll(list);
                }
                // An empty page ends paging: if page 3 returns no rows, isHasMore becomes false
                // and later pull-ups send no request.
                if(list.size() <= 0){
                    isHasMore = false;
                }
                if(adapter.getItemCount() == 0){
                    helper.showEmpty("未查询到数据");
                }
                // Both indicators are ended because the same handler serves both a refresh and a
                // load-more.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserNetWorkError(String msg) { pareserError(null, msg); }

            @Override
            public void pareserSystemError(String msg) { pareserError(null, msg); }

            @Override
            public void pareserError(CoreDomain mCoDomain, String msg) {
                helper.restore();
                // A failed refresh empties the list, and a failed load-more rolls currentPage
                // back: if page 2 fails, the next pull-up asks for page 2 again.
                if (flag == 0) {
                    adapter.clear();
                } else {
                    currentPage--;
                }
                // Server code -3 is treated like an empty page and stops further paging.
                if (mCoDomain != null && mCoDomain.getCode() == -3) {
                    isHasMore = false;
                }
                if(adapter.getItemCount() == 0){
                    helper.showEmpty(msg);
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    //顶部刷新事件
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        isHasMore = true;
        flag = 0;
        initListData();
    }

    //底部更多事件
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false here skips the request entirely while no more pages are expected.
        if (!isHasMore) {
            return false;
        }
        currentPage++;
        flag = 1;
        initListData();
        // The return value tells the refresh layout whether loading more has started.
        return isHasMore;
    }
}
