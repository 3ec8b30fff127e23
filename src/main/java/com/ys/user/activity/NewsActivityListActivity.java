/*
 * Shows a paged, pull-to-refresh list of the latest activities and opens an activity's detail
 * screen when a row is tapped. initData starts the refresh animation, which calls back into
 * onBGARefreshLayoutBeginRefreshing. That callback and the load-more callback set currentPage,
 * flag and isHasMore, then initListData posts the page number. The parser callbacks read that same
 * state: a refresh (flag 0) clears the adapter before appending, and a load-more only appends.
 * Every outcome ends both the refresh and the load-more animations.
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

public class NewsActivityListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = NewsActivityListActivity.class.getSimpleName();
    @ViewInject(io.dcloud.H54305372.R.id.parentGroup)
    ViewGroup parentGroup;
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    NewsActivityListAdapter adapter;

    //分页加载数据 页码
    private int currentPage = 1;

    //内部流程控制，默认不是分页加载
    private int flag = 0;
    /**
     * Turns false when a page comes back empty, or when the server answers -3 while rows are still
     * on screen. It is returned from the load-more callback and set back to true by each refresh.
     */
    private boolean isHasMore = true;

    /**
     * True only until the first successful response, so helper.showLoading runs for the opening
     * request and is skipped by every later refresh or load-more.
     */
    private boolean isFirstLoad = true;

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, NewsActivityListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.common_list_activity;
    }

    @Override
    protected void setView() {
        setHeadText("最新活动");

        adapter = new NewsActivityListAdapter(context, new NewsActivityListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPActivitiy data) {
                ActivityDetailNewActivity.toActivity(context,data.id+"");
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        listView.setAdapter(adapter);
        // The helper must exist before initData, because initListData and every parser callback
        // use it.
        initLoadViewHelper(refreshLayout);
        initRefreshLayout(refreshLayout);
        // Registering this activity as the delegate is what routes the beginRefreshing call in
        // initData to onBGARefreshLayoutBeginRefreshing.
        refreshLayout.setDelegate(this);
    }

    @Override
    public void initData() {
        //开始loading
        refreshLayout.beginRefreshing();
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // A refresh restarts at page 1 and marks the request as a refresh (flag 0), so the
        // response replaces the list instead of extending it.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // The page is advanced before the request goes out. For example, a refresh followed by two
        // load-mores sends currentPage 1, then 2, then 3.
        currentPage = currentPage + 1;
        flag = 1;
        initListData();
        return isHasMore;
    }

    //获取活动列表数据
    protected void initListData() {
        String getNewActivityList = CUrl.getNewActivityList;
        Map<String, String> maps = new HashMap<>();
        // The page number is the only request parameter.
        maps.put("currentPage", currentPage + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(maps, getNewActivityList, new BaseParser<EXPActivitiy>() {

            @Override
            public void pareserAll(CoreDomain domain, List<EXPActivitiy> res) {

                // The content view is restored and isFirstLoad cleared, so later requests skip the
                // full-screen loading view.
                helper.restore();

                isFirstLoad = false;
                //结束刷新
                refreshLayout.endRefreshing();
                //结束加载更多
                refreshLayout.endLoadingMore();

                // Without this clear, a pull-down refresh would append page 1 again below the rows
                // already shown.
                if (flag == 0) {
                    //清空数据
                    adapter.clear();
                }

                // An empty page, e.g. page 4 with zero rows, switches paging off. addAll still
                // runs with the empty list.
                if (res.size() <= 0) {
                    //无新的数据加载
                    isHasMore = false;
                }
                //加载数据
                adapter.addAll(res);

            }


            @Override
            public void pareserNetWorkError(String message) {
                // Network and system failures are handled alike: the rows already shown stay in
                // the adapter, a retry view carries the message, and both animations stop.
                showRetry(message, "initListData");
                //结束刷新
                refreshLayout.endRefreshing();
                //结束加载更多
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String message) {
                showRetry(message, "initListData");
                //结束刷新
                refreshLayout.endRefreshing();
                //结束加载更多
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain domain, String meg) {

                // Code -3 on a refresh drops the old rows first. With rows still on screen it only
                // stops paging. With no rows, or for any other code, the empty view replaces the
                // list.
                if (domain.getCode() == -3) {
                    if (flag == 0) {
                        adapter.clear();
                    }
                    //最后一页了
                    if (adapter.getItemCount() > 0) {
                        //最后一页了，加载内容已显示了
                        isHasMore = false;
                        helper.restore();
                    } else {
                        showEmpty(meg, "initListData");
                    }
                } else {
                    showEmpty(meg, "initListData");
                }

                //结束刷新
                refreshLayout.endRefreshing();
                //结束加载更多
                refreshLayout.endLoadingMore();
            }
        });
    }
}
