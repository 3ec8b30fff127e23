/*
 * Lists activities page by page in a pull-to-refresh list. initView reads the type argument and
 * wires the adapter and refresh layout, initData sends the first request, and the two
 * refresh-layout callbacks reset or advance the page before calling initListData. The async
 * response clears or appends to the adapter depending on flag, so flag, currentPage, isHasMore and
 * isFirstLoad are shared between the callbacks and the response. Tapping an item opens the detail
 * screen with the item's id as a string.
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

public class ActivityListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    public static ActivityListFragment getInstance(String type, Boolean onLine) {
        ActivityListFragment fragment = new ActivityListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putBoolean("onLine", onLine);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(io.dcloud.H54305372.R.layout.activity_list_fragment, container, false);
    }

    NewsActivityListAdapter adapter;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(R.id.stickyNavLayout_scorllView)
    private RecyclerView listView;
    private int currentPage = 1;
    /**
     * 0 means the next response replaces the list (refresh), and 1 means it is appended (load
     * more).
     */
    private int flag = 0;
    /**
     * Set false by an empty page, or by code -3 while items are shown. Only a refresh sets it back
     * to true.
     */
    private boolean isHasMore = true;
    /**
     * Controls the full-screen loading view. It turns false only after a successful response, so
     * after errors the next request shows loading again.
     */
    private boolean isFirstLoad = true;

    private String type = "";
    private boolean onLine = false;

    @Override
    protected void initView() {

        type = getArguments().getString("type");
        onLine = getArguments().getBoolean("onLine");

        adapter = new NewsActivityListAdapter(context, new NewsActivityListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPActivitiy data) {
                ActivityDetailNewActivity.toActivity(context, data.id + "");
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

        // Uses the field defaults, page 1 and flag 0, so the first response replaces the list. It
        // relies on initView having already set type and the adapter.
        initListData();
    }

    @Override
    public void onVisableChange(boolean visiable) {

    }


    protected void initListData() {
        String getActivityList = CUrl.getActivityList;
        Map<String, String> map = new HashMap<>();
        // A type equal to this literal sends type 0, and every other value sends 1.
        if(type.equals("官方活动"))
        {
            map.put("type","0");
        }
        else
        {
            map.put("type","1");
        }
        map.put("activityType", "offline");
        map.put("currentPage", currentPage + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(map, getActivityList, new BaseParser<EXPActivitiy>() {

            @Override
            public void pareserAll(CoreDomain posted, List<EXPActivitiy> reponed) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                if (flag == 0) {
                    adapter.clear();
                }
                // An empty page only marks the end. addAll still runs, so a refresh that returns
                // nothing leaves the list cleared.
                if (reponed.size() <= 0) {
                    isHasMore = false;
                }

                adapter.addAll(reponed);

            }

            @Override
            public void pareserNetWorkError(String msg) {
                // Network and system failures keep the current items and offer a retry, passing
                // this loader's name.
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
                // Code -3 on a refresh drops the old items first. With items still shown it is
                // treated as the end of the list. With no items it shows the empty view.
                if (coreDomain.getCode() == -3) {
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
                    showEmpty(msg, "initListData");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

            }

        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Resets paging so that page 1 replaces the list and more pages are allowed again.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // The page advances and the request goes out before isHasMore is returned, so the return
        // value reflects earlier responses. For example, after page 3 came back empty, the next
        // pull sends page 4 and returns false.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }
}
