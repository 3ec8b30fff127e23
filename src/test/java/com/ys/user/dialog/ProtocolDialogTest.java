/*
 * Tests the agreement dialog that the home screen shows on start. Its link opens the agreement
 * page. Agreeing closes the dialog, stores the choice and lets startup go on to the version check.
 * Refusing asks whether to exit and then closes the home screen. setUp builds a fresh home screen
 * and takes its dialog, so each test starts from a showing dialog.
 */
package com.ys.user.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.ys.tools.MessageNotifyTool;
import com.ys.user.activity.IndexMainActivity;
import com.ys.user.activity.WebUrlActivity;
import com.ys.util.CUrl;

import io.dcloud.H54305372.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import testing.Shop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProtocolDialogTest {
    IndexMainActivity home;
    ProtocolDialog dialog;

    @Before
    public void setUp() {
        Shop.reset();
        home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
        // The newest dialog right after startup must be the agreement dialog, or this cast fails.
        dialog = (ProtocolDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreeingIsAskedOnceAndTheLinkOpensTheAgreement() {
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_protocol).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebUrlActivity.class.getName(), page.getComponent().getClassName());
        assertArrayEquals(new String[]{CUrl.app_protocol}, page.getStringArrayExtra("url"));

        dialog.findViewById(R.id.btn_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(MessageNotifyTool.getShowAgreementProtocol());
        // A second home screen built after agreeing reaches the version request and shows no new
        // dialog, since the latest dialog is still the first one.
        Robolectric.buildActivity(IndexMainActivity.class).setup();
        Shop.await(() -> !Shop.requests("get_appversion.htm").isEmpty());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingOffersToExit() {
        dialog.findViewById(R.id.btn_dis_agree).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button of the confirmation is the one that exits; the looper is run so the
        // exit happens before the checks.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
        // Refusing leaves the stored agreement flag false.
        assertFalse(MessageNotifyTool.getShowAgreementProtocol());
    }
}
