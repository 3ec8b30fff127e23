/*
 * Shows the service appointments made at one store as a paged pull-to-refresh list, opening an
 * appointment's detail screen on tap and the phone dialer on the call action. The refresh and
 * load-more callbacks set currentPage, flag and isHasMore, initListData posts the page with the
 * store id, and its handlers read flag to replace or append rows. notifyDataChange refreshes a
 * shown row from a detail model passed in.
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
import com.ys.store.adapter.ManagerStoreSrvListAdapter;
import com.ys.store.entity.EXPStoreApplySrvList;
import com.ys.user.entity.EXPApplyStoreSrvDetail;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理员门店的服务预约
 */

public class ManagerStoreSrvListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    ManagerStoreSrvListAdapter adapter;
    @ViewInject(io.dcloud.H54305372.R.id.parentGroup)
    ViewGroup parentGroup;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    /**
     * Page number sent with each request: reset to 1 by a refresh and raised by one per load-more.
     */
    private int currentPage = 1;
    /**
     * 0 means a refresh, so the rows are replaced. 1 means a load-more, so the rows are appended.
     */
    private int flag = 0;
    /**
     * Cleared by an empty page or by code -3 on a load-more with rows present. A refresh sets it
     * back to true.
     */
    private boolean isHasMore = true;
    /**
     * Once the first page has loaded successfully, later requests skip the full loading view.
     */
    private boolean isFirstLoad = true;//第一次加载标识
    private String store_id;

    /**
     * 启动当前Activity
     */
    public static void toActivity(Context from, String store_id) {
        Intent to = new Intent(from, ManagerStoreSrvListActivity.class);
        to.putExtra("store_id", store_id);
        from.startActivity(to);
    }

    protected void setView() {
        store_id = getIntent().getStringExtra("store_id");
        setHeadText("门店预约管理");

        adapter = new ManagerStoreSrvListAdapter(context, new ManagerStoreSrvListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPStoreApplySrvList model) {
                // The detail screen receives both the appointment id and this screen's store_id.
                ManagerApplyStoreSrvDetailActivity.toActivity(context, model.id, store_id);
            }

            @Override
            public void onTel(EXPStoreApplySrvList model) {
                // ACTION_DIAL only fills the dialer with the applicant's number, and the user
                // still places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + model.applyuserPhone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        // The delegate receives pull and scroll-to-end events. initLoadViewHelper lets helper show
        // the loading, empty and retry views over the layout.
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);

        initLoadViewHelper(refreshLayout);
    }

    /**
     * beginRefreshing runs the refresh callback below, which resets paging and loads page 1.
     */
    public void initData() {
        //请求数据
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        //门店的服务预约列表
        String url = CUrl.getApplyStoreSrvList;
        Map<String, String> map = new HashMap<String, String>();
        map.put("storeId", "" + store_id);
        map.put("currentPage", "" + currentPage);

        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }

        HttpUtil.post(map, url, new BaseParser<EXPStoreApplySrvList>() {
            @Override
            public void pareserAll(CoreDomain domain, List<EXPStoreApplySrvList> list) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

                // The clear waits for the response, so the old rows stay visible during a refresh.
                if (flag == 0) {
                    adapter.clear();
                }

                // An empty page stops further load-mores, and addAll still runs with the empty
                // list.
                if (list.size() <= 0) {
                    isHasMore = false;
                }

                adapter.addAll(list);
            }

            @Override
            public void pareserNetWorkError(String networkerror) {
                // Rows already shown are left as they are, and the retry view re-runs
                // initListData.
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
                // Code -3 on a load-more while rows exist is read as the end of paging, and the rows stay.
                // Without rows, on a refresh, and for any other code, the empty state is shown.
                if (domain.getCode() == -3) {
                    if (flag == 1 && adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        // The adapter is cleared before the empty view appears, so a refresh that
                        // gets -3 leaves no rows from the previous load.
                        adapter.clear();
                        showEmpty(msg, "initListData");
                    }
                } else {
                    showEmpty(msg, "initListData");
                }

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
        // Incremented before the request, so a load-more after page 1 asks for page 2.
        currentPage++;
        flag = 1;
        initListData();
        // The value returned is read before this page's answer arrives. It is whatever the earlier
        // responses left.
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
     * 数据更新
     *
     * @param model
     */
    public void notifyDataChange(EXPApplyStoreSrvDetail model) {
        if (adapter != null) {
            // The adapter locates the row from the whole model, not from an id alone. The null
            // check covers calls before setView has run.
            adapter.notifyItemChangedByData(model);
        }
    }
}
