/*
 * Shows a paged list of users who follow one store, for the storeId given to toActivity.
 * Pull-to-refresh and load-more both reach initListData through the BGARefreshLayout delegate
 * callbacks. Before each request the callbacks set currentPage and flag, and those decide which
 * page is asked for and whether the reply replaces or extends the adapter rows. initData does not
 * fetch directly: it calls beginRefreshing, which reaches the refresh callback through the
 * delegate set in setView.
 */
package com.ys.store.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseActivity;
import com.ys.store.adapter.StoreAttentionMemberListAdapter;
import com.ys.store.entity.EXPStoreAttentionUser;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreAttentionMemberListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Starts this screen for one store; the "storeId" extra key must match the one read in
     * setView.
     */
    public static void toActivity(Context context, String storeId) {
        Intent intent = new Intent(context, StoreAttentionMemberListActivity.class);
        intent.putExtra("storeId", storeId);
        context.startActivity(intent);
    }

    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    StoreAttentionMemberListAdapter adapter;
    private String storeId;
    @ViewInject(io.dcloud.H54305372.R.id.parentGroup)
    ViewGroup parentGroup;
    /**
     * Page number sent to the server, starting at 1. A refresh resets it to 1 and each load-more
     * adds one before the request.
     */
    private int currentPage = 1;
    /**
     * 0 means the reply replaces the current rows (refresh); 1 means it is appended (load-more).
     */
    private int flag = 0;
    /**
     * Reported back to the refresh layout by the load-more callback. It is cleared when a page
     * comes back empty and set again by a refresh.
     */
    private boolean isHasMore = true;
    /**
     * Controls the full-screen loading state. It is only cleared by a successful reply, so retries
     * after an error show the loading view again.
     */
    private boolean isFirstLoad = true;

    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.store_attention_member_list_activity;
    }

    @Override
    protected void setView() {
        storeId = getIntent().getStringExtra("storeId");

        this.setHeadText("用户关注");


        adapter = new StoreAttentionMemberListAdapter(context, new StoreAttentionMemberListAdapter.OnClickListener() {
            @Override
            public void onTel(EXPStoreAttentionUser data) {
                // ACTION_DIAL only opens the dialer with the member's mobile filled in; it does
                // not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.mobile));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onDetail(EXPStoreAttentionUser data) {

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

    /**
     * Each outcome ends both the refresh and the load-more indicators, so neither is left running
     * whichever gesture started the request. The method's own name is passed to showRetry and
     * showEmpty.
     */
    protected void initListData() {
        String getStoreAttentionUserList = CUrl.getStoreAttentionUserList;
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("storeId", "" + storeId);
        mapParams.put("currentPage", "" + currentPage);
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(mapParams, getStoreAttentionUserList, new BaseParser<EXPStoreAttentionUser>() {
            @Override
            public void pareserNetWorkError(String errorMsg) {
                showRetry(errorMsg, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String errorMsg) {
                showRetry(errorMsg, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain domain, String errorMsg) {
                if (domain.getCode() == -3) {//暂无数据
                    // A refresh drops the old rows. During load-more, an empty result only stops
                    // paging and keeps the rows visible. The empty view replaces the list only
                    // when nothing is left to show.
                    if (flag == 0) {
                        adapter.clear();
                    }
                    if (adapter.getItemCount() > 0) {//如下拉刷新，当前页，下一页没有数据的情况
                        isHasMore = false;
                        helper.restore();
                    } else {
                        showEmpty(errorMsg, "initListData");
                    }
                } else {
                    // Any other error code shows the empty state even if rows are already loaded.
                    showEmpty(errorMsg, "initListData");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserAll(CoreDomain domain, List<EXPStoreAttentionUser> data) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // Example: a refresh returning 10 rows clears the list and shows 10. Load-more for
                // page 2 with 10 rows makes 20. Page 3 returning no rows sets isHasMore to false
                // and keeps the 20.
                if (flag == 0) {
                    adapter.clear();
                }
                if (data.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(data);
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
        // Incremented before the request, so after page 1 the next load-more asks for page 2.
        currentPage++;
        flag = 1;
        initListData();
        // Returns isHasMore as it stands once initListData returns. A reply only affects this
        // value if it was handled before then.
        return isHasMore;
    }
}
