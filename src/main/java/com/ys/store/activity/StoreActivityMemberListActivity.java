/*
 * Lists the users who signed up for one store activity, paged by pull-to-refresh and load-more,
 * and shows the total sign-up count above the list. The activity id and store id come from the
 * launching Intent and are posted with currentPage on every request. The refresh and load-more
 * callbacks set currentPage, flag and isHasMore before initListData runs, and its handlers read
 * flag to replace or append rows. The call action opens the dialer with that user's mobile number.
 */
package com.ys.store.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseActivity;
import com.ys.store.adapter.StoreActivityMemberListAdapter;
import com.ys.store.entity.EXPActivityUser;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 参与的人员列表
 *
 */

public class StoreActivityMemberListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    StoreActivityMemberListAdapter adapter;
    @ViewInject(io.dcloud.H54305372.R.id.parentGroup)
    ViewGroup parentGroup;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    /**
     * Page number sent as currentPage. A refresh sets it to 1, and each load-more adds one.
     */
    private int currentPage = 1;
    /**
     * 0 for a refresh, where a successful response clears the rows first. 1 for a load-more, where
     * rows are appended.
     */
    private int flag = 0;
    /**
     * Cleared by an empty page or code -3 with rows; a refresh restores it.
     */
    private boolean isHasMore = true;
    /**
     * After the first successful page this stays false, so later requests skip the full loading
     * view.
     */
    private boolean isFirstLoad = true;//第一次加载标识

    /**
     * Read from the extra named "id" and posted as activityId.
     */
    private String id;
    private String storeId;

    /**
     * Filled from the response's extra field on page 1 only.
     */
    @ViewInject(io.dcloud.H54305372.R.id.total_memeber_tv)
    TextView total_memeber_tv;

    /**
     * 启动当前Activity
     */
    public static void toActivity(Context from, String id, String storeId) {
        Intent to = new Intent(from, StoreActivityMemberListActivity.class);
        to.putExtra("id", id);
        to.putExtra("storeId", storeId);
        from.startActivity(to);
    }

    protected void setView() {
        // Missing extras are posted as the text "null", because of the string concatenation in
        // initListData.
        id = getIntent().getStringExtra("id");
        storeId = getIntent().getStringExtra("storeId");

        setHeadText("参与人员");

        adapter = new StoreActivityMemberListAdapter(context, new StoreActivityMemberListAdapter.OnClickListener() {
            @Override
            public void onDetail(EXPActivityUser model) {

            }

            @Override
            public void onTel(EXPActivityUser model) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + model.mobile));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);


        // helper wraps refreshLayout to supply the loading, empty and retry views used by
        // initListData. The delegate then receives pull and scroll-to-end events.
        initLoadViewHelper(refreshLayout);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
    }

    /**
     * beginRefreshing runs onBGARefreshLayoutBeginRefreshing, which resets paging and loads page
     * 1.
     */
    public void initData() {
        //请求数据
        refreshLayout.beginRefreshing();
    }

    /* 报名的用户列表 */
    protected void initListData() {
        String url = CUrl.getStoreActivityUserList;
        Map<String, String> map = new HashMap<String, String>();
        map.put("activityId", "" + id);
        map.put("storeId", "" + storeId);
        map.put("currentPage", "" + currentPage);

        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }

        HttpUtil.post(map, url, new BaseParser<EXPActivityUser>() {
            @Override
            public void pareserAll(CoreDomain domain, List<EXPActivityUser> list) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

                // Old rows stay visible until this point, then a refresh replaces them.
                if (flag == 0) {
                    adapter.clear();
                }

                // An empty page ends paging, and addAll still runs with the empty list.
                if (list.size() <= 0) {
                    isHasMore = false;
                }

                adapter.addAll(list);

                // Later pages leave the text as page 1 set it. For example, an extra of "25" gives
                // 共25人报名参与.
                if (CommonUtil.null2Int(currentPage) <= 1) {
                    int count = CommonUtil.null2Int(domain.getExtral());
                    total_memeber_tv.setText(String.format("共%s人报名参与", "" + count));
                }
            }

            @Override
            public void pareserNetWorkError(String networkerror) {
                // Loaded rows are kept, and the retry view names initListData to run again.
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
                // Code -3 with rows still shown after a load-more marks the end of paging and
                // keeps those rows. On a refresh the rows are cleared first, so the empty view
                // follows.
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
                    // Every other error code shows the empty view, even over rows that were
                    // already loaded.
                    showEmpty(msg, "initListData");
                }
                // Both end calls run after every error, so whichever indicator started the request
                // stops.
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
        // Advanced before the request, so a load-more after page 1 asks for page 2.
        currentPage++;
        flag = 1;
        initListData();
        // Returns isHasMore as the earlier responses left it, since this page's answer has not
        // been handled yet.
        return isHasMore;
    }

    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.store_member_list_activity;
    }

}
