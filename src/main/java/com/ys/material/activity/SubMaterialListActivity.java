/*
 * Shows a two-column grid of material items for one sub_id, loaded page by page from the server;
 * tapping an item opens its detail screen. Pull-to-refresh resets to page 1, and load-more moves
 * to the next page. Both paths end in initListData, whose callback reads flag to decide whether to
 * clear the rows before adding the new page. While the list scrolls, the date of the first visible
 * item is written to time_tag. initData starts the first refresh, so setView must already have
 * wired the delegate and the adapter.
 */
package com.ys.material.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseActivity;
import com.ys.material.adapter.MaterialGridListAdapter;
import com.ys.material.entity.EXPMaterialList;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubMaterialListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    MaterialGridListAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Page number sent with each request; it starts at 1 and every refresh puts it back to 1.
     */
    private int currentPage = 1;
    /**
     * 0 means the next response replaces the rows (refresh); 1 means it is appended (load-more).
     */
    private int flag = 0;
    /**
     * Returned to the refresh layout by the load-more callback; cleared when a page comes back
     * empty or code -3 arrives while rows are already shown.
     */
    private boolean isHasMore = true;
    /**
     * Only requests made before the first successful page call helper.showLoading; a failed first
     * load leaves it true, so a retry shows the loading view again.
     */
    private boolean isFirstLoad = true;
    private String sub_id = "";
    @ViewInject(io.dcloud.H54305372.R.id.time_tag)
    TextView time_tag;
    /**
     * Formats an item's addTime as two-digit month and day for the floating time_tag label.
     */
    SimpleDateFormat time_formate = new SimpleDateFormat("MM月dd日");

    /************************  外部打开本窗口方式 ***********************************/

    public static void toActivity(Context context, String sub_id,String title) {
        // Both extras are read back in setView; the title goes unchanged to setHeadText.
        Intent intent = new Intent(context, SubMaterialListActivity.class);
        intent.putExtra("sub_id", sub_id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }


    /************************ 视图及其他功能相关控制代码段 ***********************************/


    @Override
    protected void setView() {
        sub_id=getIntent().getStringExtra("sub_id");
        setHeadText(getIntent().getStringExtra("title"));
        adapter = new MaterialGridListAdapter(context, new MaterialGridListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPMaterialList data) {
                MaterialDetailActivity.toActivity(context, data.id);
            }
        });
        // Two columns, vertical; the scroll listener relies on this manager for
        // findFirstVisibleItemPosition.
        gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        listView.setLayoutManager(gridLayoutManager);
        listView.setAdapter(adapter);
        initLoadViewHelper(refreshLayout);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        // Blank until the first scroll reports a visible item.
        time_tag.setText("");
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing
                // is visible; the null check skips any position for which the adapter gives no
                // item.
                EXPMaterialList item = adapter.getItem(gridLayoutManager.findFirstVisibleItemPosition());
                if (item != null) {
                    // Any exception while formatting addTime is swallowed, so scrolling goes on
                    // and the label keeps its last text.
                    try {
                        time_tag.setText(time_formate.format(item.addTime));
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // Goes through onBGARefreshLayoutBeginRefreshing, which resets paging and calls
        // initListData.
        refreshLayout.beginRefreshing();
    }

    /***************************** 数据加载CALLBACK回调 *****************************/

    protected void initListData() {
        String exeUrl = CUrl.getSubMaterialList;
        Map<String, String> params = new HashMap<String, String>();
        // sub_id is concatenated into a string, so a missing extra is sent as the text null.
        params.put("sub_id" , "" + sub_id);
        params.put("currentPage", "" + currentPage);
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(params, exeUrl, new BaseParser<EXPMaterialList>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPMaterialList> listT) {
                helper.restore();
                isFirstLoad = false;
                // Both indicators are stopped, whichever gesture started the request.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                if (flag == 0) {
                    adapter.clear();
                }
                // An empty page turns load-more off; the empty list is still passed to addAll.
                if (listT.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(listT);
            }

            @Override
            public void pareserNetWorkError(String msg) {
                // Network and system errors keep the current rows and show the retry view, naming
                // initListData as the method to run again.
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
                // Code -3 with no rows left shows the empty view; with rows already shown it only
                // turns load-more off. Other codes just restore the content view.
                if (coreDomain.getCode() == -3) {
                    if (flag == 0) {
                        adapter.clear();
                    }
                    if (adapter.getItemCount() <= 0) {
                        showEmpty(msg, "initListData");
                    } else {
                        isHasMore = false;
                        helper.restore();
                    }
                } else {
                    helper.restore();
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    /***************************** 部分自定义CALLBACK及其代码段 *****************************/

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh: back to page 1, load-more allowed again, and the response marked to
        // replace the rows.
        currentPage = 1;
        isHasMore = true;
        flag = 0;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the request, e.g. from page 1 the request asks for page 2;
        // the return value tells the layout whether load-more stays on.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.sub_material_list_activity;
    }

}
