/*
 * Covers the points screens. The first test opens the home screen's Me tab, enters my points and
 * checks the header, the log and the help link. It then enters the points mall, checks its two
 * goods floors, taps a goods tile, the lottery entry and the more list. The second test opens the
 * tabbed mall through the server menu key integral_mall, checks the class tabs built from two
 * calls, switches class and opens a goods detail. setUp signs in as u1 and answers the point
 * record info that both paths show.
 */
package com.ys.user.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.ys.tools.MessageNotifyTool;
import com.ys.user.fragment.IntegralGoodsGridListFragment;
import com.ys.user.fragment.UserMeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import core.windget.TabPageIndicator;
import io.dcloud.H54305372.R;
import testing.Shop;

import static com.ys.user.Screens.fragment;
import static com.ys.user.Screens.homeMenu;
import static com.ys.user.Screens.next;
import static com.ys.user.Screens.shows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My points and its log (Me tab), the older points mall behind it, the tabbed points mall (server menu integral_mall). */
@RunWith(RobolectricTestRunner.class)
public class UserIntegralActivityTest {

    /**
     * Two points goods shared by the mall floors and the lists. Only the first sets
     * invite_integral and extra_price.
     */
    public static final String GOODS = "[{\"id\":\"ig1\",\"goods_name\":\"保温杯\",\"goods_integral\":\"100\",\"invite_integral\":\"20\",\"extra_price\":9.9,\"exchange_count\":3},"
            + "{\"id\":\"ig2\",\"goods_name\":\"雨伞\",\"goods_integral\":\"50\",\"exchange_count\":7}]";

    @Before
    public void setUp() {
        Shop.reset();
        MessageNotifyTool.setShowAgreementProtocol(true);
        MessageNotifyTool.setUid("u1");
        Shop.answer("getMyPointRecordInfo", "{\"nickName\":\"小王\",\"mobile\":\"13800001111\",\"integral\":320,\"invite_integral\":\"15\",\"integralInfo\":\"积分可抵现\",\"helpUrl\":\"http://shop.test/help\"}");
    }

    @Test
    public void myPointsShowTheLogAndLeadToTheMallItsGoodsAndTheLottery() {
        JSONObject user = new JSONObject();
        user.put("id", "u1");
        user.put("signup", false);
        Shop.answer("usercenter", user);
        Shop.answer("getPointRecordList", "[{\"sescription\":\"签到\",\"point\":\"+5\",\"pointCategory\":\"收入\",\"addTime\":\"2026-12-01\"},"
                + "{\"sescription\":\"兑换保温杯\",\"point\":\"-120\",\"pointCategory\":\"支出\",\"addTime\":\"2026-12-02\"}]");
        Shop.answer("getIntegralGoodsByType", GOODS);
        IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.fade_tab_indicator)).getChildAt(4).performClick();
        ShadowLooper.idleMainLooper();
        fragment(home, UserMeFragment.class).getView().findViewById(R.id.integral_info_lay).performClick();
        UserIntegralActivity points = next(home, UserIntegralActivity.class);
        shows(points, "我的积分|", "去兑换|", "小王|", "13800001111|", "320|", "积分可抵现|", "+5|收入|签到|", "-120|支出|兑换保温杯|");
        // The log is requested from page 1.
        assertEquals("1", Shop.requests("getPointRecordList.htm").get(0).params.get("currentPage"));
        points.findViewById(R.id.help_tv).performClick();
        Intent help = shadowOf(points).getNextStartedActivity();
        // The help screen receives the help URL as a one-element string array extra.
        assertArrayEquals(new String[]{"http://shop.test/help"}, help.getStringArrayExtra("url"));

        points.findViewById(R.id.parentGroup).performClick();
        IntegralGoodsIndexActivity mall = next(points, IntegralGoodsIndexActivity.class);
        // "120+ ¥9.9" traces to the first goods: goods_integral 100 plus invite_integral 20 gives
        // 120, and 9.9 is its extra_price.
        shows(mall, "小王|", "保温杯|", "120+ ¥9.9|", "雨伞|", "销量：7|");
        // Each floor asks for one type, 1 or 2, and they may arrive in either order, so the check
        // compares sets.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("1", "2")), new java.util.HashSet<>(java.util.Arrays.asList(
                Shop.requests("getIntegralGoodsByType.htm").get(0).params.get("type"), Shop.requests("getIntegralGoodsByType.htm").get(1).params.get("type"))));
        ((ViewGroup) mall.findViewById(R.id.floor2).findViewById(R.id.gridview)).getChildAt(1).performClick();
        assertEquals("ig2", shadowOf(mall).getNextStartedActivity().getStringExtra("id"));
        mall.findViewById(R.id.draw_award_lay).performClick();
        assertEquals(LotteryIndexActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
        // The more list uses its own call, so that call is answered with the same goods only here.
        Shop.answer("getIntegralGoodsList", GOODS);
        mall.findViewById(R.id.floor1).findViewById(R.id.more_tv).performClick();
        shows(next(mall, IntegralGoodsListActivity.class), "保温杯|", "雨伞|");
    }

    @Test
    public void theTabbedMallShowsPointsClassesThenGoodsClasses() {
        Shop.answer("getIntegralGoodsClassList", "[{\"id\":\"ic1\",\"class_name\":\"家居\"},{\"id\":\"ic2\",\"class_name\":\"数码\"}]");
        Shop.answer("getGoodsClassListPos", "[{\"id\":\"gc1\",\"class_name\":\"保健\"}]");
        Shop.answer("getIntegralGoodsList", GOODS);
        IntegralGoodsIndexActivityNew mall = homeMenu("integral_mall", IntegralGoodsIndexActivityNew.class);
        shows(mall, "积分商城|", "小王|", "家居|", "数码|", "保健|", "保温杯|", "雨伞|");
        // The goods classes are asked for with visible_pos itgl_goods_index.
        assertEquals("itgl_goods_index", Shop.requests("getGoodsClassListPos.htm").get(0).params.get("visible_pos"));
        // The first goods request uses the first points class's id, so the first tab loads first.
        assertEquals("ic1", Shop.requests("getIntegralGoodsList.htm").get(0).params.get("goodsclass_id"));

        TabPageIndicator tabs = mall.findViewById(R.id.mIndicator);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // Switching tabs sends a second goods request, and the wait covers its asynchronous send.
        Shop.await(() -> Shop.requests("getIntegralGoodsList.htm").size() == 2);
        assertEquals("ic2", Shop.requests("getIntegralGoodsList.htm").get(1).params.get("goodsclass_id"));
        IntegralGoodsGridListFragment first = fragment(mall, IntegralGoodsGridListFragment.class);
        ((ViewGroup) first.getView().findViewById(R.id.stickyNavLayout_scorllView)).getChildAt(0).performClick();
        assertEquals(IntegralGoodsDetailActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
    }
}
