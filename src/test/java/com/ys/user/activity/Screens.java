package com.ys.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ys.tools.MessageNotifyTool;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Screen tests: a signed-in user, the screen the app started last, the interaction tab and its menu, what a screen shows. */
public final class Screens {

    /** Keeps the user as the sign-in screen does after a sign-in. */
    public static void signIn() {
        MessageNotifyTool.setLoginMobile("13800000000");
        MessageNotifyTool.setLoginPwd("secret");
        MessageNotifyTool.setUid("7");
    }

    /** The next screen the app started; it must be of the type. */
    public static Intent started(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds and shows the next screen the app started, as the system would. */
    public static <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** Opens the home screen signed in on the interaction tab, once its server menu (the given modules) shows. */
    public static View interactionTab(String... menu) {
        signIn();
        MessageNotifyTool.setShowAgreementProtocol(true);
        String items = "";
        for (int i = 0; i < menu.length; i++) {
            items += (i > 0 ? "," : "") + "{\"title\":\"" + menu[i] + "\",\"emAppMenuType\":\"原生应用\",\"model_name\":\"" + menu[i]
                    + "\",\"need_login\":false,\"enable\":true}";
        }
        Shop.answer("getAppMenu", "[" + items + "]");
        IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.fade_tab_indicator)).getChildAt(2).performClick();
        ViewPager pager = home.findViewById(R.id.view_pager);
        View tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        Shop.await(() -> ((ViewGroup) tab.findViewById(R.id.menu)).getChildCount() == menu.length);
        return tab;
    }

    /** Taps the interaction tab's server menu item of the module and builds the screen it opens. */
    public static <T extends Activity> T openMenu(String module, Class<T> type) {
        ((ViewGroup) interactionTab(module).findViewById(R.id.menu)).getChildAt(0).performClick();
        return next(type);
    }

    /** The texts of the visible text views under v, each followed by "|". */
    public static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    /** Whether a visible text under the view reads exactly the text. */
    public static boolean shows(View view, String text) {
        return ("|" + texts(view)).contains("|" + text + "|");
    }

    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private Screens() {
    }
}
