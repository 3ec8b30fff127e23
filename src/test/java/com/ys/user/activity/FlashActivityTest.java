/*
 * Tests the splash screen the manifest launches. A helper resolves the launcher intent the way the
 * host does and builds that screen. The tests then advance the main looper's clock to drive the
 * countdown on the skip button, and check that the home screen is started exactly once, whether by
 * skipping or by the timer running out.
 */
package com.ys.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {

    @Before
    public void setUp() {
        Shop.reset();
    }

    /** The launcher that the manifest names, as the host starts it. */
    private Activity launch() throws Exception {
        // Resolves the MAIN/LAUNCHER entry of this package. `targetActivity` is set when that
        // entry is an activity-alias, so the assertion checks the alias points at `FlashActivity`.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0).activityInfo;
        assertEquals(FlashActivity.class.getName(), info.targetActivity);
        return Robolectric.buildActivity(FlashActivity.class, launcher).setup().get();
    }

    private static int seconds(TextView skip) {
        String text = skip.getText().toString();
        // The label must read like "5s 跳过"; the digits before 's' are parsed, so that example
        // gives 5.
        assertTrue(text, text.matches("\\d+s 跳过"));
        return Integer.parseInt(text.substring(0, text.indexOf('s')));
    }

    @Test
    public void skipButtonCountsDownAndOpensTheHomeScreen() throws Exception {
        Activity splash = launch();
        TextView skip = splash.findViewById(R.id.ad_skip_btn);
        int first = seconds(skip);
        // Three seconds of main-looper time must lower the count but not yet leave the splash
        // screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(seconds(skip) < first);
        assertNull(shadowOf(splash).getNextStartedActivity());

        skip.performClick();
        // Skipping starts the home screen at once and finishes the splash screen.
        assertEquals(IndexMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void timerEndOpensTheHomeScreenOnce() throws Exception {
        Activity splash = launch();
        // 61 seconds outlasts the countdown, so the timer alone starts the home screen.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(IndexMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // `getNextStartedActivity` consumes the started intent, so the null after a late skip
        // shows no second home screen was started.
        splash.findViewById(R.id.ad_skip_btn).performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
