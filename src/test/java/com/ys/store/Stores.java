package com.ys.store;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.muzhi.camerasdk.PhotoPickActivity;

import com.ys.tools.MessageNotifyTool;
import com.ys.user.activity.IndexMainActivity;
import com.ys.user.fragment.UserIndexTab2Fragment;

import io.dcloud.H54305372.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import testing.Shop;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The store tests' way in: the home screen's tab 1, the view that shows a text, the screen a tap started. */
public final class Stores {

    /** Signs the user in as the sign-in screen does and opens the home screen on tab 1 (门店). */
    public static IndexMainActivity storesTab(String uid) {
        MessageNotifyTool.setShowAgreementProtocol(true);
        if (uid != null) MessageNotifyTool.setUid(uid);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        while (shadowOf(home).getNextStartedActivity() != null) ;
        return home;
    }

    public static View tab(IndexMainActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserIndexTab2Fragment) return f.getView();
        }
        return null;
    }

    /** The first visible view under v whose text holds the given text. */
    public static View withText(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text as a user would: the view itself, or the row that holds it when only that takes taps. */
    public static void tap(View root, String text) {
        View v = withText(root, text);
        assertNotNull(text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    public static View awaitText(Activity a, String text) {
        Shop.await(() -> withText(a.getWindow().getDecorView(), text) != null);
        return withText(a.getWindow().getDecorView(), text);
    }

    /** The next intent that the activity started for a screen of the given class (skipping others). */
    public static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull(screen.getName(), intent);
        } while (intent.getComponent() == null || !screen.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Builds the screen of the given class that the activity started. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** Gives the photo picker one small picture to hand back (camerasdk.photos); clear the property after. */
    public static void pickablePhoto() throws IOException {
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        System.setProperty("camerasdk.photos", photo.getAbsolutePath());
    }

    /** Picks the photo in the picker that the activity started, and hands its result back. */
    public static void pickPhoto(Activity from) {
        ShadowActivity.IntentForResult pick = shadowOf(from).getNextStartedActivityForResult();
        PhotoPickActivity picked = Robolectric.buildActivity(PhotoPickActivity.class, pick.intent).setup().get();
        shadowOf(from).receiveResult(pick.intent, shadowOf(picked).getResultCode(), shadowOf(picked).getResultIntent());
    }

    /** Answers the endpoint with success, no data and the message the app shows. */
    public static void ok(String endpoint, String message) {
        Shop.raw(endpoint, "{\"result\":true,\"code\":1,\"message\":\"" + message + "\",\"data\":\"\"}");
    }

    /** Taps 确定 in the confirmation dialog that is showing. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
