/*
 * Checks the Me tab for a signed-in member: the shown data and grade, the one-time daily sign-in,
 * and which web page each entry opens. setUp adds grade, growth and URL fields to MeTab.member(),
 * stubs usercenter with the result, and waits for the fragment to hold the user center data before
 * any test reads views.
 */
package com.ys.user.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ys.user.MeTab;
import com.ys.user.activity.PayWebUrlActivity;
import com.ys.user.activity.PayWebUrlNoTitleActivity;
import com.ys.user.activity.Screens;
import com.ys.util.CUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;

/** The Me tab, the daily sign-in and the member web pages, for a signed-in member. */
@RunWith(RobolectricTestRunner.class)
public class UserMeFragmentTest {

    MeTab me;

    @Before
    public void setUp() {
        // Each URL field below is a distinct page, so each tap can be matched to the field it
        // used.
        JSONObject user = MeTab.member();
        user.put("grade_type", "金卡会员");
        user.put("growth_val", "120");
        user.put("unReadMsg", 2);
        user.put("member_index_url", "http://shop.test/wallet");
        user.put("growth_url", "http://shop.test/growth");
        // The prize entry is turned on here, and showsTheMembersDataAndGrade asserts that its row
        // is visible.
        user.put("prize_menu_on", true);
        user.put("prize_menu_url", "http://shop.test/prize");
        user.put("dst_url", "http://shop.test/customers");
        user.put("help_user_url", "http://shop.test/help");
        user.put("saleexam_url", "http://shop.test/exam");
        Shop.answer("usercenter", user);
        me = new MeTab();
        // Tests read views only after the fragment holds userCenter.
        Shop.await(() -> me.fragment().userCenter != null);
    }

    String text(int id) {
        return ((TextView) me.view(id)).getText().toString();
    }

    @Test
    public void showsTheMembersDataAndGrade() {
        assertEquals("王小明", text(R.id.trueName));
        // The mobile is masked to its first three and last four digits, so 13800001111 shows as
        // 138****1111.
        assertEquals("138****1111", text(R.id.mobile));
        assertEquals("金卡会员", text(R.id.grade_type));
        // growth_val 120 is shown after the 成长值： label.
        assertEquals("成长值：120", text(R.id.growth_val));
        assertEquals("签到得积分", text(R.id.integral_stat));
        assertEquals(View.VISIBLE, me.view(R.id.meFragmentSaleView).getVisibility());
        assertEquals(View.VISIBLE, ((View) me.view(R.id.image_ljzx_btn).getParent()).getVisibility());
    }

    @Test
    public void signsInForPointsOnce() {
        // raw stubs the whole reply envelope, so its message is what the toast must show.
        Shop.raw("saveUserSign", "{\"result\":true,\"code\":1,\"message\":\"签到成功，积分+5\",\"data\":\"\"}");
        me.view(R.id.integral_stat).performClick();
        // The button turning disabled marks the sign-in as done; exactly one request may have gone
        // out, and the label must then read 已签到.
        Shop.await(() -> !me.view(R.id.integral_stat).isEnabled());
        assertEquals(1, Shop.requests("saveUserSign.htm").size());
        assertEquals("已签到", text(R.id.integral_stat));
        assertEquals("签到成功，积分+5", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks that the next started activity is of the given type and returns the first url it was
     * given.
     */
    String page(Class<?> type) {
        Intent page = Screens.started(type.asSubclass(android.app.Activity.class));
        return page.getStringArrayExtra("url")[0];
    }

    @Test
    public void opensTheMemberWebPages() {
        ((View) me.view(R.id.my_money).getParent()).performClick();
        // The parent of my_money opens the member_index_url page.
        assertEquals("http://shop.test/wallet", page(PayWebUrlActivity.class));
        me.view(R.id.member_rights_lay).performClick();
        assertEquals("http://shop.test/growth", page(PayWebUrlActivity.class));
        ((View) me.view(R.id.image_ljzx_btn).getParent()).performClick();
        assertEquals("http://shop.test/prize", page(PayWebUrlActivity.class));
        ((View) me.view(R.id.image_wdgk_btn).getParent()).performClick();
        assertEquals("http://shop.test/customers", page(PayWebUrlActivity.class));
        me.tap("助力小伙伴");
        assertEquals("http://shop.test/help", page(PayWebUrlActivity.class));
        me.tap("退换规则");
        // 退换规则 uses a fixed URL constant rather than a user field.
        assertEquals(CUrl.return_protocol, page(PayWebUrlActivity.class));
        me.view(R.id.btn_sale_exam).performClick();
        // The sale exam opens in the no-title pay web activity instead.
        assertEquals("http://shop.test/exam", page(PayWebUrlNoTitleActivity.class));
    }
}
