/*
 * Walks through the points-order list opened from the Me tab. The test lists orders of two
 * statuses and confirms receipt of one. It then opens the other's detail, tries to pay it without
 * success, and cancels it from a rebuilt detail. Every endpoint is answered before
 * IndexMainActivity starts, and requests are read back afterwards by endpoint name plus .htm.
 */
package com.ys.user.activity;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alipay.sdk.app.PayTask;
import com.ys.tools.MessageNotifyTool;
import com.ys.user.fragment.UserMeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.H54305372.R;
import testing.Shop;

import static com.ys.user.Screens.fragment;
import static com.ys.user.Screens.next;
import static com.ys.user.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My points orders from the Me tab: the list, confirming receipt, the detail, paying (unpaid) and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class IntegralGoodsOrderListActivityTest {

    @Test
    public void ordersAreListedConfirmedPaidAndCancelled() {
        // With no @Before, the test resets the Shop server and sets the agreement flag and the uid
        // itself before building any screen.
        Shop.reset();
        MessageNotifyTool.setShowAgreementProtocol(true);
        MessageNotifyTool.setUid("u1");
        Shop.answer("usercenter", "{\"id\":\"u1\",\"signup\":false}");
        // Order o1 is unpaid (status 0) and o2 awaits receipt (status 30); only o1 has an invite
        // total and goods.
        Shop.answer("getMyIntegralGoodsOrderList", "[{\"id\":\"o1\",\"order_sn\":\"SN1\",\"status\":0,\"status_str\":\"待付款\",\"total_integral\":\"100\",\"total_invite_integral\":\"20\","
                + "\"good_count\":1,\"pay_msg\":\"支付宝\",\"goodItems\":[{\"goods_id\":\"ig1\",\"goods_name\":\"保温杯\",\"integral\":100,\"count\":1}]},"
                + "{\"id\":\"o2\",\"order_sn\":\"SN2\",\"status\":30,\"status_str\":\"待收货\",\"total_integral\":\"50\",\"good_count\":2,\"pay_msg\":\"积分\",\"goodItems\":[]}]");
        Shop.answer("saveMyIntegralOrderConfirmReceipt", "\"\"");
        Shop.answer("getMyIntegralGoodsOrderDetail", "{\"id\":\"o1\",\"order_sn\":\"SN1\",\"status\":0,\"status_str\":\"待付款\",\"shippingType\":\"快递\",\"trans_fee\":0,"
                + "\"address\":{\"trueName\":\"小王\",\"address\":\"长安街1号\"},\"goodItems\":[{\"goods_id\":\"ig1\",\"goods_name\":\"保温杯\",\"integral\":100,\"count\":1}]}");
        Shop.answer("savePayMyIntegralOrder", "{\"ename\":\"alipay\",\"order_info\":\"biz=o1\"}");
        Shop.answer("saveMyIntegralOrderCancle", "\"\"");

        IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.fade_tab_indicator)).getChildAt(4).performClick();
        ShadowLooper.idleMainLooper();
        ((View) fragment(home, UserMeFragment.class).getView().findViewById(R.id.image_integral_order).getParent()).performClick();
        IntegralGoodsOrderListActivity orders = next(home, IntegralGoodsOrderListActivity.class);
        // The totals add the two integral fields, 100 + 20 = 120 for SN1, while SN2 has no invite
        // total and shows 50.
        shows(orders, "SN1|待付款|", "共 1 件商品   合计 120 积分|", "支付方式:支付宝|", "SN2|待收货|", "共 2 件商品   合计 50 积分|");
        // The list is requested with status -99.
        assertEquals("-99", Shop.requests("getMyIntegralGoodsOrderList.htm").get(0).params.get("status"));

        RecyclerView list = orders.findViewById(R.id.listView);
        // Row 1 is o2, the order awaiting receipt.
        list.getChildAt(1).findViewById(R.id.btn_confirm).performClick();
        Shop.await(() -> !Shop.requests("saveMyIntegralOrderConfirmReceipt.htm").isEmpty());
        assertEquals("o2", Shop.requests("saveMyIntegralOrderConfirmReceipt.htm").get(0).params.get("orderId"));

        GridView goods = list.getChildAt(0).findViewById(R.id.item_gridview);
        // Tapping a goods cell of row 0 starts o1's detail. The intent is captured and built by
        // hand so that the detail can be opened twice.
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        Intent open = shadowOf(orders).getNextStartedActivity();
        IntegralGoodsOrderDetailActivity detail = Robolectric.buildActivity(IntegralGoodsOrderDetailActivity.class, open).setup().get();
        shows(detail, "待付款|", "小王|", "长安街1号|", "保温杯|", "订单编号：SN1|", "去支付|", "取消订单|");
        assertEquals("o1", Shop.requests("getMyIntegralGoodsOrderDetail.htm").get(0).params.get("orderId"));
        detail.findViewById(R.id.btn_pay).performClick();
        // PayTask is left unpaid, so the detail shows a failure toast and closes.
        Shop.await(detail::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("biz=o1", PayTask.lastOrderInfoForTest());

        // The first detail has finished, so a fresh one is built from the same intent for
        // cancelling.
        detail = Robolectric.buildActivity(IntegralGoodsOrderDetailActivity.class, open).setup().get();
        shows(detail, "取消订单|");
        detail.findViewById(R.id.btn_cancle).performClick();
        ((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shop.await(() -> !Shop.requests("saveMyIntegralOrderCancle.htm").isEmpty());
        assertEquals("o1", Shop.requests("saveMyIntegralOrderCancle.htm").get(0).params.get("orderId"));
    }
}
