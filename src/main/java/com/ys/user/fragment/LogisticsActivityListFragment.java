/*
 * Shows a paged list of logistics-query entries fetched by POST, and opens an entry's query_url in
 * a web page when it is tapped. The refresh layout's pull-to-refresh and load-more callbacks set
 * currentPage and flag, then call initListData. Its response handlers replace or append adapter
 * rows and end both refresh animations. The callbacks share the page number, the replace-or-append
 * flag, whether more pages exist, and whether any load has succeeded yet.
 */
package com.ys.user.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseFragment;
import com.ys.user.activity.WebUrlActivity;
import com.ys.user.adapter.LogisticsActivityListAdapter;
import com.ys.user.entity.EXPLogisticsActivity;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/****
 * @function :  物流查询活动列表
 */
public class LogisticsActivityListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    /**
     * Rows are cleared only on a refresh and appended otherwise, so the adapter holds every page
     * loaded since the last pull-to-refresh.
     */
    LogisticsActivityListAdapter adapter;
    /**
     * One-based page number sent to the server. It is reset to 1 on refresh and raised by one
     * before each load-more request.
     */
    private int currentPage = 1;
    /**
     * 0 marks a refresh, whose response replaces the rows. 1 marks a load-more, whose response is
     * appended.
     */
    private int flag = 0;
    /**
     * Cleared when a page comes back empty, or when code -3 arrives with rows on screen. It is
     * returned to the layout from the load-more callback and set back to true on refresh.
     */
    private boolean isHasMore = true;
    /**
     * Stays true until the first successful response, so the loading overlay also appears for
     * retries after early failures.
     */
    private boolean isFirstLoad = true;


    public static LogisticsActivityListFragment getInstance() {
        LogisticsActivityListFragment f = new LogisticsActivityListFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(io.dcloud.H54305372.R.layout.logistics_activity_list_activity, container, false);
        return view;
    }

    @Override
    protected void initView() {

        // Tapping a row opens the web page with that row's query_url as its only URL.
        adapter = new LogisticsActivityListAdapter(context, new LogisticsActivityListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPLogisticsActivity item) {
                WebUrlActivity.toActivity(context,"物流查询",new String[]{item.query_url},"true","false");
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);

    }
    @Override
    protected void onLoginInEvent() {
        super.onLoginInEvent();
        // Reloading on login goes through initData, so the list restarts from page 1.
        initData();
    }


    @Override
    public void initData() {
        // beginRefreshing makes the layout call onBGARefreshLayoutBeginRefreshing, which resets
        // the paging state before the request. Calling initListData directly would skip that
        // reset.
        refreshLayout.beginRefreshing();

    }

    // 列表
    protected void initListData() {
        String REQUEST_URL = CUrl.getLogisticsActivityList;
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", "" + currentPage);//页数
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(map, REQUEST_URL, new BaseParser<EXPLogisticsActivity>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPLogisticsActivity> items) {
                helper.restore();
                isFirstLoad = false;
                // Both animations are ended because either gesture may have started this request.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                if (flag == 0) {
                    adapter.clear();
                }
                // An empty page ends paging but still passes through addAll. So a refresh that
                // returns nothing leaves the list cleared and empty.
                if (items.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(items);
            }
            @Override
            public void pareserNetWorkError(String msg) {
                // Network and system failures pass the message and the method name initListData to
                // showRetry. The adapter is not touched, and isFirstLoad stays as it was.
                showRetry(msg, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String msg) {
                showRetry(msg, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {

                // Code -3 on a refresh drops the old rows first. With rows still shown it ends
                // paging; with no rows it shows the empty view.
                if (coreDomain.getCode().longValue() == -3l) {
                    if (flag == 0) {
                        adapter.clear();
                    }
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    }else{
                        showEmpty(msg, "initListData");
                    }
                } else {
                    // Any other error code only hides the overlay. Rows and isHasMore stay as they
                    // were.
                    helper.restore();
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

            }
        });
    }

    @Override
    public void onVisableChange(boolean isVisibale) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Example: after three load-mores currentPage is 4. A refresh sets it back to 1, sets flag
        // to 0 and re-enables paging before requesting.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Example: with page 1 shown, this requests page 2 with flag 1, so the result is appended.
        currentPage++;
        flag = 1;
        initListData();
        // isHasMore is read as soon as initListData has started the request. It therefore carries
        // what earlier responses set, unless the response handler has already run.
        return isHasMore;
    }
}
