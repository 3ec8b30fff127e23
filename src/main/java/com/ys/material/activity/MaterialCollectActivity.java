/*
 * Shows the user's collected photos as a three-column paged grid with refresh and load-more, and
 * lets a tile be opened in a viewer dialog or downloaded. The refresh and load-more callbacks set
 * currentPage and flag before calling initListData. Its handlers use flag to replace or append
 * tiles, and to choose between stopping paging and showing the empty view. initData starts the
 * first refresh once setView has attached the adapter and delegate.
 */
package com.ys.material.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseActivity;
import com.ys.material.adapter.MaterialCollectAccessoryListAdapter;
import com.ys.material.dialog.MaterDownProgressDialog;
import com.ys.material.dialog.ShowMaterialAccessoryDialog;
import com.ys.material.entity.EXPMaterialAccessory;
import com.ys.util.CUrl;

import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.GridSpacingItemDecoration;
import core.util.PostResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialCollectActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    MaterialCollectAccessoryListAdapter adapter;
    private int currentPage = 1;    //当前页码
    private int flag = 0;   //刷新类型，0-下拉刷新，1-上拉加载
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;

    public static void toActivity(Context context) {
        Intent it = new Intent(context, MaterialCollectActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void setView() {
        setHeadText("收藏照片");
        adapter = new MaterialCollectAccessoryListAdapter(context, new MaterialCollectAccessoryListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPMaterialAccessory data) {
                // The viewer dialog receives the adapter's whole list together with the tapped
                // item.
                new ShowMaterialAccessoryDialog(context, adapter.getmObjects(), data).show();
            }

            @Override
            public void onDownload(EXPMaterialAccessory data) {
                // The progress dialog takes a list, so the single item is wrapped in one. After
                // the download starts, the item's id is passed to saveDownloadMaterialAccessory.
                List<EXPMaterialAccessory> list = new ArrayList<>();
                list.add(data);
                MaterDownProgressDialog dialog = new MaterDownProgressDialog(context, list);
                dialog.show();
                dialog.startDownLoad();
                EXPMaterialAccessory.saveDownloadMaterialAccessory(data.id);
            }

            @Override
            public void onCollect(EXPMaterialAccessory data) {
            }
        });
        listView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        // The 12dp spacing is converted to pixels for the current screen density, and its column
        // count matches the three-column span count.
        listView.addItemDecoration(new GridSpacingItemDecoration(3, CommonUtil.dip2px(context, 12), false));
        listView.setAdapter(adapter);

        initLoadViewHelper(refreshLayout);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
    }

    @Override
    public void initData() {
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String url = CUrl.getCollectMaterialAccessory;
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", currentPage + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        postData(url, params, new PostResultListener<List<EXPMaterialAccessory>>() {
            @Override
            public void success(CoreDomain reces, List<EXPMaterialAccessory> list) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // A refresh replaces the tiles and a load-more appends them; an empty page ends
                // paging.
                if (flag == 0) adapter.clear();
                if (!(list.size() > 0)) isHasMore = false;
                adapter.addAll(list);
            }

            @Override
            public void error(CoreDomain reces, String msg) {
                // For code -3, a refresh clears the tiles first, so the item-count check below
                // only finds rows during a load-more. In that case paging stops and the rows stay;
                // otherwise the empty view is shown, with initListData as the reload method name.
                if (reces != null && reces.getCode() == -3) {
                    if (flag == 0) adapter.clear();
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        showEmpty(msg, "initListData");
                    }
                } else {
                    helper.restore();
                    // Rolls back the page that load-more advanced. For example, a failure on page
                    // 2 returns currentPage to 1, so the next load-more asks for page 2 again.
                    if (flag == 1) currentPage--;
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting to page 1 and turning paging back on lets a pull recover after the end of the
        // list was reached.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page advances before the request; the method returns isHasMore as it stands at that
        // moment.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.material_collect_activity;
    }
}
