/*
 * Loads a single goods order from the server by the order id passed in the launch intent and fills
 * the detail screen with it. initData posts the id and, on success, hands the parsed detail to
 * setData, which fills the item grid, the status and time lines, and the price rows. The loaded
 * detail is kept in a field so the contact-service button can open its service URL later. Network
 * or system errors offer a retry through initData, while a server error shows an empty state.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.user.adapter.GoodsOrderChildListAdapter;
import com.ys.user.entity.EXPGoodsOrderDetail;
import com.ys.user.entity.EXPGoodsOrderItem;
import com.ys.util.CUrl;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.MyGridview;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 产品订单详情
 */
public class UserGoodsOrderDetailActivity extends CBaseActivity {


    /**
     * Puts the order id under "orderId"; setView reads that extra and initData sends it to the
     * server.
     */
    public static void toActivity(Context context, String orderId) {
        Intent it = new Intent(context, UserGoodsOrderDetailActivity.class);
        it.putExtra("orderId", orderId);
        context.startActivity(it);
    }


    GoodsOrderChildListAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.user_goods_order_detail_activity;
    }

    @ViewInject(R.id.order_sn)
    TextView order_sn;//订单号
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    @ViewInject(R.id.status)
    TextView status;//订单状态
    @ViewInject(R.id.shippingType)
    TextView shippingType;//物流信息
    @ViewInject(R.id.add_time)
    TextView add_time;
    @ViewInject(R.id.pay_time)
    TextView pay_time;

    @ViewInject(R.id.total_price)
    TextView total_price;
    @ViewInject(R.id.ship_price)
    TextView ship_price;
    @ViewInject(R.id.goods_price)
    TextView goods_price;
    @ViewInject(R.id.coupon_disc_price)
    TextView coupon_disc_price;

    @ViewInject(R.id.tel_lay)
    View tel_lay;
    @ViewInject(R.id.tohome_lay)
    View tohome_lay;




    private String orderId;
    /**
     * Lets only the first request show the full-screen loading view; it is cleared once a detail
     * loads.
     */
    Boolean isFirstLoad = true;

    @Override
    protected void setView() {
        setHeadText("订单详情");
        initLoadViewHelper(scrollView);
        // getExtras() must return a non-null bundle here, which toActivity guarantees by always
        // adding the order id.
        orderId = getIntent().getExtras().getString("orderId");
        adapter = new GoodsOrderChildListAdapter(context);
        item_gridview.setAdapter(adapter);
        tel_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a detail has loaded, because the service URL comes from
                // that response.
                if (goodsOrderDetail != null) {
                    WebUrlActivityNoTitleBar.toActivity(context, "联系客服", new String[]{goodsOrderDetail.service_url},"true");
                }
            }
        });


        tohome_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the main index screen by calling finishBesideActivity with
                // IndexMainActivity.
                AppContext.getInstance().finishBesideActivity(IndexMainActivity.class);
            }
        });
        bottom_line.setVisibility(View.GONE);
        initEventBus();
    }

    @ViewInject(R.id.item_gridview)
    MyGridview item_gridview;
    @ViewInject(R.id.bottom_line)
    View bottom_line;
    @ViewInject(cn.udesk.R.id.scrollView)
    ScrollView scrollView;

    /**
     * Posts the order id. The success path sets the views through setData, and the failure paths
     * name this method as the one to run again.
     */
    @Override
    public void initData() {
        String url = CUrl.getUserGoodsOrderDetail;
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(params, url, new BaseParser<EXPGoodsOrderDetail>() {
            @Override
            public void pareserAll(CoreDomain domain, EXPGoodsOrderDetail entity) {
                helper.restore();
                isFirstLoad = false;

                setData(entity);
            }

            @Override
            public void pareserNetWorkError(String errorMessage) {
                showRetry(errorMessage, "initData");
            }

            @Override
            public void pareserSystemError(String errorMessage) {
                showRetry(errorMessage, "initData");
            }

            @Override
            public void pareserError(CoreDomain domain, String errorMessage) {
                // A server-reported error shows the empty state with its message, not the retry
                // view that network and system errors use.
                showEmpty(errorMessage, "initData");
            }
        });
    }

    @Event(value = {R.id.head_operate})
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.head_operate:
                finish();
                break;


        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Null until initData succeeds; the contact-service click handler checks it before use.
     */
    private EXPGoodsOrderDetail goodsOrderDetail;

    /**
     * Fills every view from one detail response. totalPrice, ship_price and good_price have
     * toString() called on them, so they must be non-null.
     */
    public void setData(EXPGoodsOrderDetail entity) {
        this.goodsOrderDetail = entity;
        if (entity.goodItems != null) {
            for (EXPGoodsOrderItem goodsOrderItem : entity.goodItems) {
                // Refund is turned off on every item before it reaches the adapter, so the grid
                // shows no refund action on this screen.
                goodsOrderItem.can_refund = false;
            }
            adapter.addAll(entity.goodItems);
        }

        order_sn.setText(String.format("订单编号：%s", entity.order_id + ""));
        Spanned spanned;
        // From API 24 the flag-taking fromHtml overload is used with legacy mode; older devices
        // use the one-argument form, and both parse status_str as HTML.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(entity.status_str, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(entity.status_str);
        }
        status.setText(spanned);
        shippingType.setText(entity.shippingType + "");
        // A missing creation time hides its line, while a missing payment time keeps the line with
        // an empty value.
        if (entity.addTime != null) {
            add_time.setText(String.format("创建时间：%s", entity.addTime + ""));
        } else {
            add_time.setVisibility(View.GONE);
        }
        if (entity.payTime != null) {
            pay_time.setText(String.format("付款时间：%s", entity.payTime + ""));
        } else {
            pay_time.setText(String.format("付款时间：%s", ""));
        }

        int status = CommonUtil.null2Int(entity.status);
        if (status >= 30) {
            String shipTime = entity.shipTime;
        }
        total_price.setText("¥ " + entity.totalPrice.toString());
        ship_price.setText("¥ " + entity.ship_price.toString());
        goods_price.setText("¥ " + entity.good_price.toString());
        coupon_disc_price.setText(entity.coupon_disc_price);
        // The coupon row and its divider are shown together only when a coupon discount string is
        // present, and hidden together otherwise.
        if (!CommonUtil.isNullOrEmpty(entity.coupon_disc_price)) {
            findViewById(R.id.coupon_disc_pricee_price_line).setVisibility(View.VISIBLE);
            ((View) coupon_disc_price.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) coupon_disc_price.getParent()).setVisibility(View.GONE);
            findViewById(R.id.coupon_disc_pricee_price_line).setVisibility(View.GONE);
        }
    }


}
