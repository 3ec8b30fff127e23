/*
 * Shows a paged list of the user's goods orders filtered by a status passed through the arguments.
 * Pull-to-refresh resets to page 1 with flag 0, so the results replace the list. Load-more
 * increments the page with flag 1, so the results append. Every request posts the page and status,
 * and each callback ends both refresh animations. Row actions open the order detail, delete it,
 * confirm receipt, or open the evaluation screen. Delete and confirm post the order id and then
 * update the adapter locally. removeOrderById and updateStatusById let other code keep the list in
 * sync.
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
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseFragment;
import com.ys.user.activity.GoodsOrderDetailActivity;
import com.ys.user.activity.WriteGoodsOrderEvaluateActivity;
import com.ys.user.adapter.GoodsOrderListAdapter;
import com.ys.user.entity.EXPGoodsOrderList;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsOrderListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "GoodsOrderListFragment";

    @ViewInject(R.id.listView)
    private RecyclerView listView;
    private GoodsOrderListAdapter adapter;

    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    /**
     * Cleared when a page comes back empty or the server returns code -3. Set back to true only by
     * a refresh.
     */
    private boolean isHasMore = true;
    /**
     * Makes the loading overlay appear only for the very first request. Later refreshes rely on
     * the refresh layout's own indicator.
     */
    private boolean isFirstLoad = true;
    private int currentPage = 1;
    private int state;
    /**
     * 0 means the next response replaces the list (refresh). 1 means it appends (load-more).
     */
    private int flag = 0;

    /**
     * Stores the order status filter under "state", which onCreateView reads back.
     */
    public static GoodsOrderListFragment getInstance(int state){
        GoodsOrderListFragment fragment = new GoodsOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("state",state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if(getArguments()!=null){
            // Falls back to status 0 when the key is absent.
            state = getArguments().getInt("state",0);
        }

        return inflater.inflate(io.dcloud.H54305372.R.layout.common_list_noappbar, container, false);
    }
    @Override
    protected void initView() {
        // Maps each row action to a screen or request. Delete and confirm go through this fragment
        // so they can update the adapter afterwards.
        adapter =new GoodsOrderListAdapter(context, new GoodsOrderListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPGoodsOrderList orderList) {
                GoodsOrderDetailActivity.toActivity(context,orderList.id);
            }

            @Override
            public void onCancle(EXPGoodsOrderList orderList) {
            }

            @Override
            public void onDelete(EXPGoodsOrderList orderList) {
                deleteOrder(orderList);
            }

            @Override
            public void onConfirm(EXPGoodsOrderList orderList) {
                confirmOrder(orderList);
            }

            @Override
            public void onEvaluate(EXPGoodsOrderList orderList) {
                WriteGoodsOrderEvaluateActivity.toActivity(context,orderList);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        listView.setAdapter(adapter);

        // Configures the refresh layout and the load/empty/retry helper. The delegate makes this
        // fragment receive refresh and load-more callbacks.
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }
    @Override
    public void onVisableChange(boolean isVisible) {

    }
    @Override
    public void initData() {
        // Starts a refresh. The delegate set in initView then loads page 1.
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {

        String url = CUrl.getMyGoodsOrderList;
        Map<String, String> map = new HashMap<>();
        // Both values are sent as strings, for example currentPage "2" and status "0".
        map.put("currentPage", "" + currentPage);
        map.put("status", ""+state);
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(map, url, new BaseParser<EXPGoodsOrderList>() {
            @Override
            public void pareserAll(CoreDomain datas, List<EXPGoodsOrderList> list) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // On a refresh the old rows are cleared before adding, so a response to page 1
                // replaces the list.
                if (flag == 0) {
                    adapter.clear();
                }
                // An empty page marks the end of the data. Its rows, none in this case, are still
                // passed to addAll.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(list);
            }

            @Override
            public void pareserNetWorkError(String exception) {
                // Both network and system failures show the retry view with the method name
                // "initListData" and stop both animations.
                showRetry(exception, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String exception) {
                showRetry(exception, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain datas, String exception) {
                // Code -3 is treated as the end of the data. The empty view is shown only when no
                // rows exist, so a failed later page keeps the rows already loaded, and its page
                // number is rolled back so that the next load-more asks for it again.
                if (datas != null && datas.getCode() == -3) {
                    isHasMore = false;
                    if (flag == 0) {
                        adapter.clear();
                    }
                    helper.restore();
                } else if (flag == 1) {
                    currentPage--;
                }
                // Runs for both branches above and for any other error code.
                int count = adapter.getItemCount();
                if (count <= 0) {
                    showEmpty(exception, "initListData");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    /**
     * On success the row is removed locally instead of reloading the list. On any failure only the
     * message is shown and the row stays.
     */
    public void deleteOrder(final EXPGoodsOrderList orderList){
        String url = CUrl.saveMyGoodsOrderDelete;
        Map<String, String> map = new HashMap<>();
        map.put("orderId", ""+orderList.id);
        showProgressDialog("正在删除",false);
        HttpUtil.post(map, url, new BaseParser<String>() {
            @Override
            public void pareserNetWorkError(String exception) {
                closeProgressDialog();
              showToastMsg(exception);
            }

            @Override
            public void pareserSystemError(String exception) {
                closeProgressDialog();
                showToastMsg(exception);
            }

            @Override
            public void pareserError(CoreDomain datas, String exception) {
                closeProgressDialog();
                showToastMsg(exception);
            }

            @Override
            public void pareserAll(CoreDomain datas, String s) {
                closeProgressDialog();
                // Shows the server's message from the response.
                showToastMsg(datas.getMessage());
                adapter.remove(orderList);
            }
        });
    }
    public void confirmOrder(final EXPGoodsOrderList orderList){
        String url = CUrl.saveMyGoodsOrderConfirmReceipt;
        Map<String, String> map = new HashMap<>();
        map.put("orderId", ""+orderList.id);
        showProgressDialog("正在确认",false);
        HttpUtil.post(map, url, new BaseParser<String>() {
            @Override
            public void pareserNetWorkError(String exception) {
                closeProgressDialog();
                showToastMsg(exception);
            }
            @Override
            public void pareserSystemError(String exception) {
                closeProgressDialog();
                showToastMsg(exception);
            }
            @Override
            public void pareserError(CoreDomain datas, String exception) {
                closeProgressDialog();
                showToastMsg(exception);

            }
            @Override
            public void pareserAll(CoreDomain datas, String s) {
                closeProgressDialog();
                showToastMsg(datas.getMessage());
                // Sets the status to 40 in the local object and redraws that row, without
                // reloading.
                orderList.status = 40;
                adapter.notifyItemChanged(orderList);

            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh always restarts from page 1, re-enables load-more and switches to replace
        // mode.
        currentPage = 1;
        isHasMore = true;
        flag = 0;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the request is sent. The returned isHasMore reflects earlier
        // responses, not this one.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;


    }
    /**
     * Collects every row with a matching id first, then removes them together, so the adapter's
     * list is not changed while it is being iterated. Each row's id must be non-null.
     */
    public void removeOrderById(String orderId){
        if(adapter!=null){
            List<EXPGoodsOrderList> goodsOrders = new ArrayList<>();
            for(EXPGoodsOrderList orderList: adapter.getmObjects()){
                if(orderList.id.equals(orderId)){
                    goodsOrders.add(orderList);
                }
            }
            adapter.remove(goodsOrders);
        }
    }
    /**
     * position counts every row, so it matches the adapter index. Every row with a matching id
     * gets the new status and text and is redrawn individually.
     */
    public void updateStatusById(String orderId,int status,String status_str){
        if(adapter!=null){
            int position = 0;
            for(EXPGoodsOrderList orderList: adapter.getmObjects()){
                if(orderList.id.equals(orderId)){
                    orderList.status = status;
                    orderList.status_str = status_str;
                    adapter.notifyItemChanged(position);
                }
                position++;

            }
        }
    }

}
