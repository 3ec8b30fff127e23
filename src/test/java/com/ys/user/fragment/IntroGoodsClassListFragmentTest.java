/*
 * Opens the product showcase tab on the home screen and checks what its list shows when the class
 * list comes back empty or as an error. openShowcase finds the tab by its visible text, waits for
 * a state page message and checks that page 1 was requested. The two helpers walk the view tree,
 * one to find a view by its text and one to flatten the visible texts into one string.
 */
package com.ys.user.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ys.tools.MessageNotifyTool;
import com.ys.user.activity.IndexMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Home → 产品展示: the list's empty and error pages show their message (load_empty / load_error's text1). */
@RunWith(RobolectricTestRunner.class)
public class IntroGoodsClassListFragmentTest {
    @Before
    public void setUp() {
        Shop.reset();
        MessageNotifyTool.setShowAgreementProtocol(true);
    }

    String openShowcase() {
        IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
        // The walk climbs from the matched text to the nearest view, itself included, that has a
        // click listener.
        View tab = find(home.getWindow().getDecorView(), "产品展示");
        while (!tab.hasOnClickListeners()) tab = (View) tab.getParent();
        tab.performClick();
        // A bar followed by ! appears once any visible state page message is shown.
        Shop.await(() -> texts(home.getWindow().getDecorView()).contains("|!"));
        assertEquals("1", Shop.requests("getIntroGoodsClassList.htm").get(0).params.get("currentPage"));
        return texts(home.getWindow().getDecorView());
    }

    @Test
    public void anEmptyListSaysSo() {
        Shop.answer("getIntroGoodsClassList", "[]");
        String shown = openShowcase();
        assertTrue(shown, shown.contains("|!未查询到数据|"));
    }

    @Test
    public void anErrorShowsTheServersMessage() {
        Shop.raw("getIntroGoodsClassList", "{\"result\":false,\"code\":0,\"message\":\"产品分类已下架\",\"data\":\"\"}");
        String shown = openShowcase();
        assertTrue(shown, shown.contains("|!产品分类已下架|"));
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        // Depth-first: the first match in child order wins, and null is returned when no TextView
        // has exactly this text.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The visible texts; a state page's message (android:id/text1) is marked with "!". */
    static String texts(View v) {
        // A view that is not visible drops its whole subtree; each TextView adds its text between
        // bars, so two views give |a||b|.
        if (v.getVisibility() != View.VISIBLE) return "";
        String s = v instanceof TextView ? "|" + (v.getId() == android.R.id.text1 ? "!" : "") + ((TextView) v).getText() + "|" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }
}
