/*
 * Shows the user's store service appointments as a paged, pull-to-refresh list. The refresh layout
 * drives loading: a pull-down resets to page 1 and replaces the rows, while a load-more bumps
 * currentPage and appends the next page. The flag field tells the shared reply handler in
 * initListData which of the two it is serving. Each reply updates the adapter, switches the load
 * helper between its loading, retry and empty views, and ends both refresh animations. Tapping a
 * row opens its detail screen, and the phone action opens the dialer.
 */
package com.ys.user.activity;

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
import com.ys.user.adapter.MyApplyStoreSrvListAdapter;
import com.ys.user.entity.EXPApplyStoreSrvDetail;
import com.ys.user.entity.EXPApplyStoreSrvList;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplyStoreSrvListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(io.dcloud.H54305372.R.id.parentGroup)
    ViewGroup parentGroup;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    MyApplyStoreSrvListAdapter adapter;
    /**
     * Load-more raises this before the request goes out, so a refresh followed by two load-mores
     * asks for pages 1, 2 and 3.
     */
    private int currentPage = 1;// 当前页数
    /**
     * Set by the two refresh-layout callbacks just before each request, and read in the reply to
     * decide whether to clear the adapter before adding rows.
     */
    private int flag = 0;// 0初始加载，1加载更多
    /**
     * Handed back to the refresh layout by the load-more callback, and cleared by an empty page or
     * by a -3 error while rows remain.
     */
    private boolean isHasMore = true;
    /**
     * Only cleared by a successful page, so the full-screen loading view shows on every attempt up
     * to the first success.
     */
    private boolean isFirstLoad = true;
    public static void toActivity(Context context) {
        Intent intent = new Intent(context, MyApplyStoreSrvListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.my_applystoresrv_list_activity;
    }

    @Override
    protected void setView() {
        setHeadText("我的预约");
        adapter = new MyApplyStoreSrvListAdapter(context, new MyApplyStoreSrvListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPApplyStoreSrvList data) {
                MyApplyStoreSrvDetailActivity.toActivity(context,data.id);
            }

            @Override
            public void onTel(EXPApplyStoreSrvList data) {
                // ACTION_DIAL opens the dialer with the number filled in, and the user still
                // places the call.
                Intent intent=new Intent( Intent.ACTION_DIAL,Uri.parse("tel:"+data.storeTelephone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        // The refresh layout and its delegate must be set up before initData calls
        // beginRefreshing, which starts the first load.
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void initData() {
        // The layout answers by calling onBGARefreshLayoutBeginRefreshing, which sends the request
        // for page 1.
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String url = CUrl.getMyApplyStoreSrvList;
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", currentPage + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(map, url, new BaseParser<EXPApplyStoreSrvList>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPApplyStoreSrvList> list) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                if (flag == 0) {
                    adapter.clear();
                }
                // An empty page ends paging. A later pull-down refresh turns paging back on.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(list);
            }

            @Override
            public void pareserNetWorkError(String message) {
                // The retry action is named by this method, and flag and currentPage are left as
                // they are, so a retry asks for the same page again.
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
                // them and stops paging. With no rows, or with any other code, the empty view is
                // shown instead.
                if (coreDomain.getCode() == -3) {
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
                    showEmpty(message, "initListData");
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
        currentPage = currentPage + 1;
        flag = 1;
        initListData();
        // The request has already been sent at this point, so the value returned is isHasMore as
        // it stood before this page's reply.
        return isHasMore;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    /**
     * Pushes changed appointment details into the visible rows. The adapter is only created in
     * setView, so the null check covers calls made before then.
     */
    public  void notifyDataChange(EXPApplyStoreSrvDetail data){
        if(adapter!=null) {
            adapter.notifyItemChangedByData( data);
        }
    }
}
