/*
 * Drives the settings screen under Robolectric as user u1. It first writes a one-megabyte file
 * into the app cache, then checks the shown cache size and version, clears the cache, turns
 * message sound off and logs out. The steps must stay in this order: the cache size is read when
 * the activity is set up, and logging out finishes the activity.
 */
package com.ys.user.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.ys.tools.MessageNotifyTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

import core.AppContext;
import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        Shop.reset();
    }

    @Test
    public void clearsCacheTogglesSoundShowsVersionAndLogsOut() throws Exception {
        File cached = new File(AppContext.getInstance().getCacheDir(), "img.jpg");
        try (RandomAccessFile f = new RandomAccessFile(cached, "rw")) {
            // 1024 * 1024 bytes is the size the screen must show as "1.00M" once the activity is
            // built below.
            f.setLength(1024 * 1024);
        }
        // The uid is set before the activity is built, so the screen starts signed in and logout
        // has a session to end.
        MessageNotifyTool.setUid("u1");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        assertEquals("1.00M", ((TextView) activity.findViewById(R.id.cache_size)).getText().toString());
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());

        activity.findViewById(R.id.clear_cache).performClick();
        assertFalse(cached.exists());
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());

        ImageView sound = activity.findViewById(R.id.notice_volice);
        sound.performClick();
        assertFalse(MessageNotifyTool.getMessageState());
        // An ImageView has no checked state, so the toggle is checked through the drawable
        // resource that the shadow recorded as its source.
        assertEquals(R.drawable.check_btn_close, shadowOf(sound.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.btn_login_out).performClick();
        assertFalse(AppContext.getInstance().isLogin());
        assertTrue(activity.isFinishing());
    }
}
