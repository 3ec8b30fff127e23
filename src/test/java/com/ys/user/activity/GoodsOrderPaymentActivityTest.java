/*
 * Covers paying an unpaid goods order. The cashier helper opens order 31's detail, taps pay and
 * checks the cashier screen. Each test then answers savePayMyGoodsOrderNew with one payment kind
 * and checks what reached the payment SDK and what the app showed. PayTask and WXAPIFactory carry
 * static test switches that decide whether a payment counts as paid, and tearDown turns both off
 * after every test.
 */
package com.ys.user.activity;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.H54305372.R;
import io.dcloud.H54305372.wxapi.WXPayEntryActivity;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Paying a goods order at the cashier, from the order's detail. */
@RunWith(RobolectricTestRunner.class)
public class GoodsOrderPaymentActivityTest {

    @Before
    public void setUp() {
        Shop.reset();
        Screens.signIn();
        // Status 10 with no coupon or balance fields, which is why the cashier helper asserts that
        // those rows are absent.
        Shop.answer("getMyGoodsOrderDetail", JSON.parse("{id:'31',order_id:'SN31',status:10,status_str:'待付款',pay_price:'59.00',"
                + "good_price:59,ship_price:0,totalPrice:59,address:{id:'1',trueName:'张三',address:'长安街1号'},"
                + "goodItems:[{id:'1',goods_name:'茶',price:39,count:1,has_disc:false},{id:'2',goods_name:'杯',price:20,count:1,has_disc:false}]}"));
    }

    @After
    public void tearDown() {
        PayTask.setPaidForTest(false);
        WXAPIFactory.setPaidForTest(false);
    }

    /**
     * Kept as a field so a test can check the detail after the cashier has closed.
     */
    private GoodsOrderDetailActivity detail;

    /** The order's detail, its pay button tapped: the cashier with the two ways to pay. */
    private GoodsOrderPaymentActivity cashier(String payments) {
        // The order of this list decides which payment is used when pay is tapped without a
        // choice: the first entry's id is the one sent.
        Shop.answer("getPayments", JSON.parse(payments));
        Activity before = Robolectric.buildActivity(Activity.class).setup().get();
        GoodsOrderDetailActivity.toActivity(before, "31");
        detail = Screens.next(GoodsOrderDetailActivity.class);
        // The detail loads after it starts, so the helper waits for the pay button that status 10
        // brings.
        Shop.await(() -> detail.findViewById(R.id.btn_pay).isShown());
        assertTrue(Screens.shows(detail, "待付款") && !Screens.shows(detail, "优惠券") && !Screens.shows(detail, "余额抵扣"));
        detail.findViewById(R.id.btn_pay).performClick();
        GoodsOrderPaymentActivity cashier = Screens.next(GoodsOrderPaymentActivity.class);
        Shop.await(() -> Screens.shows(cashier, "微信") && Screens.shows(cashier, "支付宝"));
        // pay_price is shown as given, with the yuan sign in front.
        assertEquals("¥59.00", ((TextView) cashier.findViewById(R.id.pay_price)).getText().toString());
        return cashier;
    }

    @Test
    public void alipayHandsTheOrderToAlipayAndAnUnpaidAnswerReturnsToTheOrder() {
        // Alipay is listed first, so it is the payment sent, as paymentId 1.
        GoodsOrderPaymentActivity cashier = cashier("[{id:'1',name:'支付宝',ename:'alipay'},{id:'2',name:'微信',ename:'wxpay'}]");
        Shop.answer("savePayMyGoodsOrderNew", JSON.parse("{ename:'alipay',order_info:'app_id=1&biz_content=SN31&sign=s'}"));
        cashier.findViewById(R.id.pay_btn).performClick();

        // PayTask was not switched to paid, so the SDK answers unpaid and the cashier shows a
        // failure toast and closes.
        Shop.await(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("31", Shop.requests("savePayMyGoodsOrderNew.htm").get(0).params.get("orderId"));
        assertEquals("1", Shop.requests("savePayMyGoodsOrderNew.htm").get(0).params.get("paymentId"));
        // order_info goes to Alipay unchanged.
        assertEquals("app_id=1&biz_content=SN31&sign=s", PayTask.lastOrderInfoForTest());
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void aPaidWechatAnswerShowsTheOrderPaid() {
        // Set before the flow so that the wxpay answer comes back as paid.
        WXAPIFactory.setPaidForTest(true);
        GoodsOrderPaymentActivity cashier = cashier("[{id:'2',name:'微信',ename:'wxpay'},{id:'1',name:'支付宝',ename:'alipay'}]");
        // For wxpay, order_info is itself a JSON string, and its prepayid ends up as the PayReq's
        // prepayId.
        Shop.answer("savePayMyGoodsOrderNew", JSON.parse("{ename:'wxpay',order_info:'{\"appid\":\"wx1\",\"partnerid\":\"p1\","
                + "\"prepayid\":\"wx31\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}'}"));
        cashier.findViewById(R.id.pay_btn).performClick();
        Shop.await(() -> WXAPIFactory.lastPayReqForTest() != null && "wx31".equals(WXAPIFactory.lastPayReqForTest().prepayId));

        // Re-answers the detail as status 20 before the callback, since the detail reloads after a
        // successful payment and must find the paid state.
        Shop.answer("getMyGoodsOrderDetail", JSON.parse("{id:'31',order_id:'SN31',status:20,status_str:'待发货',pay_price:'59.00',"
                + "good_price:59,ship_price:0,totalPrice:59,payTime:'2026-12-15 10:00'}"));
        // Building the WXPayEntryActivity that the SDK started delivers the paid result to the
        // app.
        Screens.next(WXPayEntryActivity.class);
        Shop.await(() -> "待发货".equals(((TextView) detail.findViewById(R.id.status)).getText().toString()));
        assertEquals("付款时间：2026-12-15 10:00", ((TextView) detail.findViewById(R.id.pay_time)).getText().toString());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(cashier.isFinishing());
    }
}
