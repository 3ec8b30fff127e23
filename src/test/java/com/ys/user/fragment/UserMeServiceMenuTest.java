/*
 * Taps the Me tab's 联系客服 and 电话客服 items for a signed-in member whose reply adds a service phone.
 * The chat test checks that the user center is fetched again before the chat screen opens and that
 * the screen shows the member's name and mobile. The phone test checks the dialer intent.
 */
package com.ys.user.fragment;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.udesk.UdeskChatActivity;
import com.ys.user.MeTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's service menu items: 联系客服 (Udesk chat) and 电话客服 (the dialer). */
@RunWith(RobolectricTestRunner.class)
public class UserMeServiceMenuTest {

    MeTab me;

    @Before
    public void setUp() {
        Shop.answer("usercenter", MeTab.member().fluentPut("service_phone", "4001234567"));
        me = new MeTab();
        Shop.await(() -> me.fragment().userCenter != null);
    }

    @Test
    public void customerChatLoadsTheUserThenOpensTheChatScreen() {
        me.tap("联系客服");
        // The chat intent is looked for on the application's shadow, not the home activity's.
        Shop.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // One usercenter request comes from setUp and the second from the tap.
        assertEquals(2, Shop.requests("usercenter.htm").size());
        // The dialog shown while the user loads must already be closed when the chat starts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UdeskChatActivity screen = Robolectric.buildActivity(UdeskChatActivity.class, chat).setup().get();
        ViewGroup page = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Unlike the Me tab, the chat screen shows the full, unmasked mobile.
        assertEquals("客服对话：王小明 13800001111", ((TextView) page.getChildAt(0)).getText().toString());
    }

    @Test
    public void phoneServiceDialsTheServiceNumber() {
        me.tap("电话客服");
        Intent dial = shadowOf(me.home).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in; the tel: URI carries the
        // service_phone value.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }
}
