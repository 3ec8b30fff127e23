/*
 * Both tests start signed in, with the Me tab's user center loaded, including a customers page
 * URL. The first opens that web page and calls its "dzuo" JavaScript interface as the page would,
 * first for a goods order and then for a points order. For each it checks the order id sent and
 * the status, amounts and items shown. The second opens my coupons and checks the list on the
 * first pager page, each row's status image and the three tab labels.
 */
package com.ys.user.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ys.adapter.PagerAdapter1;
import com.ys.tools.MessageNotifyTool;
import com.ys.user.MeTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.view.ViewPager;

import core.webview.TencentWebView;
import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A customer's order from the "my customers" page, my coupons: both from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class UserGoodsOrderDetailActivityTest {
    MeTab me;

    @Before
    public void setUp() {
        Shop.reset();
        Screens.signIn();
        MessageNotifyTool.setShowAgreementProtocol(true);
        Shop.answer("usercenter", JSON.parse("{trueName:'张三',dst_url:'http://shop.test/customers'}"));
        me = new MeTab();
        // Waits until the fragment has stored the user center data, so the taps below act on
        // loaded data.
        Shop.await(() -> me.fragment().userCenter != null);
    }

    @Test
    public void aCustomersOrderOpensFromTheCustomersPage() {
        Shop.answer("getUserGoodsOrderDetail", JSON.parse("{id:'51',order_id:'SN51',status:30,status_str:'待收货',shippingType:'快递',good_price:59,"
                + "ship_price:8,totalPrice:67,goodItems:[{id:'1',goods_name:'红茶',price:39,count:1,has_disc:false,can_refund:true},"
                + "{id:'2',goods_name:'茶杯',price:10,count:2,has_disc:false}]}"));
        ((View) me.view(R.id.image_wdgk_btn).getParent()).performClick();
        PayWebUrlActivity page = Screens.next(PayWebUrlActivity.class);
        ((TencentWebView.BaseObject) WebUrlActivityTest.web(page).getJavascriptInterface("dzuo")).toGoodsOrderDetail("51");
        UserGoodsOrderDetailActivity order = Screens.next(UserGoodsOrderDetailActivity.class);
        Shop.await(() -> Screens.shows(order, "待收货"));
        assertEquals("51", Shop.requests("getUserGoodsOrderDetail.htm").get(0).params.get("orderId"));
        // The amounts trace back to the answer: goods 59 = 39 × 1 + 10 × 2, and total 67 = 59 +
        // shipping 8.
        assertTrue(Screens.shows(order, "¥ 8") && Screens.shows(order, "¥ 67") && Screens.shows(order, "红茶") && Screens.shows(order, "茶杯"));
        // Neither a coupon row nor the after-sale action may appear for this order, although the
        // first item has can_refund set and neither item has a discount.
        assertTrue(!Screens.shows(order, "优惠券") && !Screens.shows(order, "申请售后"));

        Shop.answer("getUserIntegralGoodsOrderDetail", JSON.parse("{id:'61',order_sn:'JF61',status:30,shippingType:'快递',coupon_disc_price:'-¥3.00',"
                + "goodItems:[{goods_name:'茶礼',integral:500,count:1},{goods_name:'茶针',integral:50,count:2}]}"));
        ((TencentWebView.BaseObject) WebUrlActivityTest.web(page).getJavascriptInterface("dzuo")).toIntegralGoodsOrderDetail("61");
        UserIntegralGoodsOrderDetailActivity points = Screens.next(UserIntegralGoodsOrderDetailActivity.class);
        // The points order answer has status 30 but no status text, so 已发货 comes from the screen's
        // own handling of that status.
        Shop.await(() -> Screens.shows(points, "已发货"));
        assertTrue(Screens.shows(points, "订单编号：JF61") && Screens.shows(points, "-¥3.00") && Screens.shows(points, "茶针"));
        assertEquals("61", Shop.requests("getUserIntegralGoodsOrderDetail.htm").get(0).params.get("orderId"));
    }

    @Test
    public void myCouponsListUnusedUsedAndExpired() {
        Shop.answer("getMyCouponList", JSON.parse("[{id:'7',coupon_name:'满30减5',face_val:'5',unit_str:'元',status:'未使用',begin_time:'2026-12-01',end_time:'2026-12-31'},"
                + "{id:'8',coupon_name:'九折',face_val:'9',unit_str:'折',status:'已过期',begin_time:'2026-11-01',end_time:'2026-11-30'}]"));
        ((View) me.view(R.id.my_coupon).getParent()).performClick();
        MyCouponListActivity coupons = Screens.next(MyCouponListActivity.class);
        ViewPager pager = coupons.findViewById(R.id.pager);
        // The first page's fragment creates its view later, so the wait comes before looking up
        // its list.
        Shop.await(() -> ((PagerAdapter1) pager.getAdapter()).getItem(0).getView() != null);
        RecyclerView list = ((PagerAdapter1) pager.getAdapter()).getItem(0).getView().findViewById(R.id.listView);
        Shop.await(() -> list.getChildCount() == 2);
        assertTrue(Screens.shows(list, "满30减5") && Screens.shows(list, "2026-12-01至2026-12-31"));
        // The status image is hidden on the unused coupon's row and shown on the expired coupon's
        // row.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.image_status).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.image_status).getVisibility());
        assertTrue(Screens.shows(coupons, "未使用") && Screens.shows(coupons, "已使用") && Screens.shows(coupons, "已过期"));
        // The first coupon request, made for the first page, carries status "wait".
        assertEquals("wait", Shop.requests("getMyCouponList.htm").get(0).params.get("status"));
    }
}
