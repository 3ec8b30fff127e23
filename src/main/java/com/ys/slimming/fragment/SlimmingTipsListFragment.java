/*
 * Shows a paged list of slimming tips in a RecyclerView inside a pull-to-refresh layout, and opens
 * a tapped tip's url in WebUrlActivity. initData starts a refresh. The refresh callback resets
 * paging, the load-more callback advances it, and both call initListData, which posts currentPage.
 * The shared flag field tells the response handler whether to replace the list (0) or append to it
 * (1). isHasMore tells the layout whether to keep loading more. A refresh response's extra JSON
 * becomes the adapter header.
 */
package com.ys.slimming.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseFragment;
import com.ys.slimming.adapter.SlimmingTipsListAdapter;
import com.ys.slimming.entity.EXPSlimmingTips;
import com.ys.user.activity.WebUrlActivity;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlimmingTipsListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(com.muzhi.camerasdk.R.id.listView)
    private RecyclerView listView;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    SlimmingTipsListAdapter adapter;
    /**
     * One-based page number sent to the server. It is reset to 1 on refresh and incremented before
     * each load-more request.
     */
    private int currentPage = 1;
    /**
     * 0 for refresh and 1 for load more. It is read inside the asynchronous callback, so it holds
     * the value of the latest request at the time a response arrives.
     */
    private int flag = 0;
    /**
     * Returned to BGARefreshLayout from the load-more callback. It becomes false when an appended
     * page is empty, or when code -3 arrives while items are shown.
     */
    private boolean isHasMore = true;
    /**
     * Only the first request shows the full loading view. It is cleared on the first success.
     */
    private boolean isFirstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(io.dcloud.H54305372.R.layout.slimming_tips_fragment, container, false);
    }
    public static SlimmingTipsListFragment getInstance(){
        SlimmingTipsListFragment mFragment = new SlimmingTipsListFragment();
        return mFragment;
    }
    @Override
    protected void initView() {
        setHeadText("小贴士");
        head_goback.setVisibility(View.INVISIBLE);
        // The adapter is created only once, so a recreated view reuses the same adapter and its
        // items.
        if (adapter == null) {
            adapter = new SlimmingTipsListAdapter(context, new SlimmingTipsListAdapter.OnClickListener() {
                @Override
                public void onClick(EXPSlimmingTips item) {
                    WebUrlActivity.toActivity(context,item.title, new String[]{item.url},"true","false");
                }
            });
        }
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }
    @Override
    public void initData() {
        // Starting the refresh runs onBGARefreshLayoutBeginRefreshing, which loads page 1.
        refreshLayout.beginRefreshing();

    }
    protected void initListData() {

        String mUrl = CUrl.getSlimmingTipsList;
        Map<String,String> mParmas = new HashMap<>();
        mParmas.put("currentPage", ""+currentPage);
        if(isFirstLoad){
            helper.showLoading("正在加载数据");
        }

        HttpUtil.post(mParmas, mUrl, new BaseParser<EXPSlimmingTips>() {

            @Override
            public void pareserAll(CoreDomain domain, List<EXPSlimmingTips> results) {
                helper.restore();
                isFirstLoad = false;
                // Both indicators are ended in every callback, because the same request serves
                // refresh and load more.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // A refresh clears the list, sets the header and adds page 1. A load more appends
                // its page.
                if (flag == 0) {
                    adapter.clear();
                    setHeader(domain);
                    adapter.addAll(results);

                } else {
                    // For example, if page 3 comes back with no items, isHasMore becomes false,
                    // and the next load-more returns false.
                    if (results.size() <= 0) {
                        isHasMore = false;
                    }
                    adapter.addAll(results);
                }

            }

            @Override
            public void pareserNetWorkError(String msg) {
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
            public void pareserError(CoreDomain domain, String msg) {
                // Code -3 on a refresh empties the list. With items still shown it is treated as
                // the end of the list. With no items it shows the empty view.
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
                    showEmpty(msg, "initListData");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

        });
    }

    /**
     * Parses the response's extra string as a JSON array of EXPSlimmingTips for the adapter
     * header. A parse failure is caught and printed, which leaves the header unchanged.
     */
    protected void setHeader(CoreDomain domain) {

        try {
            if (domain.getExtral() != null && adapter instanceof SlimmingTipsListAdapter) {
                List<EXPSlimmingTips> datas = JSON.parseArray(domain.getExtral(), EXPSlimmingTips.class);
                adapter.setHeader(datas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets to page 1 in replace mode and re-enables load more before requesting.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page advances before the request, so after page 1 the first load-more asks for page
        // 2. The returned isHasMore is its value from before this request's response.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }


    public void onVisableChange(boolean flag) {

    }
}
