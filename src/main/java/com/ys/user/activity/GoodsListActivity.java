/*
 * Shows a paged vertical list of goods for one class id taken from the Intent, inside a
 * pull-to-refresh layout; tapping an item opens its detail page. initData starts a refresh, whose
 * callback resets paging to page 1 and fetches, and a pull-up fetches the next page. The fields
 * currentPage, flag, isHasMore and pageFailed are shared between those callbacks and the response
 * handlers: flag 0 marks a refresh that replaces the list, and flag 1 a page that is appended. A
 * full loading view covers requests only until the first success, and network or system errors
 * show a retry view that calls initListData again.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseActivity;
import com.ys.user.adapter.GoodsListAdapter;
import com.ys.user.entity.EXPGoodsList;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表信息
 */
public class GoodsListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {


    @ViewInject(R.id.listView)
    private RecyclerView listView;

    @ViewInject(io.dcloud.H54305372.R.id.parentGroup)
    ViewGroup parentGroup;

    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    GoodsListAdapter adapter;

    /**
     * Read from the Intent in setView and sent as text, so a missing extra goes out as "null".
     */
    private String class_id;
    private String class_name;

    private int currentPage = 1;
    /**
     * 0 for a refresh, 1 for a load-more; set by the delegate callbacks before each request and
     * read by the handlers to decide whether to clear the list.
     */
    private int flag = 0;
    /**
     * Turned false when a page comes back empty or with code -3; only a refresh sets it back to
     * true.
     */
    private boolean isHasMore = true;
    /**
     * Set when a load-more fails with a network or system error, so the next load-more asks for
     * the same page; cleared on success and on refresh.
     */
    private boolean pageFailed = false;

    /**
     * Stays true until the first successful response; errors leave it true, so the loading view is
     * shown again on retry.
     */
    private boolean isFirstLoad = true;

    public static void toActivity(Context context, String class_id, String class_name) {
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.putExtra("class_id", class_id);
        intent.putExtra("class_name", class_name);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.goods_list_activity;
    }

    @Override
    protected void setView() {
        setHeadText("商品");

        class_id = getIntent().getStringExtra("class_id");
        class_name = getIntent().getStringExtra("class_name");

        adapter = new GoodsListAdapter(context, new GoodsListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPGoodsList goodsList) {
                GoodsDetailNewActivity.toActivity(context, goodsList.id);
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
        // Starting the refresh animation calls onBGARefreshLayoutBeginRefreshing, which performs
        // the first load.
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {

        String url = CUrl.getGoodsList;

        Map<String, String> map = new HashMap<String, String>();
        // Page numbers start at 1. Example: after a refresh and two successful load-mores the
        // request carries currentPage "3".
        map.put("class_id", "" + class_id);
        map.put("currentPage", "" + currentPage);
        if (isFirstLoad) {

            helper.showLoading("正在加载数据");

        }
        BaseParser<EXPGoodsList> parser = new BaseParser<EXPGoodsList>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPGoodsList> expGoodsLists) {

                helper.restore();

                isFirstLoad = false;
                pageFailed = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // A refresh drops the old items before the new page is added, while an append
                // keeps them. An empty page marks the end of the list and adds nothing.
                if (flag == 0)
                    adapter.clear();
                if (expGoodsLists.size() <= 0)
                    isHasMore = false;
                adapter.addAll(expGoodsLists);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String s) {
                // Code -3 means no data. A refresh drops the old items first. If items are still
                // shown, paging stops and they stay visible; otherwise the empty view appears with
                // "initListData" as its retry target.
                if (coreDomain.getCode() == -3) {
                    if (flag == 0)
                        adapter.clear();
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        showEmpty(s, "initListData");
                    }

                } else {
                    // Any other server error keeps the current items and only shows the message as
                    // a toast.
                    helper.restore();
                    Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserNetWorkError(String s) {
                // A failed append is remembered so currentPage is not advanced next time. Either
                // way the retry view targets initListData, which reruns with the current paging
                // state.
                if (flag == 1)
                    pageFailed = true;
                showRetry(s, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String s) {
                if (flag == 1)
                    pageFailed = true;
                showRetry(s, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        };


        HttpUtil.post(map, url, parser);


    }

    // 刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh restarts from page 1 and forgets any earlier end of list or failed page.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        pageFailed = false;
        initListData();
    }

    /**
     * currentPage is not advanced after a failed load-more, so the next attempt asks for the same page.
     * The request is sent even when isHasMore is already false. The returned value reflects
     * earlier pages, not this request.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: page 2 fails with a network error and sets pageFailed, so the next pull-up
        // keeps currentPage at 2 and asks for it again.
        if (!pageFailed)
            currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }


}
