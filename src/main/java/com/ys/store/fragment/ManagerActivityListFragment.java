/*
 * Shows a store's activities of one status in a paged list with pull-to-refresh. getInstance
 * stores the tab label and the store id as arguments, and initView reads them back and wires up
 * the adapter. initData starts a refresh, and its delegate callback resets paging and calls
 * initListData. initListData posts the page request, and its parser callbacks fill or clear the
 * adapter, stop both refresh indicators and track whether more pages exist. The two refresh
 * callbacks set flag and currentPage, which are shared state, before each request.
 */
package com.ys.store.fragment;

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
import com.ys.store.activity.ManagerActivityDetailActivity;
import com.ys.user.adapter.NewsActivityListAdapter;
import com.ys.user.entity.EXPActivitiy;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerActivityListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    NewsActivityListAdapter adapter;
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    /**
     * The page to request next: set to 1 by a pull-down refresh and raised by one on each
     * load-more.
     */
    private int currentPage = 1;
    private String store_id;
    /**
     * 0 marks a pull-down refresh, whose results replace the list; 1 marks a load-more, whose
     * results are appended.
     */
    private int flag = 0;
    /**
     * Cleared when a page comes back empty, or with code -3 while items are shown; load-more
     * returns it to the refresh layout.
     */
    private boolean isHasMore = true;
    /**
     * Only requests made before the first successful response show the loading overlay, because
     * only pareserAll sets this to false.
     */
    private boolean isFirstLoad = true;
    private String type = "";


    /**
     * The name must match a tab label checked in initListData. initView reads both values back
     * from the arguments, so create the fragment through this method.
     */
    public static ManagerActivityListFragment getInstance(String name,String store_id) {
        ManagerActivityListFragment fragment = new ManagerActivityListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", name);
        bundle.putString("store_id", store_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(io.dcloud.H54305372.R.layout.manager_activity_list_fragment, container, false);
    }

    @Override
    protected void initView() {
        type = getArguments().getString("type");
        store_id = getArguments().getString("store_id");
        // Tapping an item opens its detail screen with the item id turned into a string and the
        // item's store id.
        adapter = new NewsActivityListAdapter(context, new NewsActivityListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPActivitiy data) {
                ManagerActivityDetailActivity.toActivity(context, data.id + "", data.store_id);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initLoadViewHelper(refreshLayout);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
    }

    @Override
    public void onVisableChange(boolean visiable) {
    }

    @Override
    public void initData() {
        // Starting a refresh calls onBGARefreshLayoutBeginRefreshing, which loads page 1.
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String url = CUrl.getStoreActivityList;
        Map<String, String> para = new HashMap<>();
        para.put("storeId", store_id + "");
        para.put("currentPage", currentPage + "");
        // "未开始" (not started) sends registration, "进行中" (in progress) sends underway, and any
        // other label sends finish. A null type throws NullPointerException here.
        if (type.equals("未开始")) {
            //未开始
            para.put("status", "registration");
        } else if (type.equals("进行中")) {
            //进行中
            para.put("status", "underway");
        } else {
            //已完结
            para.put("status", "finish");
        }
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        // Each callback ends both the refresh and the load-more indicators, since either kind of
        // request may be running.
        HttpUtil.post(para, url, new BaseParser<EXPActivitiy>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPActivitiy> targetList) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // On a refresh the old rows are removed before the new page is added.
                if (flag == 0) {
                    adapter.clear();
                }
                // An empty page stops paging. For example, if page 3 returns nothing, isHasMore
                // becomes false and later load-more calls return false.
                if (targetList.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(targetList);
            }

            @Override
            public void pareserNetWorkError(String arg0) {
                //网络请求失败提示
                showEmpty(arg0, "initListData");
                // The list and currentPage are left as they were.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String arg0) {
                //系统错误提示
                showEmpty(arg0, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String errorMsg) {
                //码错误提示
                if (coreDomain.getCode() == -3) {
                    if (flag == 0) {
                        adapter.clear();
                    }
                    //没有更多
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        showEmpty(errorMsg, "initListData");
                    }
                } else {
                    showEmpty(errorMsg, "initListData");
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
        // The request is sent before the return value is read, so the returned isHasMore was set
        // by earlier responses, not by this request.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }
}
