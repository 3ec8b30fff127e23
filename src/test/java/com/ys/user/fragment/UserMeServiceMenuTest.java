package com.ys.user.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import cn.udesk.UdeskChatActivity;
import com.ys.entity.GridMenu;
import com.ys.tools.MessageNotifyTool;
import com.ys.user.activity.IndexMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's service menu items: 联系客服 (Udesk chat) and 电话客服 (the dialer). */
@RunWith(RobolectricTestRunner.class)
public class UserMeServiceMenuTest {

    IndexMainActivity home;
    GridView menu;

    @Before
    public void setUp() {
        Shop.reset();
        JSONObject user = new JSONObject();
        user.put("id", "u1");
        user.put("mobile", "13800001111");
        user.put("service_phone", "4001234567");
        user.put("signup", false);
        Shop.answer("usercenter", user);
        MessageNotifyTool.setUid("u1");
        home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(4);
        Shop.await(() -> me() != null && me().userCenter != null);
        menu = me().getView().findViewById(R.id.menu3);
        while (shadowOf(home).getNextStartedActivity() != null) ;
    }

    UserMeFragment me() {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserMeFragment) return (UserMeFragment) f;
        }
        return null;
    }

    void tap(String title) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (title.equals(((GridMenu) menu.getAdapter().getItem(i)).getTitle())) {
                menu.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void customerChatLoadsTheUserThenOpensTheChatScreen() {
        tap("联系客服");
        Shop.await(() -> Shop.requests("usercenter.htm").size() == 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UdeskChatActivity screen = Robolectric.buildActivity(UdeskChatActivity.class, chat).setup().get();
        ViewGroup page = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("客服对话：13800001111 13800001111", ((TextView) page.getChildAt(0)).getText().toString());
    }

    @Test
    public void phoneServiceDialsTheServiceNumber() {
        tap("电话客服");
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }
}
