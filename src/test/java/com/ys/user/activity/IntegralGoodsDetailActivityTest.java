/*
 * Opens a points-goods detail from the first floor of IntegralGoodsIndexActivity and checks its
 * fields. One test then covers favouriting, sharing and saving a poster; the other covers
 * exchanging. setUp signs in as u1 with 30 points, reuses the goods list of
 * UserIntegralActivityTest and answers the detail for ig1, so every test starts on that detail.
 * The exchange goes through MakeIntegralGoodsOrderActivity and Alipay's PayTask, whose paid switch
 * tearDown turns off again.
 */
package com.ys.user.activity;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ys.tools.MessageNotifyTool;
import com.ys.user.dialog.IntegralGoodsShareDialog;
import com.ys.user.dialog.MakeIntegralGoodsPosterDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import io.dcloud.H54305372.R;
import testing.Shop;

import static com.ys.user.Screens.next;
import static com.ys.user.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points-goods detail, favourite, share and poster; exchanging points (too few, unpaid cash part, paid). */
@RunWith(RobolectricTestRunner.class)
public class IntegralGoodsDetailActivityTest {
    IntegralGoodsDetailActivity detail;

    @Before
    public void setUp() {
        Shop.reset();
        MessageNotifyTool.setUid("u1");
        Shop.answer("getMyPointRecordInfo", "{\"nickName\":\"小王\",\"integral\":30}");
        Shop.answer("getIntegralGoodsByType", UserIntegralActivityTest.GOODS);
        // Prices arrive as strings; as the setUp check below shows, transfee 0 is shown as free
        // shipping and store_price gets a ¥ in front.
        Shop.answer("getIntegralGoodsDetail", "{\"id\":\"ig1\",\"goods_name\":\"保温杯\",\"goods_tag\":\"304不锈钢\",\"goods_integral\":\"100\","
                + "\"invite_integral\":\"20\",\"extra_price\":\"9.9\",\"transfee\":\"0\",\"store_price\":\"59\","
                + "\"images\":[\"http://shop.test/1.png\",\"http://shop.test/2.png\"],\"detailUrl\":\"http://shop.test/d\"}");
        IntegralGoodsIndexActivity mall = Robolectric.buildActivity(IntegralGoodsIndexActivity.class).setup().get();
        // floor1 is the mall's first floor, and its grid holds the goods from
        // getIntegralGoodsByType.
        ViewGroup floor = mall.findViewById(R.id.floor1).findViewById(R.id.gridview);
        shows(floor, "保温杯|");
        floor.getChildAt(0).performClick();
        detail = next(mall, IntegralGoodsDetailActivity.class);
        shows(detail, "保温杯|", "304不锈钢|", "100|", "20|", "9.9|", "¥59|", "免邮|");
    }

    @After
    public void tearDown() {
        PayTask.setPaidForTest(false);
    }

    @Test
    public void theDetailIsFavouritedSharedAndItsPosterSaved() {
        assertEquals("ig1", Shop.requests("getIntegralGoodsDetail.htm").get(0).params.get("id"));
        // The detail answer has no discount fields, so the discount row stays gone.
        assertEquals(View.GONE, ((View) detail.findViewById(R.id.dis_amount_str).getParent()).getVisibility());
        assertTrue(detail.findViewById(R.id.goods_name).isShown());
        Shop.answer("saveFavoriteIntegralGoods", "\"\"");
        detail.findViewById(R.id.collect_lay).performClick();
        // After the favourite is saved, the collect label switches to 取消.
        Shop.await(() -> "取消".equals(((TextView) detail.findViewById(R.id.tv_collect)).getText().toString()));
        assertEquals("ig1", Shop.requests("saveFavoriteIntegralGoods.htm").get(0).params.get("id"));

        // Storage permissions are granted up front so the poster can be saved later.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The share dialog and the poster need the share info and the user's name and photo;
        // share_app_end is requested after the wechat share.
        Shop.answer("getIntegralGoodsShareInfo", "{\"wxmiapp_path\":\"pages/ig?id=ig1\",\"wxmiapp_qrcode\":\"http://shop.test/qr.png\"}");
        Shop.answer("usercenter", "{\"trueName\":\"小王\",\"photoUrl\":\"http://shop.test/a.png\"}");
        Shop.answer("share_app_end", "\"\"");
        detail.findViewById(R.id.share_lay).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof IntegralGoodsShareDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat_lay).performClick();
        Shop.await(() -> Shop.requests("share_app_end.htm").size() == 1);
        assertEquals("ig1", Shop.requests("getIntegralGoodsShareInfo.htm").get(0).params.get("id"));

