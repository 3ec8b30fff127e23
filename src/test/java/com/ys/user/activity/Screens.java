package com.ys.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ys.tools.MessageNotifyTool;

import org.robolectric.Robolectric;

import io.dcloud.H54305372.R;
import testing.Shop;

import static org.robolectric.Shadows.shadowOf;

/** What the interaction tests share: signing in as the sign-in screen does, following a screen to the next one, reading what a screen shows. */
public final class Screens {

    /** Keeps the user id as the sign-in screen does after a successful sign-in. */
    public static void signIn() {
        MessageNotifyTool.setUid("7");
    }

    /** Opens the home screen signed in on the interaction tab, once its server menu (the given items) shows. */
    public static View interactionTab(IndexMainActivity home, String... menu) {
        String items = "";
        for (int i = 0; i < menu.length; i++) {
            items += (i > 0 ? "," : "") + "{\"title\":\"" + menu[i] + "\",\"emAppMenuType\":\"原生应用\",\"model_name\":\"" + menu[i]
                    + "\",\"need_login\":false,\"enable\":true}";
        }
        Shop.answer("getAppMenu", "[" + items + "]");
        ((ViewGroup) home.findViewById(R.id.fade_tab_indicator)).getChildAt(2).performClick();
        ViewPager pager = home.findViewById(R.id.view_pager);
        View tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        Shop.await(() -> ((ViewGroup) tab.findViewById(R.id.menu)).getChildCount() == menu.length);
        return tab;
    }

    /** Taps the interaction tab's server menu item and builds the screen it opens. */
    public static <T extends Activity> T openMenu(String model) {
        signIn();
        MessageNotifyTool.setShowAgreementProtocol(true);
        IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
        View tab = interactionTab(home, model);
        ((ViewGroup) tab.findViewById(R.id.menu)).getChildAt(0).performClick();
        return next(home);
    }

    /** Builds the activity that the screen started last, from the intent it started it with. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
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

    private Screens() {
    }
}
