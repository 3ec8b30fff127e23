/*
 * Shows a paged list of material-sharing entries fetched from CUrl.getPicElecLiveList, driven by a
 * BGARefreshLayout. Pull-to-refresh resets to page 1 and sets flag to 0 so the reply replaces the
 * list; load-more raises currentPage and sets flag to 1 so the reply is appended. Every reply path
 * ends both the refreshing and loading-more states, and failed load-more requests roll the page
 * back. Tapping a row opens ElecLivePicWallActivity with the entry's title and its single
 * picture-wall URL.
 */
package com.ys.elecLive.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshScrollingUtil;

import com.ys.base.CBaseActivity;
import com.ys.elecLive.adapter.ElecLiveListAdapter;
import com.ys.elecLive.entity.ElecLiveList;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicElecLiveIndexListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    private RecyclerView listView;
    private ElecLiveListAdapter adapter;
    /**
     * 1-based page number sent to the server; it is raised before a load-more request is made, not
     * after it succeeds.
     */
    private int currentPage = 1;
    /**
     * 0 means the pending reply replaces the list (refresh); 1 means it is appended (load more).
     */
    private int flag = 0;
    private BGARefreshLayout refreshLayout;
    /**
     * Turns false after an empty page or a code -3 error, blocking further load-more until the
     * next refresh.
     */
    private boolean isHasMore = true;
    /**
     * Only the very first request shows the full loading view; later ones rely on the refresh
     * layout's own indicators.
     */
    private boolean isFirstLoad = true;
    /**
     * 打开素材分享列表页
     *
     * @param context 上下文
     */
    public static void toActivity(Context context) {
        Intent intent = new Intent(context,
                PicElecLiveIndexListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.eleclive_index_list_layout;
    }

    @Override
    protected void setView() {

        setHeadText("素材分享");
        head_operate.setVisibility(View.INVISIBLE);
        refreshLayout = (BGARefreshLayout) this.findViewById(R.id.refreshLayout);
        listView = (RecyclerView) this.findViewById(com.muzhi.camerasdk.R.id.listView);
        adapter = new ElecLiveListAdapter(context, new ElecLiveListAdapter.OnClickListener() {
            @Override
            public void onClick(ElecLiveList data) {
                ElecLivePicWallActivity.toActivity(context, data.title, new String[]{data.picwall_url});
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }
    @Override
    public void initData() {
        // Starting the refresh through the layout routes the first load through
        // onBGARefreshLayoutBeginRefreshing, which resets paging before fetching.
        refreshLayout.beginRefreshing();
    }
    protected void initListData() {
        String serverUrl = CUrl.getPicElecLiveList;
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "0");
        params.put("currentPage", currentPage + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(params, serverUrl, new BaseParser<ElecLiveList>() {

            @Override
            public void pareserAll(CoreDomain domain, List<ElecLiveList> data) {
                helper.restore();
                isFirstLoad = false;
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll( data );
                    BGARefreshScrollingUtil.scrollToTop(listView);
                } else {
                    adapter.addAll( data );
                }
                // An empty page means the end: if page 3 returns no items, isHasMore goes false
                // and the next load-more returns false without a request.
                if (data.size() <= 0) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain domain, String errMsg) {
                helper.restore();
                // A server error on refresh empties the list, while on load-more the page is
                // rolled back, e.g. from 3 to 2, so the next load-more asks for page 3 again.
                if (flag == 0) {
                    adapter.clear();
                }
                if (flag == 1) {
                    currentPage--;
                }
                if (domain != null && -3 == domain.getCode()) {
                    isHasMore = false;
                }
                if ( adapter.getItemCount() == 0) {
                    helper.showEmpty(errMsg);
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserNetWorkError(String errMsg) {
                // Unlike the server-error path, a network error on refresh keeps the items already
                // shown.
                helper.restore();
                if (flag == 1) {
                    currentPage--;
                }
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty(errMsg);
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String errMsg) {
                helper.restore();
                if (flag == 1) {
                    currentPage--;
                }
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty(errMsg);
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets to page 1 and allows paging again.
        currentPage = 1;
        isHasMore = true;
        flag = 0;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout there is nothing more to load, so no loading state
        // starts.
        if (!isHasMore) {
            return false;
        }
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }
}
