/*
 * Robolectric tests of the activity detail screen, run against the scripted `Shop` server. Each
 * test queues answers by endpoint name and opens the screen, either through the online list or
 * directly with an "id" extra. It then waits for the title to render, drives clicks, and checks
 * both the shown text and the parameters recorded on outgoing requests. `Shop.reset()` and
 * `Screens.signIn()` run before every test.
 */
package com.ys.user.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityDetailNewActivityTest {

    /**
     * Base detail answer. Tests derive variants by replacing one flag's text, so the replaced
     * substrings must stay spelled exactly as here; otherwise `String.replace` changes nothing and
     * the test runs on the unchanged answer.
     */
    static final String DETAIL = "{\"id\":12,\"title\":\"瑜伽课\",\"status\":\"报名中\",\"activity_type\":\"线上活动\",\"activity_cat\":\"一般\","
            + "\"activityTime\":\"2026-12-22\",\"deadline\":\"2026-12-21\",\"can_apply\":true,\"is_apply\":false,\"isActivityUser\":false,"
            + "\"detailUrl\":\"https://shop.example/a/12\",\"lotteryInfoUrl\":\"https://shop.example/l/12\",\"shareUrl\":\"https://shop.example/s/12\",\"share_title\":\"瑜伽课\"}";

    @Before
    public void setUp() {
        Shop.reset();
        Screens.signIn();
    }

    @Test
    public void signsUpForTheActivityAndSharesIt() {
        // Two rows are listed so that clicking child 1 opens id 12, which the assertion on the
        // detail request's activityId then checks.
        Shop.answer("getActivityList", "[{\"id\":11,\"title\":\"健步走\"},{\"id\":12,\"title\":\"瑜伽课\"}]");
        Shop.answer("getStoreActivitiyDetail", DETAIL);
        // The whole response envelope is given raw so its message reaches the screen: 报名成功 becomes
        // the button text and 分享成功，积分+5 the toast.
        Shop.raw("saveApplyActivity", "{\"result\":true,\"code\":1,\"message\":\"报名成功\",\"data\":\"\"}");
        Shop.raw("share_app_end", "{\"result\":true,\"code\":1,\"message\":\"分享成功，积分+5\",\"data\":\"\"}");
        ActivityListOnlineActivity list = Robolectric.buildActivity(ActivityListOnlineActivity.class).setup().get();
        // Rows appear asynchronously, so the click waits until both are laid out; clicking child 1
        // earlier would miss.
        Shop.await(() -> ((ViewGroup) list.findViewById(R.id.listView)).getChildCount() == 2);
        ((ViewGroup) list.findViewById(R.id.listView)).getChildAt(1).performClick();
        ActivityDetailNewActivity detail = Screens.next(ActivityDetailNewActivity.class);
        TextView apply = detail.findViewById(R.id.apply_btn);
        // The assertions read each shown text as followed by "|", so "瑜伽课|" matches the whole
        // title rather than a prefix of some longer text.
        Shop.await(() -> Screens.texts(detail.findViewById(R.id.activityTitleView)).contains("瑜伽课|"));

        assertEquals("12", Shop.requests("getStoreActivitiyDetail.htm").get(0).params.get("activityId"));
        String shown = Screens.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("瑜伽课|") && shown.contains("报名中|") && shown.contains("活动类型：线上活动   一般|")
                && shown.contains("活动时间：2026-12-22|报名截止：2026-12-21|") && shown.contains("活动详情|中奖公告|"));

        // A successful sign-up replaces the button text with the server message and disables the
        // button, so a second tap cannot apply again.
        apply.performClick();
        Shop.await(() -> "报名成功".equals(apply.getText().toString()));
        assertFalse(apply.isEnabled());
        assertEquals("12", Shop.requests("saveApplyActivity.htm").get(0).params.get("activityId"));

        // The header action shares, and the share is reported to share_app_end exactly once.
        detail.findViewById(R.id.head_operate).performClick();
        Shop.await(() -> "分享成功，积分+5".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Shop.requests("share_app_end.htm").size());
    }

    @Test
    public void anEndedActivityTakesNoSignUp() {
        // With can_apply false the button starts disabled even though the status text still reads
        // 报名中.
        Shop.answer("getStoreActivitiyDetail", DETAIL.replace("\"can_apply\":true", "\"can_apply\":false"));
        ActivityDetailNewActivity detail = Robolectric.buildActivity(ActivityDetailNewActivity.class,
                new Intent().putExtra("id", "12")).setup().get();
        Shop.await(() -> Screens.texts(detail.findViewById(R.id.activityTitleView)).contains("瑜伽课|"));
        assertFalse(detail.findViewById(R.id.apply_btn).isEnabled());
    }

    @Test
    public void registeredUserCancelsTheSignUp() {
        // With isActivityUser true the button still reads 我要报名, yet clicking it cancels through
        // saveCancleUserActivity and sends nothing to saveApplyActivity.
        Shop.answer("getStoreActivitiyDetail", DETAIL.replace("\"isActivityUser\":false", "\"isActivityUser\":true"));
        ActivityDetailNewActivity detail = Robolectric.buildActivity(ActivityDetailNewActivity.class,
                new Intent().putExtra("id", "12")).setup().get();
        Shop.await(() -> Screens.texts(detail.findViewById(R.id.activityTitleView)).contains("瑜伽课|"));
        assertEquals("我要报名", ((TextView) detail.findViewById(R.id.apply_btn)).getText().toString());
        detail.findViewById(R.id.apply_btn).performClick();
        // The wait is on the request rather than on the UI, because the test checks what was sent.
        Shop.await(() -> Shop.requests("saveCancleUserActivity.htm").size() == 1);
        assertEquals("12", Shop.requests("saveCancleUserActivity.htm").get(0).params.get("activityId"));
        assertTrue(Shop.requests("saveApplyActivity.htm").isEmpty());
    }
}
