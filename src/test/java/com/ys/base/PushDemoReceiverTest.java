/*
 * Robolectric tests for PushDemoReceiver. They check that it is registered for the push service's
 * broadcasts, which screens tapping a notification starts, and which notification a custom message
 * posts. Each test starts from a reset Shop and an application with storage permissions granted.
 * Tests build payloads with extras and read started activities one by one from the shadow
 * application. Link intents are opened on WebUrlActivity to check the URL it loads.
 */
package com.ys.base;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ys.user.activity.FlashActivity;
import com.ys.user.activity.IndexMainActivity;
import com.ys.user.activity.WebUrlActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushDemoReceiverTest {

    Application app;

    @Before
    public void setUp() {
        Shop.reset();
        app = RuntimeEnvironment.getApplication();
        // The link page asks for storage at its start; here it was granted before.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Builds extras as the push service gives them: the data field holds a JSON string, which is
     * why the quotes are escaped twice. Tests pass pushType 1 for a message that opens linkUrl and
     * 0 for one that does not.
     */
    static String extras(int pushType) {
        return "{\"data\":\"{\\\"title\\\":\\\"新品\\\",\\\"description\\\":\\\"上新了\\\",\\\"pushType\\\":" + pushType
                + ",\\\"linkUrl\\\":\\\"http://shop.test/new\\\"}\"}";
    }

    /**
     * Checks that the intent targets WebUrlActivity and that the screen, once set up from it, last
     * loaded the payload's link.
     */
    static void assertOpensLink(Intent intent) {
        assertEquals(WebUrlActivity.class.getName(), intent.getComponent().getClassName());
        WebUrlActivity page = Robolectric.buildActivity(WebUrlActivity.class, intent).setup().get();
        assertEquals("http://shop.test/new", com.ys.user.activity.WebUrlActivityTest.web(page).getLastLoadedUrl());
    }

    @Test
    public void thePushServiceDeliversItsMessagesToTheReceiver() {
        // The broadcast carries the app's package as both category and package, so only this app's
        // declared receivers can match it.
        Intent push = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(app.getPackageName()).setPackage(app.getPackageName());
        assertEquals(PushDemoReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(push, 0).get(0).activityInfo.name);
    }

    @Test
    public void tapOpensTheHomeOrTheLinkOverTheHome() {
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = extras(1);
        // With the home not running, pushType 1 starts two screens: the link page is read first,
        // then the home.
        new PushDemoReceiver().onNotifyMessageOpened(app, message);
        assertOpensLink(shadowOf(app).getNextStartedActivity());
        assertEquals(IndexMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        message.notificationExtras = extras(0);
        new PushDemoReceiver().onNotifyMessageOpened(app, message);
        // pushType 0 starts only the home; the null check proves nothing else was queued.
        assertEquals(IndexMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tapWhileTheHomeRunsOpensOnlyTheLink() {
        // Building the home starts screens of its own; the loop below drains them so that only the
        // tap's starts remain.
        Robolectric.buildActivity(IndexMainActivity.class).setup();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = extras(1);
        new PushDemoReceiver().onNotifyMessageOpened(app, message);
        assertOpensLink(shadowOf(app).getNextStartedActivity());
        // With the home already running, the tap starts the link page alone.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void customMessageNotificationOpensTheLinkOverTheSplash() {
        CustomMessage message = new CustomMessage();
        message.extra = extras(1);
        // onMessage posts a notification instead of starting a screen, so the check is on the
        // notification's channel and its pending intent.
        new PushDemoReceiver().onMessage(app, message);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("推送消息", manager.getNotificationChannel(notification.getChannelId()).getName());
        // The content intent saves a stack: the splash at index 0 and the link page at index 1, so
        // a tap opens the link with the splash beneath it.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(FlashActivity.class.getName(), stack[0].getComponent().getClassName());
        assertOpensLink(stack[1]);
    }
}
