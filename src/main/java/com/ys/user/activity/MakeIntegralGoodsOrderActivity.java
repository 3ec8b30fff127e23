/*
 * Builds the screen that confirms an exchange of points for goods and submits it, sending any cash
 * part to WeChat Pay or Alipay. setView reads goodId, propertyId and count from the launching
 * intent and seeds postItems. initData and initOrderData post these values, with the chosen coupon
 * and the balance flag, to get a priced order preview; setData renders it and stores it in
 * makeIntegralGoodsOrder. A coupon pick, a balance toggle or a quantity change in the adapter runs
 * that preview again. Submitting posts the first goods line with the address, message, shipping,
 * coupon, balance and payment choices, and PayResultEvent carries the payment outcomes to
 * onEventMainThread.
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

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.alipay.AlipayUtil;
import com.ys.alipay.PayResult;
import com.ys.base.CBaseActivity;
import com.ys.store.entity.EXPIntegralOrderGoodItem;
import com.ys.user.adapter.MakeIntegralGoodsOrderChildListAdapter;
import com.ys.user.entity.EXPAddress;
import com.ys.user.entity.EXPMakeIntegralGoodsOrder;
import com.ys.user.entity.EXPPayment;
import com.ys.user.entity.EXPUserCoupon;
import com.ys.user.entity.PayParameter;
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
import io.dcloud.H54305372.wxapi.WXpayUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MakeIntegralGoodsOrderActivity extends CBaseActivity {

    @ViewInject(R.id.paymentItemView)
    PaymentItemView paymentItemView;
    @ViewInject(R.id.balance_dctd_amount)
    CheckBox balance_dctd_amount;


    //选择地址图标
    @ViewInject(R.id.address_lay)
    View address_lay;
    //收货人
    @ViewInject(R.id.trueName)
    TextView trueName;
    //收货地址
    @ViewInject(R.id.address)
    TextView address;
    //物流方式
    @ViewInject(R.id.shipType_1)
    RadioButton shipType_1;
    @ViewInject(R.id.shipType_2)
    RadioButton shipType_2;

    //物流费
    @ViewInject(R.id.ship_price)
    TextView ship_price;

    @ViewInject(R.id.extra_price_lay)
    View extra_price_lay;
    @ViewInject(R.id.extra_price_line)
    View extra_price_line;
    //额外费用
    @ViewInject(R.id.extra_price)
    TextView extra_price;

    //订单留言
    @ViewInject(R.id.msg)
    EditText msg;
    //提交 按钮
    @ViewInject(R.id.submmit_lay)
    View submmit_lay;

    @ViewInject(R.id.integral_info_tv)
    TextView integral_info_tv;
    @ViewInject(R.id.total_integral)
    TextView total_integral;

    @ViewInject(cn.udesk.R.id.scrollView)
    ScrollView scrollView;
    @ViewInject(R.id.couponSelectView)
    CouponSelectView couponSelectView;
    /**
     * True until the first preview succeeds; it picks the full-page loading view for that load and
     * a progress dialog for every later reload.
     */
    Boolean isFirstLoad = true;
    @ViewInject(R.id.item_gridview)
    MyGridview item_gridview;

    MakeIntegralGoodsOrderChildListAdapter adapter;
    /**
     * Latest server preview, assigned only in setData; it stays null until the first preview
     * arrives, so a submit click before then does nothing.
     */
    EXPMakeIntegralGoodsOrder makeIntegralGoodsOrder;


    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    /**
     * Goods lines for coupon matching and submission: seeded with one line from the intent, then
     * rebuilt from each preview's goodItems; submission reads only index 0.
     */
    private List<EXPGoodsCartVo> postItems = new ArrayList<>();
    private AlipayUtil alipayUtil;


    /**
     * count travels as a string; it is sent unchanged in preview requests and converted with
     * CommonUtil.null2Int only when building a goods line.
     */
    public static void toActivity(Context context, String goodId, String propertyId, String count) {
        Intent mIntent = new Intent(context, MakeIntegralGoodsOrderActivity.class);
        mIntent.putExtra("goodId", goodId);
        mIntent.putExtra("propertyId", propertyId);
        mIntent.putExtra("count", count);
        context.startActivity(mIntent);

    }

    private String goodId, propertyId, count;

    @Override
    protected void setView() {
        setHeadText("订单确认");
        initLoadViewHelper(scrollView);
        initEventBus();
        alipayUtil = new AlipayUtil(context, mHandler);
        goodId = getIntent().getExtras().getString("goodId");
        propertyId = getIntent().getExtras().getString("propertyId");
        count = getIntent().getExtras().getString("count");
        // The starting line is built from the intent values before any preview exists, so
        // couponSelectView has goods to work with from the start.
        this.postItems.add(new EXPGoodsCartVo("", this.goodId, this.propertyId, CommonUtil.null2Int(this.count)));


        // The adapter's refreshData callback re-syncs postItems and count from the current
        // preview, then requests a new preview.
        adapter = new MakeIntegralGoodsOrderChildListAdapter(context, new MakeIntegralGoodsOrderChildListAdapter.OnCallBackListener() {
            @Override
            public void refreshData() {
                MakeIntegralGoodsOrderActivity.this.refreshData();
            }
        });
        item_gridview.setAdapter(adapter);
        address_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (makeIntegralGoodsOrder != null && makeIntegralGoodsOrder.address != null) {
                    UserAddressListActivity.toActivity(context);
                } else {
                    UserAddressListActivity.toActivity(context);
                }
            }
        });
        submmit_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (makeIntegralGoodsOrder != null) {
                    sunmmitData(makeIntegralGoodsOrder);
                }
            }
        });
        // Any coupon pick runs the preview again so the shown totals include that coupon.
        couponSelectView.setOnCouponSelectLinstener(new CouponSelectView.OnCouponSelectLinstener() {
            @Override
            public void onSelected(EXPUserCoupon coupon) {
                initOrderData();
            }
        }, "2");

        couponSelectView.setGoodsItems(postItems);
        // Toggling balance use runs the preview again, because use_balance is part of the preview
        // request.
        balance_dctd_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initOrderData();
            }
        });

    }

    /**
     * Takes an address chosen elsewhere and changes only the in-memory preview and its two labels,
     * with the area name placed before the street address; it is ignored before the first preview,
     * and the next preview replaces makeIntegralGoodsOrder and this address with it.
     */
    public void onSelectAddress(EXPAddress address) {
        if (this.address != null && makeIntegralGoodsOrder != null) {
            makeIntegralGoodsOrder.address = address;
            if (makeIntegralGoodsOrder.address != null) {
                trueName.setText("" + address.trueName);
                this.address.setText("" + (address.areaName + address.address));
            } else {
                trueName.setText("请选择送货地址");
                this.address.setText("");
            }
        }
    }

    @Override
    public void initData() {
        initOrderData();
    }

    /**
     * Asks the server for a priced preview using the scalar goodId, propertyId and count fields
     * rather than postItems; refreshData keeps count equal to the last goods line before calling
     * this.
     */
    public void initOrderData() {
        String url = CUrl.makeIntegralGoodsOrder;
        Map<String, String> map = new HashMap<>();
        map.put("goodId", "" + this.goodId);
        map.put("propertyId", "" + this.propertyId);
        map.put("count", "" + this.count);
        // coupon_id is added only when a coupon is chosen; use_balance is always sent, as true or
        // false.
        if (couponSelectView.coupon != null) {
            map.put("coupon_id", "" + couponSelectView.coupon.id);
        }
        if(balance_dctd_amount.isChecked()){
            map.put("use_balance", "true");
        }else {
            map.put("use_balance", "false");
        }
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        } else {
            showProgressDialog("", false);
        }
        HttpUtil.post(map, url, new BaseParser<EXPMakeIntegralGoodsOrder>() {
            // On success both loaders are dismissed and the preview is rendered; clearing
            // isFirstLoad makes later reloads use the progress dialog.
            @Override
            public void pareserAll(CoreDomain coreDomain, EXPMakeIntegralGoodsOrder makeIntegralGoodsOrder) {
                closeProgressDialog();
                helper.restore();
                isFirstLoad = false;
                setData(makeIntegralGoodsOrder);
            }

            // Network and system errors offer a retry that calls initData, which reads the coupon
            // and balance state again at that moment.
            @Override
            public void pareserNetWorkError(String mess) {
                showRetry(mess, "initData");
            }

            @Override
            public void pareserSystemError(String mess) {
                showRetry(mess, "initData");
            }

            // A server-reported error shows its message and closes the activity.
            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                closeProgressDialog();
                helper.restore();
                showToastMsg(message);
                finish();
            }
        });
    }

    /**
     * Does nothing before a preview exists. Otherwise it rebuilds postItems from goodItems and
     * sets count to the last line's count; for example, one line with count 3 makes the next
     * request send count=3. Then it reloads.
     */
    public void refreshData() {
        if (makeIntegralGoodsOrder != null) {
            if (makeIntegralGoodsOrder.goodItems != null) {

                this.postItems.clear();
                for (EXPIntegralOrderGoodItem event : makeIntegralGoodsOrder.goodItems) {
                    this.count = "" + event.count;
                    this.postItems.add(new EXPGoodsCartVo("", event.goods_id, event.property_id, event.count));
                }
            }
            initData();
        }
    }

    /**
     * Checks run in order: missing address, empty address id, then a payment method only when
     * pay_price is non-zero; each failed check shows a toast and posts nothing.
     */
    public void sunmmitData(EXPMakeIntegralGoodsOrder makeOrder) {
        if (makeOrder.address == null) {
            showToastMsg("请选择收货地址");
            return;
        }
        if (CommonUtil.isNullOrEmpty(makeOrder.address.id)) {
            showToastMsg("收货地址选择不争确");
            return;
        }
        String url = CUrl.saveExchangeIntegralGoods;
        Map<String, String> map = new HashMap<>();
        // Only the first goods line is submitted.
        map.put("goodId", "" + this.postItems.get(0).goodId);
        map.put("propertyId", "" + this.postItems.get(0).propertyId);
        map.put("count", "" + this.postItems.get(0).count);
        //收货地址id
        map.put("addressId", "" + makeOrder.address.id);

        map.put("msg", msg.getText().toString());

        //配送方式
        if (shipType_1.isChecked()) {
            // The first radio sends express and the second sends pickedup; if neither is checked,
            // the request leaves out shippingType.
            map.put("shippingType", "express");
        } else if (shipType_2.isChecked()) {
            map.put("shippingType", "pickedup");
        }
        //优惠券
        if (couponSelectView.coupon != null) {
            map.put("coupon_id", "" + couponSelectView.coupon.id);
        }
        if(balance_dctd_amount.isChecked()){
            map.put("use_balance", "true");
        }else {
            map.put("use_balance", "false");
        }

        // Uses the magnitude of pay_price, so any non-zero amount requires a chosen payment method
        // and adds its id as paymentId.
        if (makeOrder.pay_price != null && makeOrder.pay_price.abs().floatValue() > 0) {
            if (paymentItemView.getCheckedPayment() == null) {
                showToastMsg("请选择支付方式");
                return;
            }
            map.put("paymentId", "" + paymentItemView.getCheckedPayment().id);
        }

        showProgressDialog("正在进行兑换", false);
        HttpUtil.post(map, url, new BaseParser<PayParameter>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, PayParameter entity) {
                closeProgressDialog();
                // A null PayParameter means nothing is left to pay: the server message is shown,
                // the order list opens and this screen closes. Otherwise ename wxpay goes to
                // WeChat Pay and any other value goes to Alipay.
                if (entity == null) {
                    showToastMsg(coreDomain.getMessage());
                    IntegralGoodsOrderListActivity.toActivity(context,0);
                    finish();
                } else if (entity.ename.equals("wxpay")) {
                    WXpayUtil.getInstance().directPay(entity.order_info, context);
                } else {
                    try {
                        // If Alipay cannot start, a failure event is posted so onEventMainThread
                        // still runs its usual close-out.
                        alipayUtil.payOrderInfo(entity.order_info);
                    } catch (Exception e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new PayResultEvent(-1, "支付失败"));
                    }
                }
            }

            // Submission errors only show a toast and keep the screen open, so the user can submit
            // again.
            @Override
            public void pareserNetWorkError(String mess) {
                closeProgressDialog();
                showToastMsg(mess);
            }

            @Override
            public void pareserSystemError(String mess) {
                closeProgressDialog();
                showToastMsg(mess);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }
        });
    }

    @Event(value = {R.id.head_operate}, type = View.OnClickListener.class)
    void onclick(View v) {
        if (v.getId() == R.id.head_operate) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Mirrors the preview into the grid, postItems, coupon view, address, shipping choice, totals
     * and payment section. For example, total_integral 200 with pay_price 5.00 shows both the
     * points and ¥5.00, while a null or zero pay_price shows only the points and hides the payment
     * picker and its divider.
     */
    private void setData(EXPMakeIntegralGoodsOrder makeOrder) {

        makeIntegralGoodsOrder = makeOrder;
        if (makeOrder.goodItems != null) {
            adapter.clear();
            adapter.addAll(makeOrder.goodItems);

        }
        if (makeOrder.goodItems != null) {
            this.postItems.clear();
            for (EXPIntegralOrderGoodItem event : makeOrder.goodItems) {
                this.postItems.add(new EXPGoodsCartVo("", event.goods_id, event.property_id, event.count));
            }
        }
        couponSelectView.refreshData();
        if (makeOrder.address != null) {
            trueName.setText("" + makeOrder.address.trueName);
            address.setText("" + makeOrder.address.address);
        } else {
            trueName.setText("请选择送货地址");
            address.setText("");
        }

        if (makeOrder.shippingType != null) {
            if (makeOrder.shippingType.name.equals("express")) {
                shipType_1.setChecked(true);
            }
            if (makeOrder.shippingType.name.equals("pickedup")) {
                shipType_2.setChecked(true);
            }
        }
        if (makeOrder.pay_price != null && makeOrder.pay_price.floatValue() > 0) {
            total_integral.setText(makeIntegralGoodsOrder.total_integral + "积分 + ¥" + makeOrder.pay_price.toString());
        } else {
            total_integral.setText(makeIntegralGoodsOrder.total_integral + "积分");
        }
        integral_info_tv.setText(String.format("%s 消费积分 + %s 推荐积分", "" + makeIntegralGoodsOrder.total_integral, "" + makeIntegralGoodsOrder.total_invite_integral));
        ship_price.setText("¥ " + makeIntegralGoodsOrder.trans_fee.toString());
        paymentItemView.setData(makeOrder.payments);
        if (makeIntegralGoodsOrder.pay_price != null && makeIntegralGoodsOrder.pay_price.floatValue() > 0) {
            paymentItemView.setVisibility(View.VISIBLE);
            findViewById(R.id.payment_line).setVisibility(View.VISIBLE);
        } else {
            paymentItemView.setVisibility(View.GONE);
            findViewById(R.id.payment_line).setVisibility(View.GONE);
        }
        if (makeOrder.total_extra_price != null && makeOrder.total_extra_price.floatValue() > 0) {
            extra_price.setText("¥" + makeOrder.total_extra_price.toString());
        } else {
            extra_price_lay.setVisibility(View.GONE);
            extra_price_line.setVisibility(View.GONE);
        }
        // Without a positive balance deduction the checkbox is unchecked and its row hidden, so
        // later requests send use_balance=false.
        if (makeOrder.balance_dctd_amount == null || makeOrder.balance_dctd_amount.abs().floatValue() <= 0) {
            balance_dctd_amount.setChecked(false);
            ((View) balance_dctd_amount.getParent()).setVisibility(View.GONE);
        } else {
            ((View) balance_dctd_amount.getParent()).setVisibility(View.VISIBLE);
            balance_dctd_amount.setText(String.format("可用余额%s元", makeOrder.balance_dctd_amount.toString()));
        }
    }

    /**
     * greenrobot EventBus calls this on the main thread for every payment outcome, success or
     * failure alike: it closes both payment dialogs, shows the message, opens the order list and
     * finishes.
     */
    public void onEventMainThread(PayResultEvent event) {
        WXpayUtil.getInstance().closeDialog();
        alipayUtil.closeDialog();
        showToastMsg(event.getMessage());
        IntegralGoodsOrderListActivity.toActivity(context,0);
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.make_integralgoods_order_activity;
    }

    /**
     * Receives the results that AlipayUtil, built in setView with this handler, sends back; a what
     * of 1 carries the Alipay result map.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 支付宝支付结果
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    alipayUtil.closeDialog();
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new PayResultEvent(0, "支付成功"));
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // Status 8000 is also posted with code 0, as success is, but with a
                        // pending-confirmation message; every other status posts -1.
                        EventBus.getDefault().post(new PayResultEvent(0, "支付结果确认中"));
                    } else {
                        EventBus.getDefault().post(new PayResultEvent(-1, "支付失败"));
                    }
                    break;
                }
            }
        }
    };

    /**
     * Hands every activity result to couponSelectView after the base class has handled it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (couponSelectView != null) {
            couponSelectView.onActivityResult(requestCode, resultCode, data);
        }
    }
}
