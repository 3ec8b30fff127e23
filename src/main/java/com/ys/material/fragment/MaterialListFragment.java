/*
 * Shows the materials of one category, given as cat_id in the arguments, in a two-column grid with
 * pull-to-refresh and paging. While the grid scrolls, a tag above it shows the add date of the
 * first visible item. initView reads cat_id and wires the grid and the refresh layout.
 * initListData posts cat_id with the page number. Load-more raises currentPage before the request,
 * and a server error with a code other than -3 lowers it again.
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
import com.ys.util.CUrl;
import com.zxg.common.R;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * cat_id is stored in the arguments, so initView can read it back.
     */
    public static MaterialListFragment getInstance(String cat_id) {
        MaterialListFragment homeFragment = new MaterialListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cat_id", cat_id);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @ViewInject(R.id.stickyNavLayout_scorllView)
    private RecyclerView listView;
    MaterialGridListAdapter adapter;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    /**
     * Text tag that the scroll listener keeps filled with the first visible item's date.
     */
    @ViewInject(io.dcloud.H54305372.R.id.time_tag)
    TextView time_tag;

    /**
     * Page to request next. Load-more raises it first, and pareserError lowers it for codes other
     * than -3. Network and system errors leave it raised.
     */
    private int currentPage = 1;
    /**
     * 0 means the reply replaces the list and 1 means it is appended.
     */
    private int flag = 0;
    /**
     * Cleared by an empty page, or by -3 with rows shown; a refresh sets it again.
     */
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;
    /**
     * Replaced in initView by the value from the arguments, and sent with every request.
     */
    private String cat_id = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(io.dcloud.H54305372.R.layout.material_list_fragment, container, false);
    }

    @Override
    protected void initView() {
        // Reads the value that getInstance stored.
        cat_id =getArguments().getString("cat_id");

        adapter = new MaterialGridListAdapter(context, new MaterialGridListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPMaterialList entity) {
                MaterialDetailActivity.toActivity(context, entity.id);
            }
        });
        gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        listView.setLayoutManager(gridLayoutManager);
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);

        // The tag starts blank and gets text on the first scroll that finds an item.
        time_tag.setText("");

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final EXPMaterialList item = adapter.getItem(gridLayoutManager.findFirstVisibleItemPosition());

                // Show the date of the first visible item as a floating tag
                if (item != null) {
                    try {
                        // SimpleDateFormat.format accepts a Date or a Number. Any other value
                        // throws, the exception is ignored and the tag keeps its previous text.
                        time_tag.setText(time_formate.format(item.addTime));
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        initListData();
    }


    protected void initListData() {
        String url = CUrl.getCatMaterialList;
        Map<String, String> requestData = new HashMap<String, String>();
        // Limits the list to the category chosen when the fragment was created.
        requestData.put("cat_id", cat_id + "");
        requestData.put("currentPage", currentPage + "");
        // Pages hold 16 items, but only an empty page or -3 with rows shown stops paging.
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
                // A refresh swaps in the new rows only after they have arrived, so the old ones
                // stay until then.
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
                // Both indicators are stopped after every reply, whether it succeeded or failed.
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
                // -3 means no data. If rows are shown it only ends paging; an empty list shows the
                // empty view with a retry.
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
                    // Other server codes only restore the content view and show no message. A
                    // failed load-more rolls the page back, so the next one asks for it again.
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

    /**
     * MM月dd日 is the month and day pattern used by the scroll tag.
     */
    SimpleDateFormat time_formate = new SimpleDateFormat("MM月dd日");
    SimpleDateFormat date_formate = new SimpleDateFormat("yyyy-MM-dd");

    private GridLayoutManager gridLayoutManager;

    @Override
    public void onVisableChange(boolean visable) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh restarts at page 1 and allows paging again.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (!isHasMore) {
            // False tells BGARefreshLayout that there is no more data, so no load-more runs.
            return false;
        }
        // Raised before the request; pareserError lowers it if the server rejects the page.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }


}
