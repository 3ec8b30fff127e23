/*
 * Builds, prices and submits an order from shopping-cart items. The items passed in the intent
 * become postItems, a list of id, goods, spec and count values. initOrderData sends postItems with
 * the chosen coupon and balance flag to get a priced order, and setData shows that order and
 * refills postItems from the server's items. Changing the coupon, the balance checkbox or the item
 * adapter reruns the pricing request. Submitting checks the address and payment method, posts the
 * same items with shipping and message, then opens payment or the order list, asks the server to
 * remove those items from the cart, and closes.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.alipay.AlipayUtil;
import com.ys.alipay.PayResult;
import com.ys.base.CBaseActivity;
import com.ys.user.adapter.MakeGoodsOrderChildListAdapter;
import com.ys.user.entity.EXPAddress;
import com.ys.user.entity.EXPGoodsCartItem;
import com.ys.user.entity.EXPGoodsOrderBase;
import com.ys.user.entity.EXPGoodsOrderItem;
import com.ys.user.entity.EXPMakeGoodsOrder;
import com.ys.user.entity.EXPUserCoupon;
import com.ys.user.view.CouponSelectView;
import com.ys.user.view.PaymentItemView;
import com.ys.user.vo.EXPGoodsCartVo;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.MyGridview;

import de.greenrobot.event.EventBus;

import io.dcloud.H54305372.R;
import io.dcloud.H54305372.wxapi.PayResultEvent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MakeGoodsCartOrderActivity extends CBaseActivity {

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    @ViewInject(R.id.address_lay)
    View address_lay;
    @ViewInject(R.id.trueName)
    TextView trueName;
    @ViewInject(R.id.address)
    TextView address;

    @ViewInject(R.id.item_gridview)
    MyGridview item_gridview;

    MakeGoodsOrderChildListAdapter adapter;
    @ViewInject(R.id.paymentItemView)
    PaymentItemView paymentItemView;

    @ViewInject(cn.udesk.R.id.scrollView)
    ScrollView scrollView;
    @ViewInject(R.id.couponSelectView)
    CouponSelectView couponSelectView;

    @ViewInject(R.id.balance_dctd_amount)
    CheckBox balance_dctd_amount;

    @ViewInject(R.id.msg)
    EditText msg;


    @ViewInject(R.id.total_integral)
    TextView total_integral;
    @ViewInject(R.id.good_price)
    TextView good_price;
    @ViewInject(R.id.ship_price)
    TextView ship_price;
    @ViewInject(R.id.member_disc_amount)
    TextView member_disc_amount;

    @ViewInject(R.id.submmit_lay)
    View submmit_lay;

    @ViewInject(R.id.shipType_1)
    RadioButton shipType_1;
    @ViewInject(R.id.shipType_2)
    RadioButton shipType_2;

    /**
     * Last priced order from the server. It is null until the first initOrderData succeeds, and
     * submit, address picking and refreshData all check for that.
     */
    EXPMakeGoodsOrder makeGoodsOrder;
    private static String orderId = "";
    private String order_id = null;
    /**
     * Chooses the full-page loading view for the first pricing request and a progress dialog for
     * later ones; it is set false on the first success.
     */
    Boolean isFirstLoad = true;

    /**
     * The list is cast to Serializable, so callers must pass a serializable list implementation
     * such as ArrayList.
     */
    public static void toActivity(Context context, List<EXPGoodsCartItem> items) {
        Intent intent = new Intent(context, MakeGoodsCartOrderActivity.class);
        intent.putExtra("items", (Serializable) items);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.make_goods_order_activity;
    }

    @Override
    protected void setView() {

        // Each cart item is reduced to id, goods id, spec id and count, the form sent as the goods
        // parameter.
        List<EXPGoodsCartItem> itms = (List<EXPGoodsCartItem>) getIntent().getSerializableExtra("items");
        for (EXPGoodsCartItem item : itms) {
            postItems.add(new EXPGoodsCartVo(item.id, item.goods_id, item.spec_id, item.count));
        }

        initEventBus();
        alipayUtil = new AlipayUtil(context, mHandler);

        setHeadText("订单确认");
        initLoadViewHelper(scrollView);

        // When the item adapter reports a change, postItems is rebuilt from
        // makeGoodsOrder.goodItems before repricing, so the request carries the counts currently
        // held there.
        adapter = new MakeGoodsOrderChildListAdapter(context, new MakeGoodsOrderChildListAdapter.OnCallBackListener() {
            @Override
            public void refreshData() {
                if (null != makeGoodsOrder && null != makeGoodsOrder.goodItems) {
                    postItems.clear();
                    for (EXPGoodsOrderItem orderItem : makeGoodsOrder.goodItems) {
                        postItems.add(new EXPGoodsCartVo(orderItem.id, orderItem.goods_id, orderItem.spec_id, orderItem.count));
                    }
                }
                MakeGoodsCartOrderActivity.this.refreshData();
            }
        });

        item_gridview.setAdapter(adapter);

        // The address picker gets the current address id, or an empty string when none is chosen.
        address_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != makeGoodsOrder && null != makeGoodsOrder.address) {
                    SelectUserAddressListActivity.toActivity(context, makeGoodsOrder.address.id);
                } else {
                    SelectUserAddressListActivity.toActivity(context, "");
                }
            }
        });

        //优惠券选择后数据更新
        couponSelectView.setOnCouponSelectLinstener(new CouponSelectView.OnCouponSelectLinstener() {
            @Override
            public void onSelected(EXPUserCoupon coupon) {
                initOrderData();
            }
        }, "1");

        // The coupon view is given the same list object that setData later clears and refills, so
        // it sees the current items.
        couponSelectView.setGoodsItems(postItems);

        // Toggling balance deduction reprices, because the server computes the totals from
        // use_balance.
        balance_dctd_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initOrderData();
            }
        });

        // A tap on submit does nothing until a priced order has loaded.
        submmit_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != makeGoodsOrder) {
                    sunmmitData(makeGoodsOrder);
                }
            }
        });
    }

    /**
     * Updates the order in memory and the labels only, without a new pricing request. The address
     * label joins areaName and address with no separator.
     */
    public void onSelectAddress(EXPAddress item) {
        if (null != address && null != makeGoodsOrder) {
            makeGoodsOrder.address = item;
            if (null != makeGoodsOrder.address) {
                trueName.setText("" + item.trueName);
                address.setText("" + item.areaName + item.address);
            } else {
                trueName.setText("请选择送货地址");
                address.setText("");
            }
        }
    }

    @Override
    public void initData() {
        initOrderData();
    }

    /**
     * Sends an optional coupon_id, goods as a JSON array of postItems, and use_balance as "true"
     * or "false". For example, one item with count 2 sends a goods array holding one object with
     * count 2. Success goes to setData. A business error shows the message and closes the screen,
     * so an order the server rejects never reaches submit.
     */
    public void initOrderData() {
        String url = CUrl.makeGoodsCartOrder;
        Map<String, String> map = new HashMap<>();
        if (null != couponSelectView.coupon) {
            map.put("coupon_id", "" + couponSelectView.coupon.id);
        }
        map.put("goods", "" + JSON.toJSONString(postItems));

        if (balance_dctd_amount.isChecked()) {
            map.put("use_balance", "true");
        } else {
            map.put("use_balance", "false");
        }

        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        } else {
            showProgressDialog("", false);
        }

        HttpUtil.post(map, url, new BaseParser<EXPMakeGoodsOrder>() {

            @Override
            public void pareserAll(CoreDomain core, EXPMakeGoodsOrder result) {
                closeProgressDialog();
                helper.restore();
                isFirstLoad = false;
                setData(result);
            }

            @Override
            public void pareserNetWorkError(String message) {
                // Network and system errors offer a retry naming initData, which reruns this
                // request.
                showRetry(message, "initData");
            }

            @Override
            public void pareserSystemError(String message) {
                showRetry(message, "initData");
            }

            @Override
            public void pareserError(CoreDomain core, String message) {
                closeProgressDialog();
                helper.restore();
                showToastMsg(message);
                finish();
            }
        });
    }

    /**
     * Reprices only after a first priced order exists.
     */
    public void refreshData() {
        if (null != makeGoodsOrder) {
            initOrderData();
        }
    }

    /**
     * Shared item list. It is filled from the intent, replaced from each priced order, sent as
     * goods in both pricing and submit requests, and used for removing items from the cart.
     */
    private List<EXPGoodsCartVo> postItems = new ArrayList<>();

    //提交订单
    public void sunmmitData(EXPMakeGoodsOrder dataObj) {

        // When order_id holds a value, no new order is posted; the detail screen for that order
        // opens instead.
        if (!CommonUtil.isNullOrEmpty(order_id)) {
            GoodsOrderDetailActivity.toActivity(context, "" + order_id);
            finish();
        } else {
            // The checks run in this order: address, address id, payment method. The first failure
            // shows its message and nothing is sent.
            if (dataObj.address == null) {
                showToastMsg("请选择收货地址");
                return;
            }
            if (CommonUtil.isNullOrEmpty(dataObj.address.id)) {
                showToastMsg("收货地址选择不争确");
                return;
            }
            if (paymentItemView.getCheckedPayment() == null) {
                showToastMsg("请选择支付方式");
                return;
            }

            String url = CUrl.submmitGoodsCartOrderNew;
            Map<String, String> map = new HashMap<>();

            map.put("goods", "" + JSON.toJSONString(postItems));

            map.put("addressId", "" + dataObj.address.id);

            if (null != couponSelectView.coupon) {
                map.put("coupon_id", "" + couponSelectView.coupon.id);
            }

            map.put("paymentId", "" + paymentItemView.getCheckedPayment().id);

            // shippingType is left out when neither option is checked.
            if (shipType_1.isChecked()) {
                map.put("shippingType", "express");
            } else if (shipType_2.isChecked()) {
                map.put("shippingType", "pickedup");
            }

            if (balance_dctd_amount.isChecked()) {
                map.put("use_balance", "true");
            } else {
                map.put("use_balance", "false");
            }

            map.put("msg", "" + msg.getText().toString());

            showProgressDialog("正在提交订单", false);

            HttpUtil.post(map, url, new BaseParser<EXPGoodsOrderBase>() {
                @Override
                public void pareserAll(CoreDomain core, EXPGoodsOrderBase results) {
                    closeProgressDialog();

                    // Code 9 opens payment with the new order's id and pay_price; any other
                    // success code opens the order list with argument 2. In both cases the cart
                    // cleanup runs next, and that cleanup finishes this screen.
                    if (core.getCode() == 9) {
                        //到付款，直接跳转支付
                        GoodsOrderPaymentActivity.toActivity(context, results.id, results.pay_price);
                    } else {
                        GoodsOrderListActivity.toActivity(context, 2);
                    }

                    saveMoveFromGoodsCart();
                }

                @Override
                public void pareserNetWorkError(String message) {
                    // On failure the screen stays open with its inputs kept, so the user can
                    // submit again.
                    closeProgressDialog();
                    showToastMsg(message);
                }

                @Override
                public void pareserSystemError(String message) {
                    closeProgressDialog();
                    showToastMsg(message);
                }

                @Override
                public void pareserError(CoreDomain core, String message) {
                    closeProgressDialog();
                    showToastMsg(message);

                }
            });
        }
    }

    @Event({R.id.head_operate})
    void onclick(View v) {
        if (v.getId() == R.id.head_operate) {
            finish();
        }
    }

    public void onEventMainThread(PayResultEvent event) {
    }

    /**
     * Sends the submitted item ids joined by commas; for example, ids "11" and "12" give itemIds
     * "11,12". On success a running cart screen reloads, and every outcome finishes this screen.
     */
    public void saveMoveFromGoodsCart() {
        List<String> itemIds = new ArrayList<>();
        for (EXPGoodsCartVo vo : postItems) {
            itemIds.add(vo.id);
        }

        String url = CUrl.saveMoveFromGoodsCart;
        Map<String, String> map = new HashMap<>();

        map.put("itemIds", TextUtils.join(",", itemIds));

        HttpUtil.post(map, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain core, String results) {
                closeProgressDialog();
                // The cart screen reloads only if it is still running; otherwise nothing is
                // refreshed.
                GoodsCartActivity cartActivity = (GoodsCartActivity) appContext.getRuningActivity(GoodsCartActivity.class);
                if (null != cartActivity) {
                    cartActivity.initData();
                }
                finish();
            }

            @Override
            public void pareserNetWorkError(String message) {
                closeProgressDialog();
                finish();
            }

            @Override
            public void pareserSystemError(String message) {
                closeProgressDialog();
                finish();
            }

            @Override
            public void pareserError(CoreDomain core, String message) {
                closeProgressDialog();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores the priced order and rebuilds postItems from its goodItems, so later requests use the
     * server's lines. When goodItems is null, the previous list is kept.
     */
    private void setData(EXPMakeGoodsOrder mdata) {
        makeGoodsOrder = mdata;

        if (null != makeGoodsOrder.goodItems) {
            postItems.clear();
            for (EXPGoodsOrderItem orderItem : makeGoodsOrder.goodItems) {
                postItems.add(new EXPGoodsCartVo(orderItem.id, orderItem.goods_id, orderItem.spec_id, orderItem.count));
            }
        }
        couponSelectView.setGoodsItems(postItems);
        couponSelectView.refreshData();

        if (null != mdata.goodItems) {
            adapter.clear();
            adapter.addAll(mdata.goodItems);
        }

        if (null != mdata.address) {
            trueName.setText("" + mdata.address.trueName);
            address.setText("" + mdata.address.address);
        } else {
            trueName.setText("请选择送货地址");
            address.setText("");
        }

        // A shipping name that matches neither value leaves both options as they were.
        if (null != mdata.shippingType) {
            if (mdata.shippingType.name.equals("express")) {
                shipType_1.setChecked(true);
            }

            if (mdata.shippingType.name.equals("pickedup")) {
                shipType_2.setChecked(true);
            }
        }

        // The totals come straight from the priced order, each prefixed with the yuan sign.
        total_integral.setText("¥ " + makeGoodsOrder.total_price.toString());
        ship_price.setText("¥ " + makeGoodsOrder.ship_price.toString());
        good_price.setText("¥ " + makeGoodsOrder.good_price.toString());
        member_disc_amount.setText("¥ " + makeGoodsOrder.member_disc_amount.toString());

        paymentItemView.setData(mdata.payments);

        // The balance option appears only for a non-zero amount, and abs() means a negative amount
        // shows too. For 15.00, the label reads the available balance as 15.00 yuan.
        if (null != mdata.balance_dctd_amount && mdata.balance_dctd_amount.abs().floatValue() > 0) {
            ((View) balance_dctd_amount.getParent()).setVisibility(View.VISIBLE);
            balance_dctd_amount.setText(String.format("可用余额%s元", mdata.balance_dctd_amount.toString()));
        } else {
            // The option is unchecked before it is hidden, so the next request sends use_balance
            // false.
            balance_dctd_amount.setChecked(false);
            ((View) balance_dctd_amount.getParent()).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are also forwarded to the coupon view, which handles them itself.
        super.onActivityResult(requestCode, resultCode, data);
        if (null != couponSelectView) {
            couponSelectView.onActivityResult(requestCode, resultCode, data);
        }
    }

    private AlipayUtil alipayUtil;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only what 1 is handled, and its obj must be the result map that PayResult wraps.
                // Both the success and the confirming status post code 0, so subscribers tell them
                // apart only by the message.
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    alipayUtil.closeDialog();
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        EventBus.getDefault().post(new PayResultEvent(0, "支付成功"));
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为"8000"则代表支付结果确认中
                        EventBus.getDefault().post(new PayResultEvent(0, "支付结果确认中"));
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        EventBus.getDefault().post(new PayResultEvent(-1, "支付失败"));
                    }
                }
                break;
            }
        }
    };

}
