/*
 * Shows one points-goods order. It reads the order id passed by toActivity, posts it to the
 * order-detail URL in initData, and setData copies the response into the order number, status,
 * shipping type, payment time, extra price, coupon discount and item grid. The stored response
 * also backs the customer-service link, which does nothing until a load has succeeded.
 * getOrderStatus is a static helper that turns a status code into a colored label.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.store.entity.EXPIntegralOrderGoodItem;
import com.ys.user.adapter.IntegralGoodsOrderChildListAdapter;
import com.ys.user.entity.EXPAddress;
import com.ys.user.entity.EXPIntegralGoodsOrderDetail;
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

public class UserIntegralGoodsOrderDetailActivity extends CBaseActivity {

    @ViewInject(R.id.tel_lay)
    View tel_lay;

    @ViewInject(R.id.tohome_lay)
    View tohome_lay;

    private String orderId;
    @ViewInject(R.id.order_sn)
    TextView order_sn;
    @ViewInject(R.id.status)
    TextView status;
    @ViewInject(R.id.shippingType)
    TextView shippingType;
    @ViewInject(R.id.pay_time)
    TextView pay_time;
    @ViewInject(R.id.item_gridview)
    MyGridview item_gridview;
    IntegralGoodsOrderChildListAdapter adapter;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    @ViewInject(cn.udesk.R.id.scrollView)
    ScrollView scrollView;

    @ViewInject(R.id.extra_price_line)
    View extra_price_line;

    @ViewInject(R.id.extra_price_lay)
    View extra_price_lay;

    @ViewInject(R.id.extra_price)
    TextView extra_price;

    @ViewInject(R.id.coupon_disc_price)
    TextView coupon_disc_price;

    /**
     * setView reads this "orderId" extra back and expects the intent to carry extras.
     */
    public static void toActivity(Context mContext, String orderId) {
        Intent intent = new Intent(mContext, UserIntegralGoodsOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        mContext.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.user_integralgoods_order_detail_activity;
    }

    @Override
    protected void setView() {
        setHeadText("订单详情");
        initLoadViewHelper(scrollView);
        orderId = getIntent().getExtras().getString("orderId");
        adapter = new IntegralGoodsOrderChildListAdapter(context);
        item_gridview.setAdapter(adapter);
        tel_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goodsOrderDetail is null until the first successful load, so early taps are
                // ignored.
                if (goodsOrderDetail != null) {
                    WebUrlActivityNoTitleBar.toActivity(context, "联系客服", new String[]{goodsOrderDetail.service_url}, "true");
                }
            }
        });

        tohome_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.getInstance().finishBesideActivity(IndexMainActivity.class);
            }
        });
        initEventBus();
    }

    @Override
    public void initData() {
        String url = CUrl.getUserIntegralGoodsOrderDetail;
        Map<String, String> params = new HashMap<>();
        // Concatenation sends the text "null" if no id was passed.
        params.put("orderId", orderId + "");
        // The loading view is shown only until one response succeeds.
        if (isFirstLoad)
            helper.showLoading("正在加载数据");
        HttpUtil.post(params, url, new BaseParser<EXPIntegralGoodsOrderDetail>() {
            @Override
            public void pareserAll(CoreDomain domain, EXPIntegralGoodsOrderDetail obj) {
                helper.restore();//成功
                isFirstLoad = false;
                setData(obj);
            }

            @Override
            public void pareserNetWorkError(String msg) {
                showRetry(msg, "initData");
            }

            @Override
            public void pareserSystemError(String msg) {
                showRetry(msg, "initData");
            }

            @Override
            public void pareserError(CoreDomain domain, String msg) {
                // A server-side error shows the empty view, whereas network and system failures
                // above show the retry view.
                showEmpty(msg, "initData");
            }
        });
    }

    Boolean isFirstLoad = true;

    /**
     * xUtils binds this to clicks on the header's head_operate view, and the click closes the
     * page.
     */
    @Event(value = R.id.head_operate)
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.head_operate:
                finish();
                break;
        }
    }

    /**
     * Maps the numeric status to a label and colors the whole label with one fixed color. The
     * known codes are -1 cancelled, 0 awaiting payment, 10 offline payment awaiting review, 20
     * paid awaiting shipment, 30 shipped, 40 received and complete, 45 return requested and 48
     * return refused. Any other code leaves the label empty, so the span covers zero characters.
     * For example, "30" gives 已发货 in that color.
     */
    public static CharSequence getOrderStatus(String statusStr) {
        String status = "";
        AppContext.getInstance().getResources();
        int color = Color.parseColor("#f38230");
        int statusInt = CommonUtil.null2Int(statusStr);
        switch (statusInt) {
            case -1:
                status = "已取消";
                break;
            case 0:
                status = "待付款";
                break;
            case 10:
                status = "线下支付待审核";
                break;
            case 20:
                status = "已付款，待发货";
                break;
            case 30:
                status = "已发货";
                break;
            case 40:
                status = "已收货完成";
                break;
            case 45:
                status = "申请退货";
                break;
            case 48:
                status = "拒绝退货申请";
                break;
            default:
                break;
        }
        SpannableStringBuilder style = new SpannableStringBuilder(status);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
        // SPAN_EXCLUSIVE_INCLUSIVE makes text appended at the end of the label take the same
        // color.
        style.setSpan(redSpan, 0, status.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;

    }

    private EXPIntegralGoodsOrderDetail goodsOrderDetail;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void setData(EXPIntegralGoodsOrderDetail orderData) {
        // Stored for the customer-service link before any view is filled.
        goodsOrderDetail = orderData;
        if (orderData.goodItems != null) {
            for (EXPIntegralOrderGoodItem item : orderData.goodItems) {
                // Every item's can_refund is forced to false before the adapter receives the
                // items. Items are appended, and a null list leaves the grid unchanged.
                item.can_refund = false;
            }
            adapter.addAll(orderData.goodItems);
        }
        order_sn.setText(String.format("订单编号：%s", "" + orderData.order_sn));
        status.setText(getOrderStatus("" + orderData.status));
        shippingType.setText("" + orderData.shippingType);
        EXPAddress address = orderData.address;
        // A missing pay time still shows the label, with an empty value.
        if (orderData.pay_time != null) {
            String pay_time_str = "" + orderData.pay_time;
            pay_time.setText(String.format("付款时间：%s", pay_time_str));
        } else
            pay_time.setText(String.format("付款时间：%s", ""));
        // The extra-price row and its divider are hidden when the value is null, zero or negative;
        // for example, 0 hides them, while 12.5 shows ¥12.5.
        if (orderData.total_extra_price != null && orderData.total_extra_price.floatValue() > 0) {
            extra_price.setText("¥" + orderData.total_extra_price.toString());
        } else {
            extra_price_lay.setVisibility(View.GONE);
            extra_price_line.setVisibility(View.GONE);
        }
        coupon_disc_price.setText(orderData.coupon_disc_price);
        // The coupon row and its divider are shown only when CommonUtil.isNullOrEmpty reports a
        // value, and the row is the TextView's direct parent.
        if (!CommonUtil.isNullOrEmpty(orderData.coupon_disc_price)) {
            findViewById(R.id.coupon_disc_pricee_price_line).setVisibility(View.VISIBLE);
            ((View) coupon_disc_price.getParent()).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.coupon_disc_pricee_price_line).setVisibility(View.GONE);
            ((View) coupon_disc_price.getParent()).setVisibility(View.GONE);
        }
    }
}
