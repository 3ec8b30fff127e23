/*
 * Drives the goods-order screens end to end against the Shop test server. Each test registers
 * canned answers by endpoint name, opens a screen and taps views, then reads back the requests the
 * app sent, keyed by endpoint name plus ".htm". The first test enters the order list from the Me
 * tab. The other two start the order detail through GoodsOrderDetailActivity.toActivity and go on
 * to refund, evaluation, address change and cancellation. setUp resets Shop and signs in before
 * every test, so each test starts from the same state.
 */
package com.ys.user.activity;

import android.app.Activity;
import com.ys.adapter.PagerAdapter1;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.ys.tools.MessageNotifyTool;
import com.ys.user.MeTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My orders by status, an order's detail with coupon and balance, evaluate, refund pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class GoodsOrderListActivityTest {
    /**
     * Lenient fastjson fragment with unquoted keys and single quotes, spliced into both list and
     * detail answers. Only the first item has can_refund and a refund_url. The second has count 2,
     * so the goods add up to 1 + 2 = 3 pieces and 39 + 2 × 10 = 59, matching goods_amount 3 and
     * totalPrice 59 in the order that embeds it.
     */
    static final String ITEMS = "goodItems:[{id:'1',goods_name:'红茶',price:39,count:1,has_disc:false,can_refund:true,action_text:'申请售后',"
            + "refund_url:'http://shop.test/refund/1'},{id:'2',goods_name:'茶杯',price:10,count:2,has_disc:false}]";

    @Before
    public void setUp() {
        Shop.reset();
        Screens.signIn();
    }

    @Test
    public void meTabOpensTheOrdersOfAStatusWhereReceiptIsConfirmedAndAnOrderOpens() {
        MessageNotifyTool.setShowAgreementProtocol(true);
        // after_url is what the after-sale entry opens later, so the test must wait for this
        // answer before tapping that entry.
        Shop.answer("usercenter", JSON.parse("{trueName:'张三',after_open:true,after_url:'http://shop.test/after'}"));
        Shop.answer("getMyGoodsOrderList", JSON.parse("[{id:'41',order_id:'SN41',status:30,status_str:'待收货',goods_amount:3,totalPrice:59,payment_name:'微信'," + ITEMS + "},"
                + "{id:'42',order_id:'SN42',status:40,status_str:'待评价',goods_amount:1,totalPrice:39,payment_name:'支付宝',goodItems:[]}]"));
        Shop.answer("saveMyGoodsOrderConfirmReceipt", "");
        MeTab me = new MeTab();
        // Waits for the usercenter answer to reach the fragment, since the after-sale tap below
        // depends on its after_url.
        Shop.await(() -> me.fragment().userCenter != null);
        ((View) me.view(R.id.image_status5).getParent()).performClick();
        // The after-sale entry opens PayWebUrlActivity with after_url as a one-element string
        // array under the url extra.
        assertArrayEquals(new String[]{"http://shop.test/after"}, Screens.started(PayWebUrlActivity.class).getStringArrayExtra("url"));
        ((View) me.view(R.id.image_status3).getParent()).performClick();
        // The third status icon opens the order list already turned to pager page 3.
        GoodsOrderListActivity orders = Screens.next(GoodsOrderListActivity.class);
        ViewPager pager = orders.findViewById(R.id.pager);
        assertEquals(3, pager.getCurrentItem());
        // The page fragment's view may not exist right after the activity starts, so the test
        // waits for it before looking up its list.
        Shop.await(() -> ((PagerAdapter1) pager.getAdapter()).getItem(3).getView() != null);
        RecyclerView list = ((PagerAdapter1) pager.getAdapter()).getItem(3).getView().findViewById(R.id.listView);
        Shop.await(() -> list.getChildCount() == 2);
        // Page 3 asks for status 30, but the server still returns both orders, which is why the
        // status-40 order also shows in this list.
        assertTrue(Shop.requests("getMyGoodsOrderList.htm").stream().anyMatch(r -> "30".equals(r.params.get("status"))));
        // The totals line is built from goods_amount 3 and totalPrice 59, with three spaces
        // between its halves and a trailing space.
        assertTrue(Screens.shows(list, "共 3 件商品   合计 ¥59 ") && Screens.shows(list, "茶杯") && Screens.shows(list, "待评价"));

        // Row 0 is order 41, the status-30 order, so its confirm-receipt button sends orderId 41.
        list.getChildAt(0).findViewById(R.id.btn_confirm).performClick();
        Shop.await(() -> !Shop.requests("saveMyGoodsOrderConfirmReceipt.htm").isEmpty());
        assertEquals("41", Shop.requests("saveMyGoodsOrderConfirmReceipt.htm").get(0).params.get("orderId"));
        // Tapping the body of row 1 opens the detail for order 42 by its id, not by its order_id.
        list.getChildAt(1).performClick();
        assertEquals("42", Screens.started(GoodsOrderDetailActivity.class).getStringExtra("orderId"));
    }

    @Test
    public void detailShowsCouponAndBalanceOpensARefundAndTheGoodsAreEvaluated() {
        // pay_price 44.00 equals good_price 59 less the 5.00 coupon and the 10 of balance; the
        // detail shows the coupon and balance amounts exactly as given.
        Shop.answer("getMyGoodsOrderDetail", JSON.parse("{id:'42',order_id:'SN42',status:40,status_str:'待评价',pay_price:'44.00',good_price:59,"
                + "ship_price:0,totalPrice:44,coupon_disc_price:'-¥5.00',balance_dctd_amount:10,address:{id:'1',trueName:'张三',address:'长安街1号'}," + ITEMS + "}"));
        Shop.answer("saveGoodsEvaluate", "");
        // toActivity starts the detail from any running Activity, and Screens.next then builds the
        // screen that was started.
        GoodsOrderDetailActivity.toActivity(Robolectric.buildActivity(Activity.class).setup().get(), "42");
        GoodsOrderDetailActivity detail = Screens.next(GoodsOrderDetailActivity.class);
        Shop.await(() -> Screens.shows(detail, "待评价"));
        assertTrue(Screens.shows(detail, "-¥5.00") && Screens.shows(detail, "10") && Screens.shows(detail, "茶杯"));

        ViewGroup goods = detail.findViewById(R.id.item_gridview);
        // Only the first goods row has a refund target, and its refund button opens that item's
        // refund_url.
        goods.getChildAt(0).findViewById(R.id.btn_refund).performClick();
        assertArrayEquals(new String[]{"http://shop.test/refund/1"}, Screens.started(PayWebUrlActivity.class).getStringArrayExtra("url"));

        detail.findViewById(R.id.btn_evaluate).performClick();
        WriteGoodsOrderEvaluateActivity evaluate = Screens.next(WriteGoodsOrderEvaluateActivity.class);
        // Submitting with no text is refused with a toast and sends nothing, which is why exactly
        // one evaluate request is expected below.
        evaluate.findViewById(R.id.submmit).performClick();
        assertEquals("请填写评价内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) evaluate.findViewById(R.id.evaluate_info)).setText("茶很香");
        ((android.widget.RatingBar) evaluate.findViewById(R.id.ship_evaluate)).setRating(4);
        evaluate.findViewById(R.id.submmit).performClick();
        Shop.await(() -> evaluate.isFinishing());
        assertEquals(1, Shop.requests("saveGoodsEvaluate.htm").size());
        java.util.Map<String, String> sent = Shop.requests("saveGoodsEvaluate.htm").get(0).params;
        // description_evaluate is never touched and goes out as 5, while ship_evaluate carries the
        // 4 set above, so the fields read 42, the text, 5, 4.
        assertEquals("42|茶很香|5|4", sent.get("orderId") + "|" + sent.get("evaluate_info") + "|" + sent.get("description_evaluate") + "|" + sent.get("ship_evaluate"));
    }

    @Test
    public void anUnpaidOrderMovesToAnotherAddressAndIsCancelled() {
        // Status 10 is the unpaid state, in which the detail offers address editing, paying and
        // cancelling.
        Shop.answer("getMyGoodsOrderDetail", JSON.parse("{id:'43',order_id:'SN43',status:10,status_str:'待付款',pay_price:'59.00',good_price:59,"
                + "ship_price:0,totalPrice:59,address:{id:'5',trueName:'张三',address:'长安街1号'}," + ITEMS + "}"));
        Shop.answer("getMyAddressList", JSON.parse("[{id:'5',trueName:'张三',areaName:'北京',address:'长安街1号'},{id:'6',trueName:'李四',areaName:'上海',address:'南京路2号'}]"));
        // Both actions need only an empty successful answer.
        for (String done : new String[]{"saveUpdateGoodsOrderAddress", "saveMyGoodsOrderCancle"}) Shop.answer(done, "");
        GoodsOrderDetailActivity.toActivity(Robolectric.buildActivity(Activity.class).setup().get(), "43");
        GoodsOrderDetailActivity detail = Screens.next(GoodsOrderDetailActivity.class);
        Shop.await(() -> detail.findViewById(R.id.btn_edit_address).isShown());

        detail.findViewById(R.id.btn_edit_address).performClick();
        SelectUserAddressListActivity addresses = Screens.next(SelectUserAddressListActivity.class);
        RecyclerView rows = addresses.findViewById(R.id.listView);
        // Waits until both addresses are laid out as rows before tapping the second one, id 6.
        Shop.await(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).performClick();
        // The detail redraws with the chosen address once the update has been answered.
        Shop.await(() -> Screens.shows(detail, "李四"));
        assertEquals("43|6", Shop.requests("saveUpdateGoodsOrderAddress.htm").get(0).params.get("orderId") + "|" + Shop.requests("saveUpdateGoodsOrderAddress.htm").get(0).params.get("addressId"));

        detail.findViewById(R.id.btn_cancle).performClick();
        // button1 is the confirmation dialog's positive button; the cancel request goes out only
        // after it is tapped.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // After cancelling, the detail offers delete in place of pay and cancel.
        Shop.await(() -> detail.findViewById(R.id.btn_delete).isShown());
        assertTrue(!detail.findViewById(R.id.btn_pay).isShown() && !detail.findViewById(R.id.btn_cancle).isShown());
        assertEquals("43", Shop.requests("saveMyGoodsOrderCancle.htm").get(0).params.get("orderId"));
    }
}
