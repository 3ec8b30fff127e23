/*
 * Shows a paged list of vote activities whose status is "underway", requested one page at a time
 * from the server. Pull to refresh and load-more both run through the refresh delegate callbacks
 * at the bottom. Those callbacks set currentPage, flag and isHasMore before calling initListData.
 * The response callbacks then read flag to decide whether to replace the rows or append to them.
 * initData only starts the refresh animation, so the first page is fetched through the same
 * refresh callback. Tapping a row opens the user list for that activity's id.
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
import com.ys.user.adapter.VoteActivityListAdapter;
import com.ys.user.entity.EXPVoteActivityList;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 进行中的投票
 */
public class JoinVoteActivityListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = "JoinVoteActivityListActivity";
    @ViewInject(R.id.listView)
    private RecyclerView listView;//投票活动列表
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;//刷新控件
    @ViewInject(io.dcloud.H54305372.R.id.parentGroup)
    ViewGroup parentGroup;
    /**
     * Page number sent as "currentPage". It is 1 after a refresh and goes up by one on each
     * load-more, so after two load-mores page 3 is requested.
     */
    private int currentPage = 1;
    /**
     * 0 means the next response replaces the list (refresh) and 1 means it is appended
     * (load-more). The response callbacks read it when the reply arrives, not when the request is
     * sent.
     */
    private int flag = 0;
    /**
     * Returned to the refresh layout by the load-more callback. It is cleared by an empty page or
     * by error code -3 while rows are showing.
     */
    private boolean isHasMore = true;
    /**
     * Only requests made while this is true show the full-screen loading view. Only a successful
     * page clears it, so a retry after a failed first load shows the loading view again.
     */
    private boolean isFirstLoad = true;


    VoteActivityListAdapter adapter;

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, JoinVoteActivityListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setView() {
        setHeadText("进行中的投票");
        // The adapter hands back the tapped row's entity, and its id selects the activity whose
        // users are listed.
        adapter = new VoteActivityListAdapter(context, new VoteActivityListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPVoteActivityList data) {
                VoteActivityUserListActivity.toActivity(context, data.id);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        // The loading, retry and empty views are bound to refreshLayout, so the callbacks in
        // initListData can swap them in and out over the list.
        initLoadViewHelper(refreshLayout);
        initRefreshLayout(refreshLayout);
        // Registering this activity as the delegate routes pull-to-refresh and load-more into the
        // two callbacks below.
        refreshLayout.setDelegate(this);
    }

    @Override
    public void initData() {
        // Starting the refresh hands control to onBGARefreshLayoutBeginRefreshing, which resets
        // paging and asks for page 1.
        refreshLayout.beginRefreshing();//数据加载
    }

    /**
     * Sends one request for the page in currentPage. The caller must set currentPage and flag
     * first, because the callbacks use flag to decide whether old rows are dropped.
     */
    protected void initListData() {
        String url = CUrl.getVoteActivityList;
        Map<String, String> dicParames = new HashMap<String, String>();
        dicParames.put("status", "underway");
        dicParames.put("currentPage", "" + currentPage);
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(dicParames, url, new BaseParser<EXPVoteActivityList>() {
            @Override
            public void pareserAll(CoreDomain domain, List<EXPVoteActivityList> datas) {
                // Both the refresh and the load-more indicators are ended, whichever one started
                // this request.
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // A refresh (flag 0) empties the adapter so page 1 replaces the old rows instead
                // of following them.
                if (flag == 0) {
                    adapter.clear();
                }
                // An empty page marks the end. A refresh sets isHasMore back to true.
                if (datas.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(datas);
            }

            @Override
            public void pareserNetWorkError(String error) {
                // The retry view is given the method name, so a retry reruns initListData with the
                // current page and flag unchanged.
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
            public void pareserError(CoreDomain domain, String error) {
                // Code -3 on a refresh drops the old rows first. With rows still shown it stops
                // paging and keeps the list. With no rows it shows the empty view.
                if (domain.getCode() == -3) {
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
                    // Any other server error shows the empty view with the server message, even if
                    // rows were already listed.
                    showEmpty(error, "initListData");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh always restarts from page 1 in replace mode and allows paging again.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the request, so the first load-more asks for page 2.
        currentPage++;
        flag = 1;
        initListData();
        // The value is read right after the request is sent, so it reflects what earlier replies
        // set, not this page's reply.
        return isHasMore;
    }

    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.voteactivity_list_activity;
    }


}
