/*
 * Checks the hot zone of the promotion dialog. Once the agreement is marked accepted, the home
 * screen fetches the tooltip and shows it. A tap in the upper part of its image does nothing, and
 * a tap in the lower part opens sign-in when signed out or the share web page at link_url when
 * signed in.
 */
package com.ys.user.dialog;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ys.tools.MessageNotifyTool;
import com.ys.user.activity.IndexMainActivity;
import com.ys.user.activity.UserSignInOrUpActivity;
import com.ys.user.activity.WebShareActivity;

import io.dcloud.H54305372.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.Shop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowToolTipDialogTest {

    /** A tap at the given share of the image's width and height. */
    static void tap(View image, float x, float y) {
        // The fractions become positions offset by the image's screen location; for example, 0.5
        // and 0.75 on a 200 by 400 image at the origin give 100 and 300.
        int[] at = new int[2];
        image.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        x = at[0] + image.getWidth() * x;
        y = at[1] + image.getHeight() * y;
        // A down and an up at the same point and time make one tap.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void promoHotZoneOpensItsPageOrLogin() {
        Shop.reset();
        // The agreement is marked accepted before the home screen starts, because the tooltip is
        // awaited as the latest dialog.
        MessageNotifyTool.setShowAgreementProtocol(true);
        Shop.answer("get_tooltip", "{\"title\":\"新品\",\"photo_url\":\"\",\"link_url\":\"https://shop.example/promo\"}");
        IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
        Shop.await(() -> ShadowDialog.getLatestDialog() instanceof ShowToolTipDialog);
        View image = ShadowDialog.getLatestDialog().findViewById(R.id.exam_image);

        tap(image, 0.5f, 0.25f);
        // A tap a quarter of the way down is outside the hot zone, so no screen starts.
        assertNull(shadowOf(home).getNextStartedActivity());
        tap(image, 0.5f, 0.75f);
        assertEquals(UserSignInOrUpActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Setting a uid signs in, so the same tap now opens the promotion link.
        MessageNotifyTool.setUid("7");
        tap(image, 0.5f, 0.75f);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebShareActivity.class.getName(), page.getComponent().getClassName());
        assertArrayEquals(new String[]{"https://shop.example/promo"}, page.getStringArrayExtra("url"));
    }
}
