/*
 * Shows the user's collected integral goods as a paged, pull-to-refresh list, and tapping a row
 * opens the goods detail screen. The refresh layout's callbacks set flag and reset paging, and
 * initListData posts the page to load and handles every reply. Here currentPage holds the last
 * page that loaded: a load-more requests currentPage + 1 and commits the new number only when that
 * page arrives. Errors lead to the load helper's retry or empty views, and both refresh animations
 * are ended on every reply.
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
import com.ys.user.adapter.CollectIntegralGoodsListAdapter;
import com.ys.user.entity.EXPIntegralGoodsList;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectIntegralGoodsListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{
    @ViewInject(io.dcloud.H54305372.R.id.parentGroup)
    ViewGroup parentGroup;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    CollectIntegralGoodsListAdapter adapter;
    /**
     * Holds the last page loaded successfully, and is reset to 1 by each refresh.
     */
    private int currentPage = 1;// 当前页数
    /**
     * Each callback sets this before calling initListData, and both the page to request and the
     * handling of the reply depend on it.
     */
    private int flag = 0;// 0初始加载，1加载更多
    private boolean isHasMore = true;
    /**
     * Cleared only by a successful page, so the full-screen loading view shows on every attempt
     * until the first success.
     */
    private boolean isFirstLoad=true;
    private String classId;
    private String className;
    public static void  toActivity(Context context){
        Intent intent=new Intent(context,MyCollectIntegralGoodsListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.integralgoods_list_activity;
    }

    @Override
    protected void setView() {
        setHeadText("我的收藏");
        adapter=new CollectIntegralGoodsListAdapter(context, new CollectIntegralGoodsListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPIntegralGoodsList data) {
                IntegralGoodsDetailActivity.toActivity(context,data.id);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initLoadViewHelper(refreshLayout);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
    }

    @Override
    public void initData() {
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String url = CUrl.getFavoriteIntegralGoodsList;
        Map<String, String> map = new HashMap<>();
        // With page 1 on screen, a load-more asks for page 2. If that fails, currentPage stays at
        // 1, so the retry asks for page 2 again instead of skipping to page 3.
        map.put("currentPage", (flag == 1 ? currentPage + 1 : currentPage) + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(map, url, new BaseParser<EXPIntegralGoodsList>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPIntegralGoodsList> list) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                if (flag == 0) {
                    adapter.clear();
                } else {
                    // The page number is committed only now that its rows have arrived.
                    currentPage = currentPage + 1;
                }
                // An empty page ends paging until the next refresh sets isHasMore back to true.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(list);
            }

            @Override
            public void pareserNetWorkError(String message) {
                // The retry re-runs initListData with flag unchanged, so a failed load-more is
                // retried as a load-more.
                showRetry(message, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String message) {
                showRetry(message, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                // Code -3 on a refresh drops the old rows first. With rows still shown it keeps
                // them and stops paging; with none, it shows the empty view. A null coreDomain or
                // any other code shows the retry view.
                if (coreDomain!=null &&coreDomain.getCode() == -3) {
                    if (flag == 0) {
                        adapter.clear();
                    }
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        showEmpty(message, "initListData");
                    }
                } else {
                    showRetry(message, "initListData");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh starts again from page 1 and turns paging back on.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        flag = 1;
        initListData();
        // The request is sent whatever the state, and the value returned is isHasMore from before
        // this page's reply.
        return isHasMore;
    }
}
