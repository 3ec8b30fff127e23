/*
 * Checks how the home screen routes taps on its server-driven menu and banner. Native entries open
 * their module's screen, and a web entry opens the web page screen with its URL. A login-only
 * entry sends a signed-out user to sign-in, and once a uid is set it switches the home pager
 * instead. A disabled entry shows its message and starts nothing. setUp feeds one banner and four
 * menu entries, then waits until all four are laid out and the recommended goods request has gone
 * out.
 */
package com.ys.table;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.ys.tools.MessageNotifyTool;
import com.ys.user.activity.IndexMainActivity;
import com.ys.user.activity.IntegralGoodsIndexActivityNew;
import com.ys.user.activity.NewsCenterActivity;
import com.ys.user.activity.UserSignInOrUpActivity;
import com.ys.user.activity.WebUrlActivity;

import io.dcloud.H54305372.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.Shop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EXPAppMenuShortTest {
    IndexMainActivity home;
    ViewGroup menu;

    @Before
    public void setUp() {
        Shop.reset();
        MessageNotifyTool.setShowAgreementProtocol(true);
        // The single banner entry names integral_mall, and the banner tap is expected to open the
        // integral goods screen.
        Shop.answer("getTopAdvert", "[{\"imageUrl\":\"\",\"emAppMenuType\":\"原生应用\",\"model_name\":\"integral_mall\"}]");
        Shop.answer("getAppMenu", "["
                + "{\"title\":\"资讯\",\"emAppMenuType\":\"原生应用\",\"model_name\":\"news_center\",\"need_login\":false,\"enable\":true},"
                + "{\"title\":\"考试\",\"emAppMenuType\":\"网页应用\",\"model_name\":\"exam\",\"model_redirect\":\"https://shop.example/exam\",\"need_login\":false,\"enable\":true},"
                + "{\"title\":\"活动\",\"emAppMenuType\":\"原生应用\",\"model_name\":\"activity_center\",\"need_login\":true,\"enable\":true},"
                + "{\"title\":\"游戏\",\"emAppMenuType\":\"原生应用\",\"model_name\":\"small_game\",\"need_login\":false,\"enable\":false,\"disable_msg\":\"敬请期待\"}]");
        home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
        menu = home.findViewById(R.id.menu);
        // Waiting for the recommended goods request as well lets the home screen's start-up
        // loading finish before any tap.
        Shop.await(() -> menu.getChildCount() == 4 && !Shop.requests("getRecommendIntroduceGoodsList.htm").isEmpty());
    }

    /**
     * Returns the class name of the next activity the home screen started, or null when it started
     * none; each call takes that intent off the queue, so later calls see only newer starts.
     */
    String next() {
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void menuAndBannerOpenTheModuleTheyName() {
        menu.getChildAt(0).performClick();
        assertEquals(NewsCenterActivity.class.getName(), next());
        menu.getChildAt(1).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebUrlActivity.class.getName(), page.getComponent().getClassName());
        // The web entry's model_redirect is passed as a one-element string array extra named url.
        assertArrayEquals(new String[]{"https://shop.example/exam"}, page.getStringArrayExtra("url"));
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.banner_main_default)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(IntegralGoodsIndexActivityNew.class.getName(), next());

        // With a uid set, the login-only 活动 entry no longer leads to sign-in but moves the home
        // pager to page 2.
        MessageNotifyTool.setUid("7");
        menu.getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void loginAndDisabledItemsDoNotOpen() {
        // No uid is set in this test, so the login-only entry leads to the sign-in screen.
        menu.getChildAt(2).performClick();
        assertEquals(UserSignInOrUpActivity.class.getName(), next());
        menu.getChildAt(3).performClick();
        // The disabled entry starts no activity and toasts its disable_msg.
        assertNull(next());
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }
}
