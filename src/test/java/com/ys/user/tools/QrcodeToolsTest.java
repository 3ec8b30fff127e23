/*
 * Feeds codes to the home screen's QR scan and checks where each one leads. scan starts the scan,
 * checks that it targets CaptureActivity, empties the started-activity queue and returns the code
 * as the result, so the next started activity a test reads is the one the code opened. Activity
 * codes open the activity detail with the number after the dash, and a live code signs in to IM
 * and opens the audience room.
 */
package com.ys.user.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.ys.live.LiveTests;
import com.ys.live.activity.MyTCAudienceActivity;
import com.ys.user.activity.ActivityDetailNewActivity;
import com.ys.user.activity.IndexMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.hugo.android.scanner.CaptureActivity;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QrcodeToolsTest {

    IndexMainActivity home;

    @Before
    public void setUp() {
        Shop.reset();
        // Camera permission is granted before the home screen is built, since scanning needs the
        // camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
    }

    /** Scans from the home screen and hands the scanner's answer back to it. */
    void scan(String code) {
        home.scanQrcode();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());
        while (shadowOf(home).getNextStartedActivity() != null) ;
        // The loop above empties the started-activity queue so later reads see only what this
        // result opens; the code travels in the result extra.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("result", code));
    }

    @Test
    public void activityCodesOpenTheActivityTheyName() {
        // activity_on-42 opens ActivityDetailNewActivity with id 42.
        scan("activity_on-42");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityDetailNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("id"));

        // activity_off-43 gives id 43; only the id is checked this time.
        scan("activity_off-43");
        assertEquals("43", shadowOf(home).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void liveCodeLogsInToImAndOpensTheRoom() {
        // LiveTests sets up a signed-in user and an answer for a live room 7.
        LiveTests.signIn();
        Shop.answer("getLiveRoomInfo", LiveTests.room("7", "直播中"));
        scan("live-7");
        // The room opens only after its requests complete, so wait for it.
        Shop.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent room = shadowOf(home).getNextStartedActivity();
        assertEquals(MyTCAudienceActivity.class.getName(), room.getComponent().getClassName());
        // The room intent carries group g7; exactly one IM sign request is sent, and room info is
        // asked for room 7.
        assertEquals("g7", room.getStringExtra("group_id"));
        assertEquals(1, Shop.requests("getUserImSign.htm").size());
        assertEquals("7", Shop.requests("getLiveRoomInfo.htm").get(0).params.get("room_id"));
    }
}
