/*
 * Shows a paged list of hot activities with BGARefreshLayout pull-to-refresh and load-more. The
 * layout's delegate callbacks set currentPage and flag, then call initListData. That method posts
 * the page number and either replaces the rows (flag 0) or appends them (flag 1). Tapping a row
 * opens ActivityDetailNewActivity with that item's id.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseActivity;
import com.ys.user.adapter.NewsActivityListAdapter;
import com.ys.user.entity.EXPActivitiy;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热门活动列表
 */
public class HotsActivityListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {


    private static final String TAG = "HotsActivityListActivity";

    public static void toActivity(Context context) {
        context.startActivity(new Intent(context, HotsActivityListActivity.class));
    }


    NewsActivityListAdapter adapter;
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(io.dcloud.H54305372.R.id.parentGroup)
    ViewGroup parentGroup;
    /**
     * Page sent to the server, starting at 1. A refresh resets it and each load-more raises it by
     * one.
     */
    private int currentPage = 1;
    /**
     * 0 means the current request is a refresh whose rows replace the list. 1 means a load-more
     * whose rows are appended.
     */
    private int flag = 0;
    /**
     * Turned off when a page comes back empty, or on code -3 while rows are shown. Only a refresh
     * turns it on again.
     */
    private boolean isHasMore = true;
    /**
     * Only the first request covers the screen with the loading view. Later refreshes use the pull
     * indicator alone.
     */
    private boolean isFirstLoad = true;

    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.hotactivity_list_activity;
    }

    @Override
    protected void setView() {
        setHeadText("热门活动");
        adapter = new NewsActivityListAdapter(context, new NewsActivityListAdapter.OnClickListener() {

            @Override
            public void onClick(EXPActivitiy item) {
                ActivityDetailNewActivity.toActivity(context, item.id + "");
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        // The load helper is set up here, before any request runs, because the callbacks use
        // helper, showRetry and showEmpty.
        initLoadViewHelper(refreshLayout);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);

    }


    @Override
    public void initData() {
        // Starting the refresh triggers onBGARefreshLayoutBeginRefreshing, which issues the first
        // request with page 1.
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String newslists = CUrl.getHotActivityList;
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", currentPage + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(params, newslists, new BaseParser<EXPActivitiy>() {

            @Override
            public void pareserAll(CoreDomain result, List<EXPActivitiy> data) {
                helper.restore();
                isFirstLoad = false;
                // One callback serves both modes, so both indicators are stopped whichever one
                // started the request.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                if (flag == 0) {
                    adapter.clear();
                }
                // An empty page still reaches addAll, adding nothing, and stops further paging.
                // For example, an empty page 4 leaves pages 1 to 3 on screen.
                if (data.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(data);



            }

            @Override
            public void pareserNetWorkError(String error) {
                // The retry view is given this method's name. currentPage and flag keep the values
                // of the failed request.
                showRetry(error, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String error) {
                showRetry(error, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain result, String error) {
                // With code -3, a refresh drops the old rows first. Rows still on screen are kept
                // and paging stops. If nothing is shown, the empty view appears instead.
                if (result.getCode() == -3) {
                    if (flag == 0) {
                        adapter.clear();
                    }

                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        showEmpty(error, "initListData");
                    }
                } else {

                    showEmpty(error, "initListData");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        currentPage += 1;
        flag = 1;
        initListData();
        return isHasMore;
    }

}
