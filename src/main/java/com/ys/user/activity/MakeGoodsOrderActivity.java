/*
 * Confirms a goods purchase: it prices the order on the server, shows the items, prices, address
 * and payment choices, and then submits the order. The launch extras seed a one-item cart list
 * that is posted to the pricing endpoint. Each priced reply replaces that list with the server's
 * items, so every later coupon, balance or item change re-prices from the server's own view of the
 * cart. Submitting sends the same list with the address, payment, shipping type and message. The
 * reply then opens either the payment screen or the order list.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MakeGoodsOrderActivity extends CBaseActivity {

    private static String orderId = "";

    //商品列表
    @ViewInject(R.id.item_gridview)
    MyGridview item_gridview;
    //用户名
    @ViewInject(R.id.trueName)
    TextView trueName;
    //地址
    @ViewInject(R.id.address)
    TextView address;
    //地址
    @ViewInject(R.id.address_lay)
    View address_lay;

    //提交布局
    @ViewInject(R.id.submmit_lay)
    View submmit_lay;

    //给卖家留言
    @ViewInject(R.id.msg)
    EditText msg;
    //商品总额
    @ViewInject(R.id.good_price)
    TextView good_price;
    //邮费
    @ViewInject(R.id.ship_price)
    TextView ship_price;
    //折扣
    @ViewInject(R.id.member_disc_amount)
    TextView member_disc_amount;


    //支付总价
    @ViewInject(R.id.total_integral)
    TextView total_integral;
    //支付方式选择器
    @ViewInject(R.id.paymentItemView)
    PaymentItemView paymentItemView;
    //优惠券选择器
    @ViewInject(R.id.couponSelectView)
    CouponSelectView couponSelectView;

    //使用配送
    @ViewInject(R.id.shipType_1)
    RadioButton shipType_1;
    //自提
    @ViewInject(R.id.shipType_2)
    RadioButton shipType_2;
    //预存款抵用
    @ViewInject(R.id.balance_dctd_amount)
    CheckBox balance_dctd_amount;


    /**
     * Latest priced order returned by the server; stays null until the first pricing call
     * succeeds, and submit and re-price are ignored until then.
     */
    EXPMakeGoodsOrder makeGoodsOrder;
    MakeGoodsOrderChildListAdapter adapter;
    /**
     * True only until the first successful pricing reply; it chooses between the full-page loading
     * view and a small progress dialog.
     */
    Boolean isFirstLoad=true;

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    @ViewInject(cn.udesk.R.id.scrollView)
    ScrollView scrollView;

    /**
     * When non-empty, tapping submit opens the order detail page instead of posting a new order.
     */
    private String order_id=null;
    private AlipayUtil alipayUtil;
    /**
     * Cart lines posted as JSON in the "goods" field of both the pricing and submit requests; it
     * is cleared and refilled in place, never reassigned.
     */
    private List<EXPGoodsCartVo> postItems= new ArrayList<EXPGoodsCartVo>();

    @Override
    protected int getContentView() {
        return R.layout.make_goods_order_activity;
    }


    /**
     * All three values travel as strings; count is parsed to an int only when the first cart line
     * is built.
     */
    public static void toActivity(Context context,String goodId ,String propertyId,String count) {
        Intent it = new Intent(context, MakeGoodsOrderActivity.class);
        it.putExtra("goodId", goodId);
        it.putExtra("propertyId", propertyId);
        it.putExtra("count", count);
        context.startActivity(it);
    }



    @Override
    protected void setView() {
        // The Alipay helper reports back through mHandler, so the handler must exist before this
        // line runs, which field initialisation ensures.
        alipayUtil=new AlipayUtil(context,mHandler);
        initEventBus();
        setHeadText("订单确认");
        initLoadViewHelper(scrollView);

        String  goodId         = getIntent().getExtras().getString("goodId");
        String  propertyId     = getIntent().getExtras().getString("propertyId");
        String  count          = getIntent().getExtras().getString("count");

        // The first cart line has an empty item id because nothing has been priced yet; a missing
        // or non-numeric count goes through CommonUtil.null2Int.
        postItems.add(new EXPGoodsCartVo("", goodId ,propertyId,CommonUtil.null2Int(count)));


        // When the adapter reports an item change, the cart list is rebuilt from
        // makeGoodsOrder.goodItems before re-pricing, so the request carries the adapter's current
        // counts.
        adapter =new MakeGoodsOrderChildListAdapter(context, new MakeGoodsOrderChildListAdapter.OnCallBackListener() {

            @Override
            public void refreshData() {
                if (makeGoodsOrder != null &&makeGoodsOrder.goodItems != null) {
                    postItems.clear();
                    for (EXPGoodsOrderItem it : makeGoodsOrder.goodItems) {
                        postItems.add(new EXPGoodsCartVo(it.id, it.goods_id, it.spec_id, it.count));
                    }
                }
                MakeGoodsOrderActivity.this.refreshData();
            }
        });

        item_gridview.setAdapter(adapter);


        // Either branch opens the address list, so a tap behaves the same with or without a chosen
        // address.
        address_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (makeGoodsOrder != null && makeGoodsOrder.address!=null) {
                    UserAddressListActivity.toActivity(context);
                } else {
                    UserAddressListActivity.toActivity(context);
                }

            }
        });


        submmit_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting needs a priced order, because the address and payment checks read
                // from it.
                if (makeGoodsOrder != null) {
                    sunmmitData(makeGoodsOrder);
                }
            }
        });

        // Picking a coupon re-prices the whole order so totals and discounts reflect it; the "1"
        // argument is passed through as given.
        couponSelectView.setOnCouponSelectLinstener(new CouponSelectView.OnCouponSelectLinstener(){

            @Override
            public void onSelected(EXPUserCoupon coupon) {
                initOrderData();
            }
        },"1");

        couponSelectView.setGoodsItems(postItems);
        // Ticking or unticking the balance box re-prices at once, so use_balance in the next
        // request matches the box.
        balance_dctd_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initOrderData();
            }
        });


    }


    public void onSelectAddress(EXPAddress  address) {

        // The update runs only after a priced order exists; the name and area are shown here,
        // while setData shows only the street part.
        if (this.address != null && makeGoodsOrder!=null) {
            makeGoodsOrder.address = address;
            if (makeGoodsOrder.address != null) {
                this.trueName.setText(""+address.trueName);
                this.address.setText(address.areaName + address.address);
            } else {
                this.trueName.setText("请选择送货地址");
                this.address.setText("");
            }

        }
    }



    @Override
    public void initData() {
        initOrderData();
    }


    public void initOrderData() {
        String url = CUrl.makeGoodsCartOrder;
        Map<String, String> params = new HashMap<String, String>();
        // coupon_id is sent only when a coupon is chosen; use_balance is always sent as the
        // literal "true" or "false".
        if(couponSelectView.coupon!=null){
            params.put("coupon_id",""+couponSelectView.coupon.id);
        }
        params.put("goods", "" + JSON.toJSONString(postItems));
        if(balance_dctd_amount.isChecked()) {
            params.put("use_balance", "true");
        }else{
            params.put("use_balance", "false");
        }
        if (isFirstLoad) {//第一次加载显示加载视图
            helper.showLoading("正在加载数据");
        } else {
            showProgressDialog("", false);
        }
        HttpUtil.post(params, url, new BaseParser<EXPMakeGoodsOrder>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, EXPMakeGoodsOrder result) {
                closeProgressDialog();
                helper.restore();
                // Later re-pricing shows the dialog instead of replacing the page with the loading
                // view.
                isFirstLoad = false;
                setData(result);

            }

            @Override
            public void pareserNetWorkError(String errorMessage) {
                // Network and system errors keep the page and offer a retry that is tied to
                // "initData".
                showRetry(errorMessage,"initData");
            }

            @Override
            public void pareserSystemError(String errorMessage) {
                showRetry(errorMessage,"initData");
            }

            // A business error from pricing shows the message and closes the screen, because no
            // usable order can be shown.
            @Override
            public void pareserError(CoreDomain coreDomain, String errorMessage) {
                closeProgressDialog();
                helper.restore();
                showToastMsg(errorMessage);
                finish();
            }
        });


    }


    public void refreshData() {

        // Re-prices only once an order has loaded; the loop over goodItems does nothing.
        if (makeGoodsOrder != null) {

            if (makeGoodsOrder.goodItems != null) {
                for (EXPGoodsOrderItem it : makeGoodsOrder.goodItems) {
                }
            }
            initOrderData();
        }
    }

    public  void   sunmmitData(EXPMakeGoodsOrder order){

        // Validation checks the address, then its id, then the payment, stopping at the first
        // failure with a toast and sending nothing.
        if(!CommonUtil.isNullOrEmpty(order_id)){
            GoodsOrderDetailActivity.toActivity(context,""+order_id);
            finish();

        }else{

                if(order.address==null){
                    showToastMsg("请选择收货地址");
                    return ;
                }

                if(CommonUtil.isNullOrEmpty(order.address.id)){
                    showToastMsg("收货地址选择不争确");
                    return ;
                }

                if(paymentItemView.getCheckedPayment()==null){
                    showToastMsg("请选择支付方式");
                    return ;
                }

                String url =CUrl.submmitGoodsCartOrderNew;
                Map<String,String> params = new HashMap<String,String>();
                params.put("goods","" +  JSON.toJSONString(postItems));
                params.put("addressId",""+order.address.id);
                if(couponSelectView.coupon!=null){
                    params.put("coupon_id",""+couponSelectView.coupon.id);
                }

                // The checked payment's id is sent.
                params.put("paymentId" , ""+paymentItemView.getCheckedPayment().id);
                // shippingType is sent only if one of the two radios is checked; with neither
                // checked, the key is left out.
                if(shipType_1.isChecked()) {
                    params.put("shippingType", "express");
                }else if(shipType_2.isChecked()){
                    params.put("shippingType", "pickedup");
                }
                params.put("msg" , ""+msg.getText().toString());

                if(balance_dctd_amount.isChecked()) {
                    params.put("use_balance", "true");
                }else{
                    params.put("use_balance", "false");
                }

            showProgressDialog("正在提交订单",false);
                HttpUtil.post(params, url, new BaseParser<EXPGoodsOrderBase>() {
                    @Override
                    public void pareserAll(CoreDomain coreDomain, EXPGoodsOrderBase result) {
                        closeProgressDialog();
                        // Code 9 means payment is still due, so the new order's id and pay_price
                        // go to the payment screen; any other success code opens the order list
                        // with argument 2.
                        if(coreDomain.getCode()==9){
                            GoodsOrderPaymentActivity.toActivity(context,result.id,result.pay_price);
                        }else{
                            GoodsOrderListActivity.toActivity(context,2);
                        }

                        // The screen closes after any successful submit, so a back press cannot
                        // resubmit the same cart.
                        finish();
                    }

                    // Submit failures only close the dialog and show a toast, leaving the form
                    // filled so the user can try again.
                    @Override
                    public void pareserNetWorkError(String errorMessage) {
                        closeProgressDialog();
                        showToastMsg(errorMessage);
                    }

                    @Override
                    public void pareserSystemError(String errorMessage) {
                        closeProgressDialog();
                        showToastMsg(errorMessage);
                    }

                    @Override
                    public void pareserError(CoreDomain coreDomain, String errorMessage) {
                        closeProgressDialog();
                        showToastMsg(errorMessage);
                    }
                });
        }
    }


    @Event({R.id.head_operate})
    void onclick(View view) {
        if (view.getId() == R.id.head_operate) {
            finish();
        }
    }


    /**
     * EventBus delivers PayResultEvent here on the main thread through its onEventMainThread
     * naming rule; the body takes no action.
     */
    public void onEventMainThread(PayResultEvent event) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void setData(EXPMakeGoodsOrder make) {

        // The order is stored before any view is filled, because the price lines below read
        // makeGoodsOrder rather than make.
        makeGoodsOrder=make;
        if (make.goodItems!= null) {

            adapter.clear();
            adapter.addAll(make.goodItems);
        }

        // The cart list is rebuilt with the server's item ids, spec ids and counts, so the next
        // request refers to the lines the server returned.
        if (make.goodItems != null) {
            postItems.clear();
            for (EXPGoodsOrderItem it : make.goodItems) {
                postItems.add(new EXPGoodsCartVo(it.id, it.goods_id, it.spec_id, it.count));

            }
        }

        // The coupon view is refreshed after the cart list is rebuilt, so it sees the current
        // items.
        couponSelectView.refreshData();


        if (make.address != null) {
            this.trueName.setText(""+make.address.trueName);
            this.address.setText(""+make.address.address);

        } else {
            this.trueName.setText("请选择送货地址");
            this.address.setText("");

        }

        // Shipping type names other than "express" and "pickedup" leave both radios as they were.
        if(make.shippingType!=null){
            if(make.shippingType.name.equals("express")) {
                shipType_1.setChecked(true);
            }
            if(make.shippingType.name.equals("pickedup")) {
                shipType_2.setChecked(true);
            }
        }

        total_integral.setText("¥ "+makeGoodsOrder.total_price.toString());
        ship_price.setText("¥ "+makeGoodsOrder.ship_price.toString());
        good_price.setText("¥ "+makeGoodsOrder.good_price.toString());
        // The discount is negated before the "-¥ " prefix is added, so a server value of -5.00 is
        // shown as "-¥ 5.00".
        member_disc_amount.setText("-¥ "+makeGoodsOrder.member_disc_amount.negate().toString());
        paymentItemView.setData(make.payments);


        // The balance row shows only for a non-zero amount, for example "可用余额12.50元" for 12.50.
        // Otherwise the box is unchecked as well as hidden, so later requests send
        // use_balance=false.
        if(makeGoodsOrder!=null && makeGoodsOrder.balance_dctd_amount!=null && makeGoodsOrder.balance_dctd_amount.abs().floatValue()>0){
            ((View)balance_dctd_amount.getParent()).setVisibility(View.VISIBLE);
            balance_dctd_amount.setText(String.format("可用余额%s元",makeGoodsOrder.balance_dctd_amount.toString()));
        }else{
            balance_dctd_amount.setChecked(false);
            ((View)balance_dctd_amount.getParent()).setVisibility(View.GONE);

        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the coupon selector, which handles the screens it opens itself.
        if(couponSelectView!=null){
            couponSelectView.onActivityResult(requestCode,resultCode,data);
        }
    }



    /**
     * Handles Alipay callbacks sent with what == 1 and msg.obj holding the result map; it turns
     * the status into a PayResultEvent on the default EventBus.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    alipayUtil.closeDialog();
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // "9000" and "8000" both post code 0, so subscribers can tell success from
                        // pending only by the message text; every other status posts -1.
                        EventBus.getDefault().post(new PayResultEvent(0,"支付成功"));
                    } else if(TextUtils.equals(resultStatus, "8000")){
                        // 判断resultStatus 为“8000”则代表支付结果确认中，
                        EventBus.getDefault().post(new PayResultEvent(0,"支付结果确认中"));
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        EventBus.getDefault().post(new PayResultEvent(-1,"支付失败"));
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };


}
