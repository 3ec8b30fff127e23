/*
 * Follows an on-site check-in that starts from a scanned code. The scanner's result on the home
 * screen names activity 31, and its detail screen opens. On the check-in tab, the address comes
 * from a location set in a system property. Tapping sign sends the activity id, latitude,
 * longitude and address, then swaps the location panel for the participant list.
 */
package com.ys.user.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ys.user.activity.ActivityDetailNewActivity;
import com.ys.user.activity.IndexMainActivity;
import com.ys.user.activity.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import io.dcloud.H54305372.R;
import shopserver.ShopServer;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitySignFragmentTest {

    @After
    public void tearDown() {
        // Clears the location property after the test so it cannot affect other tests in the same
        // JVM.
        System.clearProperty("amap.location");
    }

    @Test
    public void scannedActivityIsCheckedInAtTheLocation() {
        Shop.reset();
        Screens.signIn();
        // The property holds latitude, longitude, city and full address separated by commas; the
        // check-in later sends the first two as lat and lng and the last as sign_address.
        System.setProperty("amap.location", "22.54,114.05,深圳市,广东省深圳市福田区福华路");
        Shop.answer("getStoreActivitiyDetail", "{\"id\":31,\"title\":\"健步走\",\"status\":\"进行中\",\"activity_type\":\"线下活动\","
                + "\"isActivityUser\":false,\"is_sign\":false,\"evaluated\":false}");
        Shop.answer("getActivityUserList", "[{\"id\":\"1\",\"nickName\":\"小李\"},{\"id\":\"2\",\"nickName\":\"小王\"}]");
        Shop.raw("saveSignActivity", "{\"result\":true,\"code\":1,\"message\":\"签到成功\",\"data\":\"\"}");
        // Camera permission is granted before the home screen exists so the scan can start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
        home.scanQrcode();
        // The scanner is the activity started for a result; the queue of started activities is
        // then emptied before the result is delivered.
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        while (shadowOf(home).getNextStartedActivity() != null) ;
        // The scan result text names the activity whose detail opens next, here 31.
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "activity_on-31"));
        ActivityDetailNewActivity detail = Screens.next(ActivityDetailNewActivity.class);
        Shop.await(() -> Screens.texts(detail.findViewById(R.id.mIndicator)).contains("现场签到"));
        ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.mIndicator)).getChildAt(0)).getChildAt(1).performClick();
        // The check-in tab is the second tab in the strip, so the pager moves to page 1.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.pager)).getCurrentItem());
        Shop.await(() -> "广东省深圳市福田区福华路".equals(((TextView) detail.findViewById(R.id.location_address)).getText().toString()));
        View sign = detail.findViewById(R.id.sign_btn);
        assertTrue(sign.isShown());

        sign.performClick();
        // After a successful check-in, the location panel hides and the participant list fills
        // from getActivityUserList.
        Shop.await(() -> detail.findViewById(R.id.location_lay).getVisibility() == View.GONE
                && Screens.texts(detail.findViewById(R.id.stickyNavLayout_scorllView)).contains("小李|小王|"));
        assertTrue(detail.findViewById(R.id.stickyNavLayout_scorllView).isShown());
        ShopServer.Request checkIn = Shop.requests("saveSignActivity.htm").get(0);
        assertEquals("31", checkIn.params.get("activityId"));
        assertEquals("22.54", checkIn.params.get("lat"));
        assertEquals("114.05", checkIn.params.get("lng"));
        assertEquals("广东省深圳市福田区福华路", checkIn.params.get("sign_address"));
        assertEquals("31", Shop.requests("getActivityUserList.htm").get(0).params.get("activityId"));
    }
}
