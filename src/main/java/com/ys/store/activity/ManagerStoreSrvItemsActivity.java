/*
 * Lists the service items of one store, given by the store_id extra, in a pull-to-refresh
 * RecyclerView, and saves the checked selection each time an item is toggled. The BGARefreshLayout
 * refresh and load-more callbacks set currentPage, flag and isHasMore and then call initListData.
 * Its response handlers read those same fields to decide whether to replace or append rows and
 * when paging stops. initData starts the first refresh, so setView must already have created the
 * adapter and attached the delegate.
 */
package com.ys.store.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseActivity;
import com.ys.store.adapter.ManagerStoreSrvItemsListAdapter;
import com.ys.user.entity.EXPApplyStoreSrvDetail;
import com.ys.user.entity.EXPStoreSrvItem;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择门店提供的服务项目
 *
 */

public class ManagerStoreSrvItemsActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    ManagerStoreSrvItemsListAdapter adapter;
    @ViewInject(io.dcloud.H54305372.R.id.parentGroup)
    ViewGroup parentGroup;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    /**
     * Page number sent with each request. A refresh resets it to 1 and each load-more adds one, so
     * two load-mores after a refresh ask for page 3.
     */
    private int currentPage = 1;
    /**
     * 0 while refreshing, so a successful response clears the adapter first. 1 while loading more,
     * so the new rows are appended.
     */
    private int flag = 0;
    /**
     * Cleared by an empty page, or by code -3 once items are listed. A refresh sets it back to
     * true.
     */
    private boolean isHasMore = true;
    /**
     * initListData shows the full loading view only while this is true. It turns false after the
     * first successful page and is never set back.
     */
    private boolean isFirstLoad = true;//第一次加载标识
    private String store_id;

    /**
     * 启动当前Activity
     */
    public static void toActivity(Context from, String store_id) {
        Intent to = new Intent(from, ManagerStoreSrvItemsActivity.class);
        to.putExtra("store_id", store_id);
        from.startActivity(to);
    }

    protected void setView() {
        // Without this extra, the requests carry the text "null" as storeId, because of the string
        // concatenation.
        store_id = getIntent().getStringExtra("store_id");
        setHeadText("选择门店提供的服务");

        // Each check toggle the adapter reports starts a save request at once.
        adapter = new ManagerStoreSrvItemsListAdapter(context, new ManagerStoreSrvItemsListAdapter.OnClickListener() {
            @Override
            public void toogleChecked(EXPStoreSrvItem model) {
                saveChangeChecked(model);
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        // Base-class setup plus this activity as delegate route pulls and scroll-to-end to the
        // callbacks below. initLoadViewHelper wraps the layout so helper can swap in the loading,
        // empty and retry views.
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);

        initLoadViewHelper(refreshLayout);
    }

    /**
     * The toggled model is never read. The store id is posted together with every id the adapter
     * currently has checked, so the server gets the whole selection each time.
     */
    private void saveChangeChecked(EXPStoreSrvItem model) {
        String url = CUrl.saveStoreSrvItems;

        Map<String, String> map = new HashMap<String, String>();
        map.put("storeId", "" + store_id);
        map.put("item_ids", "" + adapter.getAllCheckIds());

        HttpUtil.post(map, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain domain, String entity) {
                // On success only the server's message is shown, and the checked state stays as
                // the adapter holds it.
                showToastMsg(domain.getMessage());
            }

            @Override
            public void pareserNetWorkError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserSystemError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserError(CoreDomain domain, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }
        });
    }

    /**
     * Starting a refresh from code runs onBGARefreshLayoutBeginRefreshing, which resets paging
     * before page 1 is requested.
     */
    public void initData() {
        //请求数据
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        //添加到门店的服务项目
        String url = CUrl.getAllStoreSrvItems;
        Map<String, String> map = new HashMap<String, String>();
        map.put("storeId", "" + store_id);
        map.put("currentPage", "" + currentPage);

        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }

        HttpUtil.post(map, url, new BaseParser<EXPStoreSrvItem>() {
            @Override
            public void pareserAll(CoreDomain domain, List<EXPStoreSrvItem> list) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

                // The clear happens only once the response arrives, so on a refresh the old rows
                // stay visible until the new ones replace them.
                if (flag == 0) {
                    adapter.clear();
                }

                // An empty page ends paging, yet addAll still runs with the empty list.
                if (list.size() <= 0) {
                    isHasMore = false;
                }

                adapter.addAll(list);
            }

            @Override
            public void pareserNetWorkError(String networkerror) {
                // The current rows are kept, and a retry view is shown that names initListData as
                // the method to run again.
                showRetry(networkerror, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String systemerror) {
                showRetry(systemerror, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain domain, String msg) {
                // Code -3 on a refresh empties the list. During load-more, with rows shown, it
                // means paging ran past the last page, so the rows are kept. With no rows it shows
                // the empty state, like other error codes.
                if (domain.getCode() == -3) {
                    if (flag == 0) {
                        adapter.clear();
                    }
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        showEmpty(msg, "initListData");
                    }
                } else {
                    // Any other error code puts the empty view over the list area, even when rows
                    // were loaded earlier.
                    showEmpty(msg, "initListData");
                }

                // Both end calls run in every branch, so neither the refresh indicator nor the
                // load-more indicator is left spinning.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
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
        // The page is advanced before the request, so a load-more after page 1 asks for page 2.
        currentPage++;
        flag = 1;
        initListData();
        // Returns isHasMore as it stands when the call is made, before this request's answer
        // arrives. BGARefreshLayout reads false as meaning there are no more pages to load.
        return isHasMore;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.manager_applystoresrv_list_activity;
    }

    /**
     * Updates the row whose id matches model.id. The null check covers calls made before setView
     * has created the adapter.
     */
    public void notifyDataChange(EXPApplyStoreSrvDetail model) {
        if (adapter != null) {
            adapter.notifyItemChangedById(model.id);
        }
    }
}
