/*
 * Shows a paged, pull-to-refresh list of news items, each opening its url in a web page when
 * tapped. Refreshing resets to page 1 and replaces the list; loading more asks for the next page
 * and appends. Both paths share initListData, whose response handler reads flag to choose between
 * clearing and appending, and currentPage to pick the page.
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
import com.ys.user.adapter.ThinStarNewsListAdapter;
import com.ys.user.entity.EXPThinStarNews;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯列表
 */
public class ThinStarNewsListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "MyMessageListActivity";
    ThinStarNewsListAdapter adapter;
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(io.dcloud.H54305372.R.id.parentGroup)
    ViewGroup parentGroup;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    /**
     * Page requested by initListData; reset to 1 on refresh and advanced before each load-more
     * request.
     */
    private int currentPage = 1;
    /**
     * 0 means the response replaces the adapter's items; 1 means it is appended.
     */
    private int flag = 0;
    /**
     * Cleared when a page comes back empty, or on code -3 with items still shown; reset by each
     * refresh.
     */
    private boolean isHasMore = true;
    /**
     * Only the first request shows the full loading view; later ones rely on the refresh
     * animation.
     */
    private boolean isFirstLoad = true;

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, ThinStarNewsListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.thinstar_news_list_activity;
    }

    @Override
    protected void setView() {
        setHeadText("瘦身明星");

        adapter = new ThinStarNewsListAdapter(context, new ThinStarNewsListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPThinStarNews marker) {
                // Opens the item's url titled with its title; the two flags are passed as strings.
                WebUrlActivity.toActivity(context, marker.title, new String[]{
                        marker.url}, "true", "false");
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void initData() {
        // Starting the refresh animation calls onBGARefreshLayoutBeginRefreshing, which performs
        // the first load.
        refreshLayout.beginRefreshing();

    }

    protected void initListData() {

        String url = CUrl.getThinStarNewsList;
        Map<String, String> parameters = new HashMap<>();
        parameters.put("currentPage", currentPage + "");
        if (isFirstLoad)
            helper.showLoading("正在加载数据");

        HttpUtil.post(parameters, url, new BaseParser<EXPThinStarNews>() {
            @Override
            public void pareserAll(CoreDomain entity, List<EXPThinStarNews> list) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();//停止刷新动画
                refreshLayout.endLoadingMore();//停止加载
                // Clearing only on refresh keeps earlier pages when loading more: a refresh then
                // two load-mores show pages 1 to 3, and an empty page 4 sets isHasMore to false.
                if (flag == 0) {
                    adapter.clear();
                }
                if (list.size() <= 0)
                    isHasMore = false;
                adapter.addAll((list));
            }

            @Override
            public void pareserNetWorkError(String strMsg) {
                // The second argument spells this method's name, so keep the two matching if it is
                // renamed.
                showRetry(strMsg, "initListData");
                refreshLayout.endRefreshing();//停止刷新动画
                refreshLayout.endLoadingMore();//停止加载
            }

            @Override
            public void pareserSystemError(String strMsg) {
                showRetry(strMsg, "initListData");
                refreshLayout.endRefreshing();//停止刷新动画
                refreshLayout.endLoadingMore();//停止加载
            }

            @Override
            public void pareserError(CoreDomain entity, String strMsg) {
                // Code -3 on a refresh drops the old items first. When the list still has items,
                // code -3 is treated as the end of the data. With nothing loaded, it and every
                // other error show the empty view.
                if (entity.getCode() == -3) {
                    if (flag == 0) {
                        adapter.clear();
                    }
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        showEmpty(strMsg, "initListData");
                    }
                } else
                    showEmpty(strMsg, "initListData");

                refreshLayout.endRefreshing();//停止刷新动画
                refreshLayout.endLoadingMore();//停止加载
            }

        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // The page advances before the request, and the return value is isHasMore as it stood
        // before this response; false tells the layout nothing more can load.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }


}
