/*
 * Shows the user's shopping cart as a pull-to-refresh list where items can be ticked, have their
 * quantity changed or be deleted, and the ticked ones can be taken to checkout. Each item callback
 * first edits the item in place and redraws its row, then recomputes the total and the select-all
 * box from the adapter's getCheckedInfo map, and last posts the change to the server. The local
 * edit stays as made whatever the server replies. Loading starts in initData by triggering a
 * refresh, whose delegate resets currentPage and flag before initListData fetches the list. The
 * fields currentPage, flag, isHasMore and isFirstLoad are shared between the refresh delegate and
 * the list response handler.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseActivity;
import com.ys.user.adapter.GoodsCartItemAdapter;
import com.ys.user.entity.EXPGoodsCart;
import com.ys.user.entity.EXPGoodsCartItem;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsCartActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    /**
     * Opens the cart screen with no extras, so every list it shows comes from the server load.
     */
    public static void toActivity(Context context) {
        Intent intent = new Intent(context, GoodsCartActivity.class);
        context.startActivity(intent);
    }

    @ViewInject(R.id.listView)
    private RecyclerView listView;


    @ViewInject(io.dcloud.H54305372.R.id.parentGroup)
    ViewGroup parentGroup;

    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    GoodsCartItemAdapter adapter;

    @ViewInject(io.dcloud.H54305372.R.id.total_price)
    TextView total_price;

    @ViewInject(io.dcloud.H54305372.R.id.radio_button)
    CheckBox radio_button;


    @ViewInject(io.dcloud.H54305372.R.id.submmit_lay)
    View submmit_lay;
    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.goods_cart_activity;
    }

    @Override
    protected void setView() {
        setHeadText("购物车");
        // Every callback that changes counts, ticks or rows reads getCheckedInfo only after the
        // change, so the total and select-all box match the new state.
        adapter = new GoodsCartItemAdapter(context, new GoodsCartItemAdapter.OnClickListener() {
            @Override
            public void onClick(EXPGoodsCartItem item) {
                GoodsDetailNewActivity.toActivity(context,item.goods_id);
            }
            @Override
            public void onGoodsMinus(EXPGoodsCartItem item) {

                // Quantity stops at 1 here: at count 1 the tap does nothing and no request is
                // sent, so removing an item goes only through onDelete.
                if (item.count<=1) return;
                item.count--;
                adapter.notifyItemChanged(item);
                HashMap<String,Object> map = adapter.getCheckedInfo();
                total_price.setText(map.get("total_price").toString());
                radio_button.setChecked(CommonUtil.null2Boolean(map.get("allcheck")));

                // Sends a step of one unit, the same step made locally, not the item's new total
                // count.
                saveDecreaseGoodsCart(item.goods_id,item.spec_id,"1");
            }
            @Override
            public void onGoodsAdd(EXPGoodsCartItem item) {
                item.count++;
                adapter.notifyItemChanged(item);
                HashMap<String,Object> map = adapter.getCheckedInfo();
                total_price.setText(map.get("total_price").toString());
                radio_button.setChecked(CommonUtil.null2Boolean(map.get("allcheck")));

                saveToGoodsCart(item.goods_id,item.spec_id,"1");
            }

            @Override
            public void onChecked(EXPGoodsCartItem item) {
                // Ticking is local only; no request is sent, and checkout reads the ticks from the
                // adapter.
                item.checked = !item.checked;
                adapter.notifyItemChanged(item);
                HashMap<String,Object> map = adapter.getCheckedInfo();
                total_price.setText(map.get("total_price").toString());
                radio_button.setChecked(CommonUtil.null2Boolean(map.get("allcheck")));
            }
            @Override
            public void onDelete(final EXPGoodsCartItem item) {
                // The row is removed before the request, and the server is sent the cart item's
                // own id, not goods_id.
                adapter.remove(item);
                HashMap<String,Object> map = adapter.getCheckedInfo();
                total_price.setText(map.get("total_price").toString());
                radio_button.setChecked(CommonUtil.null2Boolean(map.get("allcheck")));
                saveMoveFromGoodsCart(new String[]{item.id});
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        listView.setAdapter(adapter);
        initLoadViewHelper(refreshLayout);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);

        // The item callbacks call radio_button.setChecked, which also fires this listener when the
        // state flips.
        radio_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking the box ticks every unticked item. Unticking clears items only when
                // getCheckedInfo still reports all ticked: when the user unticks one item,
                // allcheck turns false, setChecked(false) lands here, and this guard stops that
                // one untick from clearing the whole cart.
                if (isChecked){
                    List<EXPGoodsCartItem> items = adapter.getmObjects();
                    for (EXPGoodsCartItem item : items) {
                        if (!item.checked) {
                            item.checked = true;
                            adapter.notifyItemChanged(item);
                        }
                    }
                }else if (CommonUtil.null2Boolean(adapter.getCheckedInfo().get("allcheck"))){
                    List<EXPGoodsCartItem> items = adapter.getmObjects();
                    for (EXPGoodsCartItem item : items) {
                        if (item.checked) {
                            item.checked = false;
                            adapter.notifyItemChanged(item);
                        }
                    }
                }
                // Recomputed after either branch, even when no item changed.
                HashMap<String,Object> map = adapter.getCheckedInfo();
                total_price.setText(map.get("total_price").toString());
            }
        });

        View bottomview = findViewById(io.dcloud.H54305372.R.id.bottom_lay);
        // mutate keeps the alpha change on this view's background and off any other view sharing
        // the drawable; 180 of 255 leaves it partly see-through.
        bottomview.getBackground().mutate().setAlpha(180);

        submmit_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only ticked items go to checkout; with none ticked a toast is shown and nothing
                // opens.
                List<EXPGoodsCartItem> list = adapter.getCheckedItems();
                if (list.size()<=0){
                    showToastMsg("请选择要结算的商品");
                    return;
                }
                MakeGoodsCartOrderActivity.toActivity(context,list);
            }
        });
    }

    @Override
    public void initData() {
       // The layout then calls onBGARefreshLayoutBeginRefreshing below, which resets paging and
       // loads the list.
       refreshLayout.beginRefreshing();
    }

    /**
     * currentPage is sent as the page parameter; flag 0 makes the response replace the list
     * instead of appending to it.
     */
    private int currentPage = 1;
    private int flag = 0;
    /**
     * Returned to the layout when it asks to load more; it starts false and the -3 branch sets it
     * false again.
     */
    private boolean isHasMore = false;

    /**
     * Only the first request shows the full-screen loading view; later refreshes rely on the
     * refresh header.
     */
    private boolean isFirstLoad = true;
    protected void initListData() {
        String url = CUrl.getMyGoodsCartList;
        Map<String,String> params = new HashMap<>();
        params.put("currentPage", currentPage+"");
        if (isFirstLoad) helper.showLoading("正在加载数据");
        HttpUtil.post(params, url,new BaseParser<EXPGoodsCart>() {

            @Override
            public void pareserAll(CoreDomain result, EXPGoodsCart data) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

                // With flag 0 the old rows are cleared first, so a refresh replaces the list
                // rather than duplicating it.
                if (flag==0){
                    adapter.clear();
                }
                adapter.addAll(data.items);
            }

            @Override
            public void pareserNetWorkError(String message) {
                // On failure the retry view names this method as the one to run again.
                showRetry(message,"initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String message) {
                showRetry(message, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain result, String message) {
                // A result code of -3 is handled apart: with rows already shown it turns off
                // load-more and keeps the list, with none it shows the empty view. Any other error
                // keeps the list and shows the message as a toast.
                if (result.getCode().longValue() == -3L) {
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else
                        showEmpty(message, "initListData");
                }else {
                    helper.restore();
                    showToastMsg(message);
                }
                // Both endings are called in every branch, so the spinner stops whichever gesture
                // started the request.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    /**
     * 购物车减少的数量
     */
    public void saveDecreaseGoodsCart(String goodId, String propertyId, String count){
        // Server errors are only shown as a toast; the count already lowered on screen is not put
        // back.
        String url = CUrl.saveDecreaseGoodsCart;
        Map<String, String> params = new HashMap<>();
        params.put("goodId",goodId+"");
        params.put("propertyId",propertyId+"");
        params.put("count",count+"");

        HttpUtil.post(params, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain result, String data) {
                closeProgressDialog();

            }

            @Override
            public void pareserNetWorkError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserSystemError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserError(CoreDomain result, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }
        });
    }

    /**
     * 加入购物车
     */
    public void saveToGoodsCart(String goodId, String propertyId, String count){
        // Used for the plus button with a count of "1"; as with the decrease, a failure leaves the
        // raised count on screen.
        String url = CUrl.saveToGoodsCart;
        Map<String, String> params = new HashMap<>();
        params.put("goodId",goodId+"");
        params.put("propertyId",propertyId+"");
        params.put("count",count+"");

        HttpUtil.post(params, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain result, String data) {
                closeProgressDialog();

            }

            @Override
            public void pareserNetWorkError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserSystemError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserError(CoreDomain result, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }
        });
    }

    /**
     * 删除
     */
    public void saveMoveFromGoodsCart(String[] items){
        // The ids are joined with commas, e.g. {"7","9"} becomes "7,9"; the single id passed from
        // onDelete is sent as is.
        String url = CUrl.saveMoveFromGoodsCart;
        Map<String, String> params = new HashMap<>();
        params.put("itemIds", TextUtils.join(",",items));

        HttpUtil.post(params, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain result, String data) {
                closeProgressDialog();

            }

            @Override
            public void pareserNetWorkError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserSystemError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserError(CoreDomain result, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }
        });
    }

    // 上拉加载更多
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The layout loads more only when this returns true, so with isHasMore false no further
        // page is asked for.
        return isHasMore;
    }

    // 下拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull always starts again from page one and replaces the list.
        currentPage = 1;
        flag = 0;
        initListData();
    }
}
