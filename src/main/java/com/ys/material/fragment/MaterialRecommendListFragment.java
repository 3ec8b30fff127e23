/*
 * Shows a paged two-column grid of recommended material items fetched by POST, with
 * pull-to-refresh and load-more driven through the refresh layout's delegate callbacks. Both
 * callbacks set currentPage and flag, then call initListData. Its response callbacks end both
 * refresh animations and either replace (flag 0) or append (flag 1) the adapter contents. An empty
 * page or result code -3 clears isHasMore, which stops further load-more until the next refresh.
 * While the grid scrolls, time_tag shows the month and day of the first visible item.
 */
package com.ys.material.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseFragment;
import com.ys.material.activity.MaterialDetailActivity;
import com.ys.material.adapter.MaterialGridListAdapter;
import com.ys.material.entity.EXPMaterialList;
import com.ys.material.view.MaterialBannerView;
import com.ys.util.CUrl;
import com.zxg.common.R;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialRecommendListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.stickyNavLayout_scorllView)
    private RecyclerView listView;
    MaterialGridListAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    /**
     * One-based page index sent to the server. Refresh resets it to 1 and load-more increments it.
     * A failed load-more with any code other than -3 decrements it again.
     */
    private int currentPage = 1;
    @ViewInject(io.dcloud.H54305372.R.id.time_tag)
    TextView time_tag;
    /**
     * Request mode read by the response callbacks: 0 means refresh, so the page replaces the list;
     * 1 means load-more, so the page is appended.
     */
    private int flag = 0;
    private boolean isHasMore = true;
    /**
     * True until the first successful response, so the full-screen loading overlay appears only
     * for the initial load and for retries that follow a failed initial load.
     */
    private boolean isFirstLoad = true;
    @ViewInject(io.dcloud.H54305372.R.id.materialBannerView)
    MaterialBannerView materialBannerView;
    /**
     * Factory that attaches an empty arguments Bundle to a new instance.
     */
    public static MaterialRecommendListFragment getInstance() {
        MaterialRecommendListFragment f = new MaterialRecommendListFragment();
        f.setArguments(new Bundle());
        return f;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(io.dcloud.H54305372.R.layout.materia_recommend_list_fragment, container,
                false);
    }


    SimpleDateFormat date_formate = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Month-day pattern used to format each item's addTime into the floating time_tag label.
     */
    SimpleDateFormat time_formate = new SimpleDateFormat("MM月dd日");

    protected void initView() {
        adapter = new MaterialGridListAdapter(context, new MaterialGridListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPMaterialList item) {
                MaterialDetailActivity.toActivity(context,item.id);

            }
        });
        gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        listView.setLayoutManager(gridLayoutManager);
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        // The loading, empty and retry overlay is attached to the refresh layout, so it covers the
        // whole grid area.
        initLoadViewHelper(refreshLayout);
        // Starts blank until the first scroll event supplies an item date.
        time_tag.setText("");
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Looks up the item at the first visible grid position; nothing changes when the
                // adapter returns no item for it.
                EXPMaterialList item = adapter.getItem(gridLayoutManager.findFirstVisibleItemPosition());
                if (item != null) {
                    try {
                        // format throws if addTime is not a type SimpleDateFormat accepts. The
                        // empty catch swallows that, and the label keeps its previous text.
                        time_tag.setText(time_formate.format(item.addTime));
                    } catch (Exception e) {

                    }
                }

            }
        });
    }

    /**
     * Starts the first load directly with the initial page state, without playing the
     * pull-to-refresh animation.
     */
    public void initData() {
        initListData();

    }


    protected void initListData() {

        String url = CUrl.getRecommendMaterialList;
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", currentPage + "");
        // Page size is fixed at 16 items per request.
        params.put("pageSize", "16");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(params, url, new BaseParser<EXPMaterialList>() {
            public void pareserAll(CoreDomain result, List<EXPMaterialList> list) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // On refresh the old items are dropped before the new page is added, so page 1
                // replaces the list instead of duplicating it.
                if (flag == 0) {
                    adapter.clear();

                }
                // An empty page marks the end of the data. The empty list is still passed to
                // addAll, which adds nothing.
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
                // Code -3 is treated as no data. On a refresh the list is cleared first. If items
                // remain, as after a load-more, paging stops; otherwise the empty view is shown
                // with a retry that calls initListData.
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
                    // Any other error during load-more rolls back the page increment, so the next
                    // attempt asks for the same page. Example: currentPage goes from 2 to 3, the
                    // request fails, and it returns to 2.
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
        // Refresh restarts from page 1 in replace mode and re-enables load-more.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells BGARefreshLayout not to enter the loading-more state once the end
        // of the data has been reached.
        if (!isHasMore) {
            return false;
        }
        currentPage++;
        flag = 1;
        initListData();
        // Returns the current isHasMore, which stays true unless a response callback has already
        // cleared it.
        return isHasMore;
    }

    @Override
    public void onVisableChange(boolean visable) {

    }
}
