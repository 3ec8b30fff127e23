/*
 * Shows the hot materials as a two-column grid with pull-to-refresh and paging, and a tap opens
 * the item's detail. initView builds the grid and makes this fragment the refresh layout's
 * delegate. initData and the refresh and load-more callbacks lead to initListData, which posts the
 * page held in currentPage. Load-more advances currentPage before it sends the request. Only a
 * server error with a code other than -3 moves it back.
 */
package com.ys.material.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseFragment;
import com.ys.material.activity.MaterialDetailActivity;
import com.ys.material.adapter.MaterialGridListAdapter;
import com.ys.material.entity.EXPMaterialList;
import com.ys.util.CUrl;
import com.zxg.common.R;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialHotListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Takes no parameters and attaches an empty arguments Bundle.
     */
    public static MaterialHotListFragment getInstance() {
        MaterialHotListFragment homeFragment = new MaterialHotListFragment();
        Bundle bundle = new Bundle();
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @ViewInject(R.id.stickyNavLayout_scorllView)
    private RecyclerView listView;
    MaterialGridListAdapter adapter;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    /**
     * Page to request next. Load-more raises it before the request, and pareserError lowers it
     * again for codes other than -3. Network and system errors leave it raised.
     */
    private int currentPage = 1;
    /**
     * 0 replaces the list with the reply and 1 appends the reply.
     */
    private int flag = 0;
    /**
     * Cleared by an empty page, or by -3 when rows are already shown; reset only by a refresh.
     */
    private boolean isHasMore = true;
    /**
     * Limits the full-screen loading view to the requests made before the first success.
     */
    private boolean isFirstLoad = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(io.dcloud.H54305372.R.layout.material_hot_list_fragment, container, false);
    }

    @Override
    protected void initView() {
        adapter = new MaterialGridListAdapter(context, new MaterialGridListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPMaterialList entity) {
                MaterialDetailActivity.toActivity(context, entity.id);
            }
        });
        // Two columns, scrolling vertically.
        gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        listView.setLayoutManager(gridLayoutManager);
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                final EXPMaterialList item = adapter.getItem(gridLayoutManager.findFirstVisibleItemPosition());

            }
        });

    }

    @Override
    public void initData() {
        initListData();
    }


    protected void initListData() {
        String url = CUrl.getHotMaterialList;
        Map<String, String> requestData = new HashMap<String, String>();
        requestData.put("currentPage", currentPage + "");
        // Pages hold 16 items, but paging stops only on an empty page or on -3 with rows shown.
        requestData.put("pageSize", "16");

        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }

        HttpUtil.post(requestData, url, new BaseParser<EXPMaterialList>() {
            @Override
            public void pareserAll(CoreDomain domian, List<EXPMaterialList> list) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // A refresh clears the old rows only once the new page has arrived.
                if (flag == 0) {
                    adapter.clear();
                }
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(list);
            }


            @Override
            public void pareserNetWorkError(String str) {
                // Both indicators are stopped after every kind of reply, so neither is left
                // running.
                showRetry(str, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String str) {
                showRetry(str, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain domian, String str) {
                // -3 means no data. With rows already on screen it just ends paging. With an empty
                // list it shows the empty view with a retry.
                if (domian.getCode() == -3) {
                    if (flag == 0) {
                        adapter.clear();
                    }
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        showEmpty(str, "initListData");
                    }
                } else {
                    // Example: currentPage is 3 after load-more raised it from 2. A failure here
                    // returns it to 2, so the next load-more asks for 3 again. No message is
                    // shown.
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

    SimpleDateFormat date_formate = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat time_formate = new SimpleDateFormat("MM月dd日");

    private GridLayoutManager gridLayoutManager;

    @Override
    public void onVisableChange(boolean visable) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh restarts paging at page 1 and allows load-more again.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (!isHasMore) {
            // False tells BGARefreshLayout not to start loading more.
            return false;
        }
        // Raised before the request, unlike the attention list, which raises it only on success.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }


}
