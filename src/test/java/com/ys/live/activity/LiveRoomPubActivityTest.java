/*
 * Tests the live-publishing screen under Robolectric, reaching it each time through the hub's 直播
 * button as a user would. Each test stubs server replies through Shop, acts on the screen's views,
 * and then checks the requests Shop recorded. The first test follows a cover upload, a title and a
 * submit through to the anchor screen that the publish screen starts. The second checks that a
 * failed cover upload can be retried from the retry view.
 */
package com.ys.live.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.tencent.qcloud.xiaozhibo.anchor.TCCameraAnchorActivity;
import com.ys.elecLive.activity.ElecLiveIndexListActivity;
import com.ys.live.LiveTests;

import io.dcloud.H54305372.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomPubActivityTest {

    @Before
    public void setUp() {
        LiveTests.hub("注册用户");
    }

    /** The publish screen, as the 直播 button of the live hub opens it. */
    private static LiveRoomPubActivity openFromTheHub() {
        ElecLiveIndexListActivity hub = Robolectric.buildActivity(ElecLiveIndexListActivity.class).setup().get();
        LiveTests.await(hub.findViewById(R.id.parentGroup), "直播");
        LiveTests.click(hub.findViewById(R.id.parentGroup), "直播");
        // The hub is expected to start the publish screen as its next activity, and that intent is
        // replayed into a new LiveRoomPubActivity so the screen gets the hub's extras.
        return Robolectric.buildActivity(LiveRoomPubActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
    }

    @Test
    public void hostALiveWithACover() throws Exception {
        LiveRoomPubActivity pub = openFromTheHub();

        // The addPhoto answer must be in place before the pick, because the pick starts the
        // upload; its id p5 is later expected as the live_image param.
        Shop.answer("addPhoto", new JSONObject().fluentPut("id", "p5"));
        LiveTests.pickPhoto(pub, pub.findViewById(R.id.cover_add));
        Shop.await(() -> Shop.requests("addPhoto.htm").size() == 1);
        // Hiding cover_fd is the screen's sign that the upload reply has been applied, so the
        // title and submit steps run only after the cover id is known.
        Shop.await(() -> pub.findViewById(R.id.cover_fd).getVisibility() != android.view.View.VISIBLE);

        while (shadowOf(pub).getNextStartedActivity() != null) ;
        ((EditText) pub.findViewById(R.id.room_title)).setText("春季上新");
        // Activities started by the photo pick are drained just above, so the next started
        // activity seen after submit can only be the anchor screen.
        Shop.answer("saveCreateLiveRoom", "{\"room_id\":\"12\",\"pushURL\":\"rtmp://push.example/12\",\"accelerateURL\":\"rtmp://live.example/12\"}");
        pub.findViewById(R.id.btn_submmit).performClick();
        // Peeking leaves the intent in the queue so it can be taken and checked below.
        Shop.await(() -> shadowOf(pub).peekNextStartedActivity() != null);
        assertEquals("p5", Shop.requests("saveCreateLiveRoom.htm").get(0).params.get("live_image"));
        assertEquals("春季上新", Shop.requests("saveCreateLiveRoom.htm").get(0).params.get("title"));
        assertEquals(1, Shop.requests("getUserImSign.htm").size());

        // Permissions are granted before the anchor screen is built, so the camera screen can set
        // itself up when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent anchorIntent = shadowOf(pub).getNextStartedActivity();
        assertEquals("rtmp://push.example/12", anchorIntent.getStringExtra("pushUrl"));
        Activity anchor = Robolectric.buildActivity(TCCameraAnchorActivity.class, anchorIntent).setup().get();
        LiveTests.await(anchor.findViewById(android.R.id.content), "春季上新 直播中");
    }

    @Test
    public void aCoverUploadRetriedAfterAFailureIsTaken() throws Exception {
        LiveRoomPubActivity pub = openFromTheHub();

        Shop.raw("addPhoto", "{\"result\":false,\"code\":-1,\"message\":\"上传失败\",\"data\":\"\"}");
        LiveTests.pickPhoto(pub, pub.findViewById(R.id.cover_add));
        // The error envelope's result false is expected to surface the retry view rather than a
        // cover.
        Shop.await(() -> pub.findViewById(R.id.retry_image).getVisibility() == android.view.View.VISIBLE);
        Shop.answer("addPhoto", new JSONObject().fluentPut("id", "p6"));
        pub.findViewById(R.id.retry_image).performClick();
        Shop.await(() -> pub.findViewById(R.id.cover_fd).getVisibility() != android.view.View.VISIBLE);
        // Two addPhoto requests prove the retry sent a fresh upload rather than reusing the failed
        // one.
        assertEquals(2, Shop.requests("addPhoto.htm").size());
    }
}
