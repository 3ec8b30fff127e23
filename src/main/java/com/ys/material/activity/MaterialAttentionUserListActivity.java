/*
 * Shows a paged list of the users the current account follows, in a vertical RecyclerView inside a
 * BGARefreshLayout, and lets each row be followed or unfollowed. The pull-to-refresh and load-more
 * callbacks set currentPage and flag, then call initListData. Its response handlers read flag to
 * decide whether to replace or append rows, and they update isHasMore. The first load takes the
 * same path, because initData starts a refresh after setView has wired up the adapter and
 * delegate. Toggling a row posts to a separate endpoint and redraws only that row from the
 * server's answer.
 */
package com.ys.material.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseActivity;
import com.ys.material.adapter.MaterialAttentionUserListAdapter;
import com.ys.material.entity.EXPMaterialAttUser;
import com.ys.util.CUrl;

import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.PostResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialAttentionUserListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    MaterialAttentionUserListAdapter adapter;
    private int currentPage = 1;    //当前页码
    private int flag = 0;   //刷新类型，0-下拉刷新，1-上拉加载
    /**
     * Set to false when a page returns no rows, or when code -3 arrives during load-more with rows
     * already shown; only pull-to-refresh sets it back to true.
     */
    private boolean isHasMore = true;
    /**
     * Controls whether initListData shows the loading view. Only a successful response clears it,
     * so after failed requests the loading view appears again on the next call.
     */
    private boolean isFirstLoad = true;

    public static void toActivity(Context context) {
        Intent it = new Intent(context, MaterialAttentionUserListActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void setView() {
        setHeadText("我的关注");
        adapter = new MaterialAttentionUserListAdapter(context, new MaterialAttentionUserListAdapter.OnClickListener() {
            @Override
            public void onToogleAttention(EXPMaterialAttUser data) {
                toogleAttention(data);
            }

            @Override
            public void onDetail(EXPMaterialAttUser data) {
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
        // Starting the refresh in code fires onBGARefreshLayoutBeginRefreshing, so the first fetch
        // uses page 1 and flag 0, just like a manual pull.
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String url = CUrl.getMaterialAttUserList;
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", currentPage + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        postData(url, params, new PostResultListener<List<EXPMaterialAttUser>>() {
            @Override
            public void success(CoreDomain reces, List<EXPMaterialAttUser> list) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // A refresh replaces the rows and a load-more appends them; an empty page adds
                // nothing but marks the end of paging.
                if (flag == 0) adapter.clear();
                if (!(list.size() > 0)) isHasMore = false;
                adapter.addAll(list);
            }

            @Override
            public void error(CoreDomain reces, String msg) {
                // Code -3 is treated as "no data". On load-more with rows already shown it only stops paging.
                // Otherwise it clears the list and switches to the empty view, passing the method name used
                // for reloading.
                if (reces != null && reces.getCode() == -3) {
                    if (flag == 1 && adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    }
                    else {
                        adapter.clear();
                        showEmpty(msg, "initListData");
                    }
                }
                else {
                    // Undoes the increment made by load-more so the same page is requested again.
                    // For example, a failed request for page 3 leaves currentPage at 2, and the
                    // next load-more asks for 3.
                    if (flag == 1) currentPage--;
                    helper.restore();
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    //关注或取消关注
    public void toogleAttention(final EXPMaterialAttUser data) {
        String url = CUrl.saveAttentionMaterialUser;
        Map<String, String> params = new HashMap<>();
        params.put("att_id", data.user_id + "");
        // type=1 is sent only when the row is already followed; otherwise the parameter is left
        // out.
        if (data.attentioned) params.put("type", "1");
        postData(url, params, new PostResultListener<String>() {
            @Override
            public void success(CoreDomain reces, String msg) {
                // The row's state comes from the server reply rather than being flipped locally,
                // and then only that item is redrawn.
                data.attentioned = CommonUtil.null2Boolean(msg);
                adapter.notifyItemChanged(data);
            }
            @Override
            public void error(CoreDomain reces, String msg) {
                showToastMsg(msg);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        isHasMore = true;
        flag = 0;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page advances before the request is made; for any error other than -3, the error
        // handler rolls it back. The method returns isHasMore as it stands when the call returns.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.material_attention_user_activity;
    }
}
