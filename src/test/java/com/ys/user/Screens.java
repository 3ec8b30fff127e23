package com.ys.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ys.tools.MessageNotifyTool;
import com.ys.user.activity.IndexMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import io.dcloud.H54305372.R;

import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test helper for the content screens: what a screen shows once laid out, the screen a tap started, fragments, pulling a list. */
public final class Screens {

    /** The texts of the visible views under v, each followed by "|", once the next frame has laid them out. */
    public static String texts(View v) {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return com.ys.user.activity.Screens.texts(v);
    }

    public static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Waits for the server's answer until the view shows each of the texts; fails with what it shows. */
    public static void shows(View v, String... parts) {
        try {
            Shop.await(() -> {
                String t = texts(v);
                for (String p : parts) if (!t.contains(p)) return false;
                return true;
            });
        } catch (AssertionError e) {
            throw new AssertionError("shows: " + texts(v) + " after " + Shop.SERVER.requests());
        }
    }

    public static void shows(Activity a, String... parts) {
        shows(a.getWindow().getDecorView(), parts);
    }

    /** Opens the home screen, its server menu holding the module and the news centre, and taps the module: the screen it opens. */
    public static <T extends Activity> T homeMenu(String module, Class<T> type) {
        MessageNotifyTool.setShowAgreementProtocol(true);
        Shop.answer("getAppMenu", "[{\"title\":\"" + module + "\",\"emAppMenuType\":\"原生应用\",\"model_name\":\"" + module + "\",\"need_login\":false,\"enable\":true},"
                + "{\"title\":\"资讯\",\"emAppMenuType\":\"原生应用\",\"model_name\":\"news_center\",\"need_login\":false,\"enable\":true}]");
        IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
        ViewGroup menu = home.findViewById(R.id.menu);
        Shop.await(() -> menu.getChildCount() == 2);
        menu.getChildAt(0).performClick();
        return next(home, type);
    }

    /** Builds the activity that `from` started last (once the answer it waits for has come), checking its class; system requests such as permissions are passed over. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        Shop.await(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() != null) started[0] = i;
            return started[0] != null;
        });
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** The child fragment of that type anywhere under the activity. */
    public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        return find(a.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(java.util.List<Fragment> list, Class<T> type) {
        for (Fragment f : list) {
            if (type.isInstance(f)) return type.cast(f);
            if (f.getHost() != null) {
                T inner = find(f.getChildFragmentManager().getFragments(), type);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    /** Drags a finger up the view, as a user pulls a list past its end to load more. */
    public static void pullUp(View v) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {600, 400, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 10, ys[i], 0));
    }

    private Screens() {
    }
}
