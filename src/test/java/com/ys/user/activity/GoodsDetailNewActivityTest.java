/*
 * Tests the goods detail screen, opened for goods 11 from a bare host activity in `setUp`. They
 * cover the spec dialog (price per spec, count and stock limit), adding to the cart, favouring,
 * sharing and the poster dialog. Buy now is checked through the order screen, where a coupon is
 * chosen and the order submitted to the cashier. Screens started by intent are built by hand from
 * those intents, and picker results are delivered by hand.
 */
package com.ys.user.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ys.user.dialog.GoodsPropertySelectDialog;
import com.ys.user.dialog.GoodsShareDialog;
import com.ys.user.dialog.MakeGoodsPosterDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods detail, add to cart, share and poster, buy now with a coupon. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailNewActivityTest {
    /**
     * The detail screen opened in `setUp` and shared by every test.
     */
    GoodsDetailNewActivity detail;

    @Before
    public void setUp() {
        Shop.reset();
        Screens.signIn();
        // Two specs: 21 小盒 at 39 and 22 大盒 at 69, with 5 of each in stock; the goods as a whole
        // show 9.
        Shop.answer("getGoodsDetail", JSON.parse("{id:'11',goods_name:'红茶礼盒',goods_tag:'春茶',goods_price:39,original_price:49,has_disc:false,"
                + "transfee:'0',goods_unit:'盒',goods_inventory:9,mainphoto:'http://shop.test/1.png',"
                + "images:['http://shop.test/1.png','http://shop.test/2.png'],saleTags:[{name:'包邮'},{name:'正品'}],"
                + "properties:[{id:'21',value:'小盒',property_price:39,inventory:5},{id:'22',value:'大盒',property_price:69,inventory:5}],"
                + "goodsEvaluates:[{id:'1',user_name:'甲',evaluate_info:'好喝'},{id:'2',user_name:'乙',evaluate_info:'很香'}]}"));
        // setUp's cart-count load is the first getMyGoodsCartList request, which later waits count
        // against.
        Shop.answer("getMyGoodsCartList", JSON.parse("{total_count:2}"));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        GoodsDetailNewActivity.toActivity(list, "11");
        detail = Screens.next(GoodsDetailNewActivity.class);
        Shop.await(() -> Screens.shows(detail, "红茶礼盒"));
    }

    /** The spec dialog that the button opened. */
    private GoodsPropertySelectDialog specs(int button) {
        detail.findViewById(button).performClick();
        GoodsPropertySelectDialog dialog = (GoodsPropertySelectDialog) ShadowDialog.getLatestDialog();
        // Both specs must be listed in the dialog, whichever button opened it.
        assertEquals(2, ((ViewGroup) dialog.findViewById(R.id.class_contain)).getChildCount());
        return dialog;
    }

    @Test
    public void detailShowsTheGoodsAndAddsTheChosenSpecToTheCart() {
        assertEquals("11", Shop.requests("getGoodsDetail.htm").get(0).params.get("id"));
        assertTrue(Screens.shows(detail, "39") && Screens.shows(detail, "包邮") && Screens.shows(detail, "正品"));
        assertTrue(Screens.shows(detail, "好喝") && Screens.shows(detail, "很香"));
        // Opening the comments loads more evaluates for this goods and shows them alongside the
        // first two.
        Shop.answer("getGoodsEvaluateList", JSON.parse("[{id:'3',user_name:'丙',evaluate_info:'回购'},{id:'4',user_name:'丁',evaluate_info:'送人'}]"));
        detail.findViewById(R.id.ll_comment).performClick();
        Shop.await(() -> Screens.shows(detail, "回购") && Screens.shows(detail, "送人"));
        assertEquals("11", Shop.requests("getGoodsEvaluateList.htm").get(0).params.get("goods_id"));

        Shop.answer("saveToGoodsCart", "");
        Shop.answer("saveFavoriteGoods", "");
        GoodsPropertySelectDialog dialog = specs(R.id.add_goodcart_lay);
        ((ViewGroup) dialog.findViewById(R.id.class_contain)).getChildAt(1).performClick();
        // Picking the second spec switches the shown price to its 69.
        assertEquals("¥ 69", ((TextView) dialog.findViewById(R.id.goods_price)).getText().toString());
        // One increment from the starting count of 1 gives 2, which saveToGoodsCart sends.
        dialog.findViewById(R.id.ivGoodsAdd).performClick();
        dialog.findViewById(R.id.add_goodcart_lay).performClick();
        // A successful add reloads the cart count, so a second getMyGoodsCartList request marks
        // completion.
        Shop.await(() -> Shop.requests("getMyGoodsCartList.htm").size() == 2);
        assertEquals("22", Shop.requests("saveToGoodsCart.htm").get(0).params.get("propertyId"));
        assertEquals("2", Shop.requests("saveToGoodsCart.htm").get(0).params.get("count"));

        detail.findViewById(R.id.collect_lay).performClick();
        // Once favoured, the label switches to 取消.
        Shop.await(() -> "取消".equals(((TextView) detail.findViewById(R.id.tv_collect)).getText().toString()));
        assertEquals("11", Shop.requests("saveFavoriteGoods.htm").get(0).params.get("id"));
        detail.findViewById(R.id.goodscar_lay).performClick();
        Screens.started(GoodsCartActivity.class);
    }

    @Test
    public void aCountAboveTheSpecsStockIsRefused() {
        GoodsPropertySelectDialog dialog = specs(R.id.submmit_lay);
        // Five increments from 1 reach 6, above the 5 in stock of either spec though below the
        // goods' 9.
        for (int i = 0; i < 5; i++) dialog.findViewById(R.id.ivGoodsAdd).performClick();
        dialog.findViewById(R.id.submmit_lay).performClick();
        // The refusal toasts 库存不足, keeps the dialog open and starts no screen.
        assertEquals("库存不足", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        org.junit.Assert.assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aShareIsReportedAndThePosterShowsTheGoodsImages() {
        // The poster flow runs with both storage permissions already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Share info is fetched for this goods; the usercenter name appears in the poster's 张三向您推荐
        // line.
        Shop.answer("getGoodsShareInfo", JSON.parse("{wxmiapp_path:'pages/goods?id=11',wxmiapp_qrcode:'http://shop.test/qr.png'}"));
        Shop.answer("usercenter", JSON.parse("{trueName:'张三',photoUrl:'http://shop.test/a.png'}"));
        detail.findViewById(R.id.share_lay).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof GoodsShareDialog);
        // Sharing to WeChat reports the share once to share_app_end.
        share.findViewById(R.id.wechat_lay).performClick();
        Shop.await(() -> Shop.requests("share_app_end.htm").size() == 1);
        assertEquals("11", Shop.requests("getGoodsShareInfo.htm").get(0).params.get("id"));

        detail.findViewById(R.id.share_lay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.poster_lay).performClick();
        // The poster dialog appears only after its data arrives, so the test waits for it to
        // become the latest dialog.
        Shop.await(() -> ShadowDialog.getLatestDialog() instanceof MakeGoodsPosterDialog);
        Dialog poster = ShadowDialog.getLatestDialog();
        assertTrue(Screens.shows(poster.getWindow().getDecorView(), "张三向您推荐"));
        RecyclerView images = poster.findViewById(R.id.listView);
        // One poster row is expected for each of the goods' two images.
        Shop.await(() -> images.getChildCount() == 2);
    }

    @Test
    public void buyNowOrdersOneWithTheChosenCouponAndGoesToTheCashier() {
        // Quote for one 红茶礼盒 with express shipping; 34 is 39 less the 5 member discount.
        Shop.answer("makeGoodsCartOrder", JSON.parse("{address:{id:'5',trueName:'张三',address:'长安街1号'},shippingType:{name:'express'},"
                + "goodItems:[{id:'',goods_id:'11',spec_id:'21',goods_name:'红茶礼盒',count:1,price:39,has_disc:false}],"
                + "payments:[{id:'1',name:'支付宝',ename:'alipay'},{id:'2',name:'微信',ename:'wxpay'}],"
                + "good_price:39,total_price:34,ship_price:0,member_disc_amount:-5,balance_dctd_amount:0}"));
        // One coupon has use_status 1 and the other -1; the 可用1张 hint shows only the first counts
        // as usable.
        Shop.answer("getCanUseedGoodsCouponList", JSON.parse("[{id:'7',coupon_name:'满30减5',face_val:'5',unit_str:'元',status:'未使用',use_status:1},"
                + "{id:'8',coupon_name:'九折',face_val:'9',unit_str:'折',status:'未使用',use_status:-1}]"));
        // Buy now uses the dialog's default count of 1, so the order intent carries count "1".
        specs(R.id.submmit_lay).findViewById(R.id.submmit_lay).performClick();
        Intent buy = Screens.started(MakeGoodsOrderActivity.class);
        assertEquals("1", buy.getStringExtra("count"));
        // The started order screen is built from its intent, since nothing runs it automatically.
        MakeGoodsOrderActivity order = Robolectric.buildActivity(MakeGoodsOrderActivity.class, buy).setup().get();
        TextView usable = order.findViewById(R.id.coupon_amount);
        Shop.await(() -> Screens.shows(order, "-¥ 5") && "可用1张".equals(String.valueOf(usable.getHint())));
        assertTrue(Screens.shows(order, "张三") && Screens.shows(order, "¥ 34"));
        assertTrue(Shop.requests("makeGoodsCartOrder.htm").get(0).params.get("goods").contains("\"count\":1"));

        order.findViewById(R.id.couponSelectView).performClick();
        Intent pick = Screens.started(SelectCouponListActivity.class);
        SelectCouponListActivity coupons = Robolectric.buildActivity(SelectCouponListActivity.class, pick).setup().get();
        RecyclerView list = coupons.findViewById(R.id.listView);
        Shop.await(() -> list.getChildCount() == 2);
        // Asking for more keeps the list at the same two coupons.
        coupons.onBGARefreshLayoutBeginLoadingMore(null);
        Shop.settle();
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        // The picker's result is handed to the order screen by hand, which triggers a new quote.
        shadowOf(order).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        Shop.await(() -> Shop.requests("makeGoodsCartOrder.htm").size() == 2);
        // The second quote carries the chosen coupon 7.
        assertEquals("7", Shop.requests("makeGoodsCartOrder.htm").get(1).params.get("coupon_id"));

        // The submission answer carries the order id and pay price as a JSON string; pay_price
        // reaches the cashier as payPrice.
        Shop.raw("submmitGoodsCartOrderNew", "{\"result\":true,\"code\":9,\"message\":\"\",\"data\":\"{\\\"id\\\":\\\"31\\\",\\\"pay_price\\\":\\\"34.00\\\"}\"}");
        order.findViewById(R.id.submmit_lay).performClick();
        Shop.await(() -> order.isFinishing());
        assertEquals("34.00", Screens.started(GoodsOrderPaymentActivity.class).getStringExtra("payPrice"));
        java.util.Map<String, String> sent = Shop.requests("submmitGoodsCartOrderNew.htm").get(0).params;
        // The submission takes the quote's address 5, coupon 7, the first payment 1 and the
        // express shipping type.
        assertEquals("5|7|1|express", sent.get("addressId") + "|" + sent.get("coupon_id") + "|" + sent.get("paymentId") + "|" + sent.get("shippingType"));
    }
}
