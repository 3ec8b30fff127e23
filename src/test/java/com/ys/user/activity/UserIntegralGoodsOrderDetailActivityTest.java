package com.ys.user.activity;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.webview.TencentWebView;
import io.dcloud.H54305372.R;
import testing.Shop;

import static com.ys.user.Screens.next;
import static com.ys.user.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A points order opened from a web page (JS toIntegralGoodsOrderDetail): without a coupon only the coupon row goes. */
@RunWith(RobolectricTestRunner.class)
public class UserIntegralGoodsOrderDetailActivityTest {

    @Test
    public void aWebPageOpensThePointsOrderWithoutItsCouponRow() {
        Shop.reset();
        Shop.answer("getUserIntegralGoodsOrderDetail", "{\"id\":\"o1\",\"order_sn\":\"SN1\",\"status\":20,\"shippingType\":\"快递\","
                + "\"goodItems\":[{\"goods_id\":\"ig1\",\"goods_name\":\"保温杯\",\"integral\":100,\"count\":1},{\"goods_id\":\"ig2\",\"goods_name\":\"雨伞\",\"integral\":50,\"count\":2}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebUrlActivity.class);
        intent.putExtra("url", new String[]{"http://shop.test/orders"});
        WebUrlActivity page = Robolectric.buildActivity(WebUrlActivity.class, intent).setup().get();
        ((TencentWebView.BaseObject) WebUrlActivityTest.web(page).getJavascriptInterface("dzuo")).toIntegralGoodsOrderDetail("o1");
        UserIntegralGoodsOrderDetailActivity order = next(page, UserIntegralGoodsOrderDetailActivity.class);
        shows(order, "订单编号：SN1|", "快递|", "保温杯|", "雨伞|", "x2|");
        assertEquals("o1", Shop.requests("getUserIntegralGoodsOrderDetail.htm").get(0).params.get("orderId"));
        assertEquals(View.GONE, ((View) order.findViewById(R.id.coupon_disc_price).getParent()).getVisibility());
        assertTrue(order.findViewById(R.id.order_sn).isShown());
    }
}
