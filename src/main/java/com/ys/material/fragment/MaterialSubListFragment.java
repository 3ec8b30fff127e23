/*
 * Shows a paged, single-column list of material sub-categories with pull-to-refresh and load-more.
 * Tapping a row opens SubMaterialListActivity with the row's id and title. initData starts a
 * refresh on the layout, so the first request goes through onBGARefreshLayoutBeginRefreshing,
 * which resets the page state. initListData then posts the request, and its callbacks end the
 * animations and replace or append adapter contents depending on flag. isHasMore gates further
 * load-more requests.
 */
package com.ys.material.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseFragment;
import com.ys.material.activity.SubMaterialListActivity;
import com.ys.material.adapter.MaterialSubListAdapter;
import com.ys.material.entity.EXPMaterialSub;
import com.ys.util.CUrl;
import com.zxg.common.R;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialSubListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.stickyNavLayout_scorllView)
    private RecyclerView listView;
    MaterialSubListAdapter adapter;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    /**
     * Page requested next. It is rolled back by one when a load-more fails with a code other than
     * -3.
     */
    private int currentPage = 1;
    /**
     * 0 means the response replaces the list (refresh); 1 means it is appended (load-more).
     */
    private int flag = 0;
    /**
     * Cleared by an empty page or code -3 with items already shown; set again on each refresh.
     */
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;

    public static MaterialSubListFragment getInstance() {
        MaterialSubListFragment f = new MaterialSubListFragment();
        f.setArguments(new Bundle());
        return f;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(io.dcloud.H54305372.R.layout.material_sub_list_fragment, container,
                false);
    }

    protected void initView() {
        adapter = new MaterialSubListAdapter(context, new MaterialSubListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPMaterialSub item) {
                SubMaterialListActivity.toActivity(context, item.id, item.title);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        // Here the loading, empty and retry overlay is bound to the RecyclerView itself, not to
        // the refresh layout.
        initLoadViewHelper(listView);
    }

    public void initData() {
        // Triggers the refresh animation, which calls back into onBGARefreshLayoutBeginRefreshing
        // and so loads page 1.
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String url = CUrl.getMaterialSubList;
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", currentPage + "");
        params.put("pageSize", "16");
        // The blocking overlay is shown only until the first successful response sets isFirstLoad
        // to false.
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(params, url, new BaseParser<EXPMaterialSub>() {
            public void pareserAll(CoreDomain result, List<EXPMaterialSub> list) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // In refresh mode the adapter is emptied before the new page is added.
                if (flag == 0) {
                    adapter.clear();
                }
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(list);
            }

            public void pareserNetWorkError(String error) {
                // 网络错误的时候展现
                showRetry(error, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            public void pareserSystemError(String error) {
                // 服务器错误的时候展现
                showRetry(error, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            public void pareserError(CoreDomain result, String error) {
                // Code -3 means no data. With items already shown, further paging is disabled;
                // otherwise the empty view with a retry is shown.
                if (result.getCode() == -3) {
                    if (flag == 0) {
                        adapter.clear();
                    }
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        showEmpty(error, "initListData");
                    }
                } else {
                    // Undoes the page increment from the failed load-more, so the same page is
                    // requested again next time.
                    if (flag == 1) {
                        currentPage--;
                    }
                    helper.restore();
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh always restarts at page 1, replaces the list, and allows load-more again.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false keeps the layout from entering the loading-more state when no pages
        // remain.
        if (!isHasMore) {
            return false;
        }
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onVisableChange(boolean userVisibleHint) {

    }
}
