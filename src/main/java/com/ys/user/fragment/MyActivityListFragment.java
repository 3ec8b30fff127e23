/*
 * Lists the user's activities for one status tab, fetching pages by POST, and opens an activity's
 * detail screen by its id when tapped. The tab label given to getInstance is stored in the
 * arguments, read in initView and turned into a status value on every request. The refresh and
 * load-more callbacks set the page and flag, then call initListData. Its response handlers replace
 * or append rows and end both animations.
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
import com.ys.base.CBaseFragment;
import com.ys.user.activity.ActivityDetailNewActivity;
import com.ys.user.adapter.NewsActivityListAdapter;
import com.ys.user.entity.EXPActivitiy;
import com.ys.util.CUrl;
import com.zxg.common.R;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/****
 * @function :    我的活动列表
 */
public class MyActivityListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.stickyNavLayout_scorllView)
    private RecyclerView listView;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    NewsActivityListAdapter adapter;
    private int currentPage = 1;
    /**
     * 0 means the next response replaces the rows (refresh). 1 means it is appended (load-more).
     */
    private int flag = 0;
    /**
     * Set false by an empty page, or by code -3 while rows remain. Only a refresh sets it true
     * again.
     */
    private boolean isHasMore = true;
    /**
     * Keeps the loading overlay for loads until one succeeds, including those that follow a failed
     * first attempt.
     */
    private boolean isFirstLoad = true;
    /**
     * Holds the tab label. The empty default falls into the finish branch of initListData.
     */
    private String type = "";


    /**
     * Create the fragment through this method: initView calls getArguments().getString without a
     * null check, so the arguments must be set.
     */
    public static MyActivityListFragment getInstance(String type) {
        MyActivityListFragment f = new MyActivityListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(io.dcloud.H54305372.R.layout.my_activity_list_fragment, container, false);
        return view;
    }

    @Override
    protected void initView() {
        type = getArguments().getString("type");
        adapter = new NewsActivityListAdapter(context, new NewsActivityListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPActivitiy item) {
                // Tapping a row opens the detail screen keyed by the activity id as text.
                ActivityDetailNewActivity.toActivity(context, item.id + "");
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
        // Goes through the layout's refresh callback so page, flag and isHasMore are reset before
        // the request is made.
        refreshLayout.beginRefreshing();

    }

    // 列表
    protected void initListData() {
        String REQUEST_URL = CUrl.getUserActivityList;
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", "" + currentPage);//页数
        // Maps the tab label to the server status: "未开始" sends registration, "进行中" sends underway,
        // and any other label, including the empty default, sends finish.
        if (type.equals("未开始")) {
            map.put("status", "registration");
        } else if (type.equals("进行中")) {
            map.put("status", "underway");
        } else {
            map.put("status", "finish");
        }

        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(map, REQUEST_URL, new BaseParser<EXPActivitiy>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPActivitiy> items) {
                helper.restore();
                isFirstLoad = false;
                // Both animations end because either gesture may have started the request.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                if (flag == 0) {
                    adapter.clear();
                }
                // An empty page stops further paging. After a refresh it leaves the list cleared,
                // since addAll receives nothing.
                if (items.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(items);
            }

            @Override
            public void pareserNetWorkError(String msg) {
                // Network and system failures show the empty view with initListData as its method
                // name, rather than a retry prompt. Adapter rows are not cleared.
                showEmpty(msg, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String msg) {
                showEmpty(msg, "initListData");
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
                    } else {
                        showEmpty(msg, "initListData");
                    }
                } else {
                    // Any other error code also goes to the empty view, leaving the rows and
                    // isHasMore unchanged.
                    showEmpty(msg, "initListData");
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
        // Example: with currentPage at 3, a refresh requests page 1 with flag 0 and re-enables
        // paging.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Example: from page 1 this requests page 2 with flag 1, so the new rows go after the old
        // ones.
        currentPage++;
        flag = 1;
        initListData();
        // The value returned is whatever isHasMore holds right after the request has started,
        // normally as set by earlier responses.
        return isHasMore;
    }
}
