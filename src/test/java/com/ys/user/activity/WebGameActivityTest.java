/*
 * Checks the first small-game entry on the interaction tab. Tapping it calls the game-login
 * service exactly once, then opens the game page at the game_url that service returned and asks
 * for permission to read storage. A share made through the page's script bridge is then reported
 * to the server.
 */
package com.ys.user.activity;

import android.Manifest;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebGameActivityTest {

    @Test
    public void gameOpensAfterTheGameLoginAndItsShareIsReported() {
        Shop.reset();
        Shop.answer("saveGameLogin", "{\"game_url\":\"https://shop.example/game?u=7\",\"game_userid\":\"g7\",\"integral\":20}");
        Shop.raw("share_app_end", "{\"result\":true,\"code\":1,\"message\":\"分享成功\",\"data\":\"\"}");
        ((ViewGroup) Screens.interactionTab("small_game").findViewById(R.id.menu)).getChildAt(0).performClick();
        // The game page starts only after the login answer arrives, so the test waits for a
        // started activity before it checks anything.
        Shop.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(1, Shop.requests("saveGameLogin.htm").size());
        WebGameActivity game = Screens.next(WebGameActivity.class);
        assertEquals("https://shop.example/game?u=7", WebUrlActivityTest.web(game).getLastLoadedUrl());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);

        ((WebGameActivity.WebGameObject) WebUrlActivityTest.web(game).getJavascriptInterface("game")).shareDsqGame();
        // The bridge call above is made directly on the object registered under the name game; the
        // toast shows the message from the raw share response.
        Shop.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Shop.requests("share_app_end.htm").size());
    }
}
