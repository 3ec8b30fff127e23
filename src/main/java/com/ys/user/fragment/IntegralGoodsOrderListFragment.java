/*
 * Shows one page-by-page list of integral-goods orders, filtered by the status passed to
 * getInstance, and lets the user open, confirm or delete an order. A pull to refresh resets
 * currentPage to 1 and flag to 0, while a load-more advances currentPage and sets flag to 1. Both
 * then call initListData, whose response handlers read flag to decide whether to replace or append
 * the adapter rows, and update isHasMore. confirmOrder and deleteOrder post a single orderId and,
 * on success, patch the matching row in place instead of reloading. removeOrderById and
 * updateStatusById let outside code change rows by order id.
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
import com.ys.store.entity.EXPIntegralGoodsOrderList;
import com.ys.user.activity.IntegralGoodsOrderDetailActivity;
import com.ys.user.adapter.IntegralGoodsOrderListAdapter;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralGoodsOrderListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "IntegralGoodsOrderListFragment";
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    /**
     * Order status filter taken from the "state" argument, 0 when absent, and sent to the server
     * as the "status" parameter.
     */
    private int state;
    private IntegralGoodsOrderListAdapter adapter;
    /**
     * Cleared only when a page comes back empty or the server answers code -3, and set again by
     * every refresh; load-more hands it back to the refresh layout.
     */
    private boolean isHasMore = true;
    /**
     * Stays true until the first successful response, so the full loading view appears only on the
     * initial load and not on later refreshes.
     */
    private boolean isFirstLoad = true;
    /**
     * 1-based page index sent as "currentPage"; a refresh resets it to 1.
     */
    private int currentPage = 1;
    /**
     * 0 means the pending request is a refresh that replaces the rows, 1 means a load-more that
     * appends them; handlers read it when the response arrives, so it describes the latest request
     * started.
     */
    private int flag = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            state = getArguments().getInt("state", 0);
        }
        return inflater.inflate(io.dcloud.H54305372.R.layout.common_list_noappbar, container, false);

    }

    /**
     * Keeps state in the arguments bundle, which the fragment retains across recreation, and
     * onCreateView reads it back.
     */
    public static IntegralGoodsOrderListFragment getInstance(int state) {
        IntegralGoodsOrderListFragment fragment = new IntegralGoodsOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        // Adapter callbacks send a row tap to the detail screen by order id, and the confirm and
        // delete buttons to the server calls below.
        adapter = new IntegralGoodsOrderListAdapter(context, new IntegralGoodsOrderListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPIntegralGoodsOrderList orderList) {
                IntegralGoodsOrderDetailActivity.toActivity(context, orderList.id);
            }

            @Override
            public void onConfirm(EXPIntegralGoodsOrderList orderList) {
                // 确认好了
                confirmOrder(orderList);
            }

            @Override
            public void onCancle(EXPIntegralGoodsOrderList orderList) {
                //取消
            }

            @Override
            public void onDelete(EXPIntegralGoodsOrderList orderList) {
                // 删除
                deleteOrder(orderList);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(manager);
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        // The delegate has to be set before initData calls beginRefreshing, because the list is
        // loaded only through onBGARefreshLayoutBeginRefreshing.
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void initData() {
        // Starting the refresh animation makes the layout call onBGARefreshLayoutBeginRefreshing,
        // which loads page 1.
        refreshLayout.beginRefreshing();
    }

    /**
     * 加载列表数据
     */
    protected void initListData() {
        String url = CUrl.getMyIntegralGoodsOrderList;
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", currentPage + "");
        params.put("status", state + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(params, url, new BaseParser<EXPIntegralGoodsOrderList>() {
            @Override
            public void pareserAll(CoreDomain obj, List<EXPIntegralGoodsOrderList> lst) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // On a refresh the old rows are dropped before the new page is added; on a
                // load-more they stay and the page is appended.
                if (flag == 0) {
                    adapter.clear();
                }

                // An empty page ends paging, e.g. page 3 returning 0 items after two full pages
                // makes later load-more calls return false.
                if (lst.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(lst);
            }

            @Override
            public void pareserNetWorkError(String msg) {

                // Network and system failures show the empty view with the message and leave
                // currentPage as load-more advanced it, unlike pareserError.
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
            public void pareserError(CoreDomain obj, String msg) {

                // A failed load-more steps currentPage back, so the next attempt asks for the same
                // page; e.g. a failed request for page 3 puts currentPage back to 2, and the next
                // load-more requests 3 again.
                if (flag == 1) {
                    currentPage = currentPage - 1;
                }
                // obj may be null here, so it is checked before reading the code. Code -3 ends
                // paging instead of counting as a failure, and a refresh answered with it drops the
                // old rows.
                if (obj != null) {
                    // -3: no more data
                    if (obj.getCode().longValue() == -3L) {
                        isHasMore = false;
                        if (flag == 0) {
                            adapter.clear();
                        }
                        helper.restore();
                    }
                }
                // The empty view appears only when no rows remain, so a failed load-more keeps the
                // rows already shown.
                if (adapter.getItemCount() <= 0) {
                    showEmpty(msg, "initListData");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

        });

    }


    /**
     * 删除订单
     */
    public void deleteOrder(final EXPIntegralGoodsOrderList orderList) {
        String url = CUrl.saveMyIntegralOrderDelete;
        Map<String, String> params = new HashMap<>();
        // Only the order id is sent, and the row is removed locally only in the success handler,
        // so a failed call leaves the list unchanged.
        params.put("orderId", orderList.id + "");
        showProgressDialog("正在删除", false);
        HttpUtil.post(params, url, new BaseParser<String>() {

            @Override
            public void pareserAll(CoreDomain obj, String modelList) {
                closeProgressDialog();
                showToastMsg(obj.getMessage());
                adapter.remove(orderList);
            }

            @Override
            public void pareserNetWorkError(String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserSystemError(String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserError(CoreDomain obj, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

        });
    }

    /**
     * 确认收货
     */
    public void confirmOrder(final EXPIntegralGoodsOrderList orderList) {
        String url = CUrl.saveMyIntegralOrderConfirmReceipt;
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderList.id + "");
        showProgressDialog("正在确认", false);
        HttpUtil.post(params, url, new BaseParser<String>() {

            @Override
            public void pareserAll(CoreDomain obj, String modelList) {
                closeProgressDialog();
                showToastMsg(obj.getMessage());
                //更新界面
                orderList.status = 40;
                // The row object is patched to status 40 and redrawn in place instead of
                // refetching the page, so the list shows the confirmed state at once.
                adapter.notifyItemChanged(orderList);
            }

            @Override
            public void pareserNetWorkError(String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserSystemError(String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserError(CoreDomain obj, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

        });
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets paging and re-enables load-more before fetching page 1.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the request, and pareserError steps it back on failure. The
        // value returned is isHasMore as it stands when initListData returns, so it comes from
        // earlier responses unless the post completes before returning.
        currentPage = currentPage + 1;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onVisableChange(boolean isVisible) {

    }

    /**
     * Removes every row whose id equals orderId; does nothing before initView has created the
     * adapter.
     */
    public void removeOrderById(String orderId) {
        if (adapter != null) {
            // Matches are gathered first and removed in one call after the loop, so the loop never
            // changes the collection it walks.
            List<EXPIntegralGoodsOrderList> removeObj = new ArrayList<>();
            for (EXPIntegralGoodsOrderList orderList : adapter.getmObjects()) {
                if (orderList.id.equals(orderId)) {
                    removeObj.add(orderList);
                }
            }
            adapter.remove(removeObj);
        }
    }

    public void updateStatusById(String orderId, int status) {
        if (adapter != null) {
            // i tracks each order's adapter position, so only the changed rows are redrawn; every
            // row with a matching id gets the new status.
            int i = 0;
            for (EXPIntegralGoodsOrderList order : adapter.getmObjects()) {
                if (order.id.equals(orderId)) {
                    order.status = status;
                    adapter.notifyItemChanged(i);
                }
                i++;
            }

        }
    }
}
