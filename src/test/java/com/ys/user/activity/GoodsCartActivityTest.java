/*
 * Tests the cart through to the cashier. It loads three cart items, removes one, and toggles
 * selection and counts while checking the computed total. It then builds an order quote, uses the
 * balance, changes the address and submits. Every step checks the parameters sent to the scripted
 * `Shop` server. The `param` helper reads the most recent request to an endpoint.
 */
package com.ys.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.H54305372.R;
import org.robolectric.shadows.ShadowDialog;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cart (count, select, remove), an order from the cart to the cashier. */
@RunWith(RobolectricTestRunner.class)
public class GoodsCartActivityTest {

    @Test
    public void theCartChangesCountsAndRemovesAndOrdersTheCheckedGoods() {
        Shop.reset();
        Screens.signIn();
        // Three items: 红茶 39×1, 绿茶 29×2 and 茶杯 10×1; 红茶 alone has a spec id.
        Shop.answer("getMyGoodsCartList", JSON.parse("{total_count:3,items:[{id:'c1',goods_id:'11',goods_name:'红茶',spec_id:'21',price:39,count:1,has_disc:false},"
                + "{id:'c2',goods_id:'12',goods_name:'绿茶',spec_id:'',price:29,count:2,has_disc:false},"
                + "{id:'c3',goods_id:'13',goods_name:'茶杯',spec_id:'',price:10,count:1,has_disc:false}]}"));
        // Add and remove only need to succeed, so both get empty answers.
        for (String done : new String[]{"saveToGoodsCart", "saveMoveFromGoodsCart"}) Shop.answer(done, "");
        // The cart is opened from a bare host activity, and `Screens.next` takes the screen it
        // started.
        GoodsCartActivity.toActivity(Robolectric.buildActivity(Activity.class).setup().get());
        GoodsCartActivity cart = Screens.next(GoodsCartActivity.class);
        RecyclerView list = cart.findViewById(R.id.listView);
        Shop.await(() -> list.getChildCount() == 3);
        assertTrue(Screens.shows(cart, "红茶") && Screens.shows(cart, "绿茶"));

        // Deleting row 2 removes 茶杯 and sends its cart id c3.
        list.getChildAt(2).findViewById(R.id.img_del).performClick();
        Shop.await(() -> !Shop.requests("saveMoveFromGoodsCart.htm").isEmpty());
        assertEquals("c3", Shop.requests("saveMoveFromGoodsCart.htm").get(0).params.get("itemIds"));
        // Selecting all without 茶杯 gives 39 + 29×2 = 97.
        cart.findViewById(R.id.bottom_lay).findViewById(R.id.radio_button).performClick();
        assertEquals("97", ((TextView) cart.findViewById(R.id.total_price)).getText().toString());
        // Unchecking 红茶 leaves 29×2 = 58, and checking it again restores 97.
        list.getChildAt(0).findViewById(R.id.radio_button).performClick();
        assertEquals("58", ((TextView) cart.findViewById(R.id.total_price)).getText().toString());
        list.getChildAt(0).findViewById(R.id.radio_button).performClick();
        assertEquals("97", ((TextView) cart.findViewById(R.id.total_price)).getText().toString());
        // Raising 红茶 to 2 gives 39×2 + 58 = 136, while the server is sent only the added count of
        // 1 for goods 11, spec 21.
        list.getChildAt(0).findViewById(R.id.ivGoodsAdd).performClick();
        assertEquals("136", ((TextView) cart.findViewById(R.id.total_price)).getText().toString());
        Shop.await(() -> !Shop.requests("saveToGoodsCart.htm").isEmpty());
        assertEquals("11|21|1", param("saveToGoodsCart.htm", "goodId") + "|" + param("saveToGoodsCart.htm", "propertyId") + "|" + param("saveToGoodsCart.htm", "count"));

        // The quote's total of 131 is 136 less the 5 member discount, and 20 of balance is
        // available.
        Shop.answer("makeGoodsCartOrder", JSON.parse("{address:{id:'5',trueName:'张三',address:'长安街1号'},"
                + "goodItems:[{id:'c1',goods_id:'11',spec_id:'21',goods_name:'红茶',count:2,price:39,has_disc:false},"
                + "{id:'c2',goods_id:'12',spec_id:'',goods_name:'绿茶',count:2,price:29,has_disc:false}],"
                + "payments:[{id:'1',name:'支付宝',ename:'alipay'},{id:'2',name:'微信',ename:'wxpay'}],"
                + "good_price:136,total_price:131,ship_price:0,member_disc_amount:-5,balance_dctd_amount:20}"));
        Shop.answer("getCanUseedGoodsCouponList", "[]");
        cart.findViewById(R.id.submmit_lay).performClick();
        MakeGoodsCartOrderActivity order = Screens.next(MakeGoodsCartOrderActivity.class);
        Shop.await(() -> Screens.shows(order, "¥ 131"));
        assertTrue(Screens.shows(order, "可用余额20元") && Screens.shows(order, "¥ -5"));
        // The quote's goods parameter carries the checked cart items, c2 among them.
        assertTrue(param("makeGoodsCartOrder.htm", "goods").contains("c2"));
        order.findViewById(R.id.balance_dctd_amount).performClick();
        // The new quote's answer closes the loading dialog; an address chosen before it came would be replaced by it.
        Shop.await(() -> Shop.requests("makeGoodsCartOrder.htm").size() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("true", param("makeGoodsCartOrder.htm", "use_balance"));

        // The second address, 李四 in 上海, is the one the order is switched to.
        Shop.answer("getMyAddressList", JSON.parse("[{id:'5',trueName:'张三',mobile:'13800000000',areaName:'北京',address:'长安街1号'},"
                + "{id:'6',trueName:'李四',mobile:'13900000000',areaName:'上海',address:'南京路2号'}]"));
        order.findViewById(R.id.address_lay).performClick();
        SelectUserAddressListActivity addresses = Screens.next(SelectUserAddressListActivity.class);
        RecyclerView rows = addresses.findViewById(R.id.listView);
        Shop.await(() -> rows.getChildCount() == 2);
        // Choosing a row shows that address on the order and closes the picker.
        rows.getChildAt(1).performClick();
        assertTrue(Screens.shows(order, "李四") && addresses.isFinishing());

        // Code 9 with data given as a JSON string holding the new order id and pay price.
        Shop.raw("submmitGoodsCartOrderNew", "{\"result\":true,\"code\":9,\"message\":\"\",\"data\":\"{\\\"id\\\":\\\"32\\\",\\\"pay_price\\\":\\\"111.00\\\"}\"}");
        order.findViewById(R.id.submmit_lay).performClick();
        Shop.await(() -> order.isFinishing());
        Intent cashier = Screens.started(GoodsOrderPaymentActivity.class);
        assertEquals("32", cashier.getStringExtra("orderId"));
        // The submission keeps the balance choice made earlier and the address chosen later (6).
        assertEquals("true|6", param("submmitGoodsCartOrderNew.htm", "use_balance") + "|" + param("submmitGoodsCartOrderNew.htm", "addressId"));
        // Ordered items c1 and c2 are then removed from the cart in a single request.
        assertEquals("c1,c2", param("saveMoveFromGoodsCart.htm", "itemIds"));
        Shop.settle(); // the cart reloads once the ordered goods are removed; its answer comes in this test
    }

    /**
     * Reads a parameter from the latest request to the endpoint; it throws if nothing was sent
     * there.
     */
    static String param(String endpoint, String name) {
        java.util.List<shopserver.ShopServer.Request> sent = Shop.requests(endpoint);
        return sent.get(sent.size() - 1).params.get(name);
    }
}