        // The share dialog is opened again, this time for the poster.
        detail.findViewById(R.id.share_lay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.poster_lay).performClick();
        Shop.await(() -> ShadowDialog.getLatestDialog() instanceof MakeIntegralGoodsPosterDialog);
        Dialog poster = ShadowDialog.getLatestDialog();
        // The poster line joins goods_integral 100, invite_integral 20 and extra_price 9.9.
        shows(poster.getWindow().getDecorView(), "小王向您推荐|", "保温杯|", "100消费积分+20推荐积分+￥9.9|");
        poster.findViewById(R.id.save_pic_btn).performClick();
        assertTrue(!poster.isShowing());
        // Saving writes exactly one picture into the app's external Pictures directory.
        File[] saved = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
    }

    @Test
    public void tooFewPointsEndTheExchangeAndTheCashPartIsPaidOnlyWhenAlipayAnswersPaid() {
        // A failure envelope with 积分不足 makes the order screen show the message as a toast and
        // close at once.
        Shop.raw("makeIntegralGoodsOrder", "{\"result\":false,\"code\":-1,\"message\":\"积分不足\",\"data\":\"\"}");
        detail.findViewById(R.id.submmit_lay).performClick();
        MakeIntegralGoodsOrderActivity refused = next(detail, MakeIntegralGoodsOrderActivity.class);
        Shop.await(refused::isFinishing);
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        assertEquals("ig1", Shop.requests("makeIntegralGoodsOrder.htm").get(0).params.get("goodId"));

        // balance_dctd_amount 0 keeps the balance row hidden, and pay_price 9.9 is only the cash
        // part.
        Shop.answer("makeIntegralGoodsOrder", "{\"address\":{\"id\":\"a1\",\"trueName\":\"小王\",\"address\":\"长安街1号\"},\"shippingType\":{\"name\":\"express\"},"
                + "\"goodItems\":[{\"goods_id\":\"ig1\",\"goods_name\":\"保温杯\",\"integral\":100,\"invite_integral\":20,\"count\":1}],"
                + "\"payments\":[{\"id\":\"1\",\"name\":\"支付宝\",\"ename\":\"alipay\"},{\"id\":\"2\",\"name\":\"微信\",\"ename\":\"wxpay\"}],"
                + "\"pay_price\":9.9,\"total_extra_price\":9.9,\"trans_fee\":0,\"total_integral\":\"100\",\"total_invite_integral\":\"20\",\"balance_dctd_amount\":0}");
        // The same exchange answer serves both passes of the loop below.
        Shop.answer("saveExchangeIntegralGoods", "{\"ename\":\"alipay\",\"order_info\":\"biz=ig1\"}");
        // Each pass opens a new order screen, first with Alipay answering unpaid and then paid;
        // both passes end on the points-order list.
        for (boolean paid : new boolean[]{false, true}) {
            PayTask.setPaidForTest(paid);
            detail.findViewById(R.id.submmit_lay).performClick();
            MakeIntegralGoodsOrderActivity order = next(detail, MakeIntegralGoodsOrderActivity.class);
            // Alipay is listed first in payments, so it is the choice shown, and its id 1 is what
            // gets sent.
            shows(order, "小王|", "长安街1号|", "保温杯|", "100积分 + ¥9.9|", "100 消费积分 + 20 推荐积分|", "支付宝|");
            assertEquals(View.GONE, ((View) order.findViewById(R.id.balance_dctd_amount).getParent()).getVisibility());
            assertTrue(order.findViewById(R.id.submmit_lay).isShown());
            order.findViewById(R.id.submmit_lay).performClick();
            Shop.await(order::isFinishing);
            assertEquals(paid ? "支付成功" : "支付失败", ShadowToast.getTextOfLatestToast());
            // order_info from saveExchangeIntegralGoods reaches Alipay unchanged.
            assertEquals("biz=ig1", PayTask.lastOrderInfoForTest());
            assertEquals(IntegralGoodsOrderListActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        }
        // The first exchange request carries the address id, payment id and shipping type name
        // taken from the makeIntegralGoodsOrder answer.
        assertEquals("a1", Shop.requests("saveExchangeIntegralGoods.htm").get(0).params.get("addressId"));
        assertEquals("1", Shop.requests("saveExchangeIntegralGoods.htm").get(0).params.get("paymentId"));
        assertEquals("express", Shop.requests("saveExchangeIntegralGoods.htm").get(0).params.get("shippingType"));
    }
}
