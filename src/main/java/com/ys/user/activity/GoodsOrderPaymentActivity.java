/*
 * Runs the checkout for one order. The order id and display price arrive through toActivity's
 * extras, initData fetches the available payment methods into paymentItemView, and the pay button
 * submits the chosen method. The server reply decides whether WeChat Pay or Alipay is started. The
 * Alipay outcome comes back through mHandler and is re-posted on EventBus as a PayResultEvent.
 * onEventMainThread handles that event for either channel: it closes the payment dialogs, either
 * refreshes a running GoodsOrderDetailActivity or opens the order list, then closes this page.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.alipay.AlipayUtil;
import com.ys.alipay.PayResult;
import com.ys.base.CBaseActivity;
import com.ys.user.entity.EXPPayment;
import com.ys.user.entity.PayParameter;
import com.ys.user.view.PaymentItemView;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import de.greenrobot.event.EventBus;

import io.dcloud.H54305372.R;
import io.dcloud.H54305372.wxapi.PayResultEvent;
import io.dcloud.H54305372.wxapi.WXpayUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsOrderPaymentActivity extends CBaseActivity {



    @ViewInject(cn.udesk.R.id.scrollView)
    ScrollView scrollView;
    String orderId;
    String payPrice;
    @ViewInject(R.id.pay_price)
    TextView pay_price;
    @ViewInject(R.id.paymentItemView)
    PaymentItemView paymentItemView;
    @ViewInject(R.id.pay_btn)
    View pay_btn;
    @ViewInject(R.id.btn_order)
    TextView btn_order;

    private AlipayUtil alipayUtil;
    /**
     * Both values are stored as extras and read back in setView. payPrice is only displayed, while
     * orderId is sent with the payment request.
     */
    public static void toActivity(Context context,String orderId,String payPrice) {
        Intent intent = new Intent(context, GoodsOrderPaymentActivity.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("payPrice",payPrice);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.payment_activity;
    }


    @Override
    protected void setView() {
        // Registration comes first so this page can receive the PayResultEvent that ends the flow.
        initEventBus();
        // The helper gets mHandler so its result message is delivered to the handler defined
        // below.
        alipayUtil = new AlipayUtil(context, mHandler);
        setHeadText("收银台");
        pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sunmmitData();
            }
        });
        btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the user leave checkout for the order list (tab 0) without paying. This
                // page is not finished, so it stays in the back stack.
                GoodsOrderListActivity.toActivity(context,0);
            }
        });

        orderId=getIntent().getStringExtra("orderId");
        payPrice=getIntent().getStringExtra("payPrice");
        // For example, a payPrice of "12.50" shows as ¥12.50. The string is shown as given, with
        // no number formatting.
        pay_price.setText(String.format("¥%s",payPrice));

    }


    @Override
    public void initData() {
        initPaymentData();

    }

    /**
     * Asks the server for payment methods with type "app" and hands the parsed list to
     * paymentItemView. Each callback closes the progress dialog first.
     */
    public void initPaymentData() {
        String url = CUrl.getPayments;
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "app");
        showProgressDialog("", false);
        HttpUtil.post(params, url, new BaseParser<EXPPayment>() {
            @Override
            public void pareserAll(CoreDomain result, List<EXPPayment> data) {
                closeProgressDialog();
                paymentItemView.setData(data);
            }

            @Override
            public void pareserNetWorkError(String error) {
                closeProgressDialog();
                showToastMsg(error);
            }

            @Override
            public void pareserSystemError(String error) {
                closeProgressDialog();
                showToastMsg(error);
            }

            // Unlike the other failures, a server-side error closes the page, so checkout is
            // abandoned when the method list is refused.
            @Override
            public void pareserError(CoreDomain result, String error) {
                closeProgressDialog();
                showToastMsg(error);
                finish();
            }
        });
    }


    /**
     * Sends orderId and the checked method's id. The reply carries a channel name in ename and the
     * order_info string for that channel's SDK.
     */
    public void sunmmitData(){
        final EXPPayment expPayment=paymentItemView.getCheckedPayment();
        // If no method is checked yet, the user is warned and nothing is sent.
        if(expPayment==null){
            showToastMsg("请选择支付方式");
            return;
        }

        String url = CUrl.savePayMyGoodsOrderNew;
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        params.put("paymentId", expPayment.id+"");

        showProgressDialog("正在提交支付",false);
        HttpUtil.post(params, url, new BaseParser<PayParameter>() {
            @Override
            public void pareserAll(CoreDomain result, PayParameter data) {
                closeProgressDialog();




                // A reply with no payment parameters ends checkout: the server message is shown
                // and the user is taken to the order list.
                if(data==null){
                    showToastMsg(result.getMessage());
                    GoodsOrderListActivity.toActivity(context,0);
                    finish();
                    return;
                }
                // WeChat Pay reports its result through the event bus as well, so nothing more is
                // done here. Any other ename falls through to Alipay.
                if(data.ename.equals("wxpay")){
                    WXpayUtil.getInstance().directPay(data.order_info,context);
                    return;
                }
                // A failure while starting Alipay is logged and reported. The progress dialog is
                // already closed, so the page stays usable and the user can try again.
                try{
                    alipayUtil.payOrderInfo(data.order_info);
                }catch(Exception e){
                    e.printStackTrace();
                    showToastMsg("支付失败");
                }

            }

            @Override
            public void pareserNetWorkError(String error) {
                closeProgressDialog();
                showToastMsg(error);
            }

            @Override
            public void pareserSystemError(String error) {
                closeProgressDialog();
                showToastMsg(error);
            }

            @Override
            public void pareserError(CoreDomain result, String error) {
                closeProgressDialog();
                showToastMsg(error);
            }
        });
    }


    /**
     * The handler is created while the activity is constructed on the main thread, so results
     * handled here run on the UI thread. Only what 1 is handled, and the map in msg.obj is wrapped
     * in PayResult to read resultStatus.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    alipayUtil.closeDialog();
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success and pending both use code 0 and differ only in the message
                        // shown.
                        EventBus.getDefault().post(new PayResultEvent(0, "支付成功"));
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            EventBus.getDefault().post(new PayResultEvent(0, "支付结果确认中"));
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            EventBus.getDefault().post(new PayResultEvent(-1, "支付失败"));
                        }
                    }
                    break;
                }
            }
        }
    };


    /**
     * The event's code is not checked: success, pending and failure all show the message, close
     * both channels' dialogs and leave this page. A running GoodsOrderDetailActivity is reloaded
     * in place; otherwise the order list opens on its first tab.
     */
    public void onEventMainThread(PayResultEvent event) {
        WXpayUtil.getInstance().closeDialog();
        alipayUtil.closeDialog();
        showToastMsg(event.getMessage());
        GoodsOrderDetailActivity goodsOrderDetailActivity = (GoodsOrderDetailActivity) appContext.getRuningActivity(GoodsOrderDetailActivity.class);
        if(goodsOrderDetailActivity!=null){
            goodsOrderDetailActivity.initData();
        }else {
            GoodsOrderListActivity.toActivity(context,0);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
