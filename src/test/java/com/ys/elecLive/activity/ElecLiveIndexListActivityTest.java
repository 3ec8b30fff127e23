/*
 * Tests of the live hub with its three tabs (video rooms, members-only rooms and e-live events)
 * and of the screens it opens. Those screens are a live room, a password-locked room, an event
 * page and its picture wall. setUp lets LiveTests.hub answer the user and the rooms list, then
 * adds member rooms 10 and 11 and events e1 and e2. Tests find and tap views by their shown text
 * through LiveTests.click and LiveTests.await, which run the main looper until the text appears.
 * Each started intent is followed by building the next screen from it.
 */
package com.ys.elecLive.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import core.webview.TencentWebView;

import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.tencent.qcloud.xiaozhibo.view.LivePlayBackView;
import com.ys.live.activity.MyTCAudienceActivity;
import com.ys.live.dialog.ShowLiveRoomPasswordDialog;
import com.ys.live.LiveTests;
import com.ys.tools.MessageNotifyTool;
import com.ys.user.activity.GoodsDetailNewActivity;
import com.ys.user.activity.IndexMainActivity;
import com.ys.user.activity.WebUrlActivityTest;

import io.dcloud.H54305372.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ElecLiveIndexListActivityTest {

    @Before
    public void setUp() {
        // The grade type passed here is what the user-center answer reports for the signed-in
        // user.
        LiveTests.hub("金卡会员");
        Shop.answer("getMemberLiveRoomList", "[" + LiveTests.room("10", "直播回顾") + "," + LiveTests.room("11", "直播中") + "]");
        Shop.answer("getElecLiveList", "[{\"id\":\"e1\",\"title\":\"秋冬穿搭\",\"status\":\"直播\"},{\"id\":\"e2\",\"title\":\"美食探店\",\"status\":\"回顾\"}]");
    }

    @Test
    public void liveMenuOpensTheHubWithItsTabsAndEvents() {
        MessageNotifyTool.setShowAgreementProtocol(true);
        // Two native menu entries; the one with model_name live sits at index 0 and is the one
        // tapped.
        Shop.answer("getAppMenu", "[{\"title\":\"直播\",\"emAppMenuType\":\"原生应用\",\"model_name\":\"live\",\"need_login\":false,\"enable\":true},"
                + "{\"title\":\"资讯\",\"emAppMenuType\":\"原生应用\",\"model_name\":\"news_center\",\"need_login\":false,\"enable\":true}]");
        IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
        ViewGroup menu = home.findViewById(R.id.menu);
        // The menu fills after the getAppMenu answer arrives, so the test waits for both entries.
        Shop.await(() -> menu.getChildCount() == 2);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        // The home's own starts were drained just before, so the next started intent is the one
        // this tap starts.
        menu.getChildAt(0).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        ElecLiveIndexListActivity hub = Robolectric.buildActivity(ElecLiveIndexListActivity.class, next).setup().get();
        LiveTests.click(hub.findViewById(R.id.mIndicator), "会员专属直播");
        // Each tab loads its list when selected: the member tab shows room 10's status, and the
        // e-live tab shows the second event's title.
        LiveTests.await(hub.findViewById(R.id.pager), "直播回顾");
        LiveTests.click(hub.findViewById(R.id.mIndicator), "图文直播");
        LiveTests.await(hub.findViewById(R.id.pager), "美食探店");

        String shown = LiveTests.texts(hub.getWindow().getDecorView());
        assertTrue(shown, shown.contains("视频直播|会员专属直播|图文直播"));
        assertTrue(shown, shown.contains("秋冬穿搭") && shown.contains("直播|"));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.parentGroup).getVisibility());
        // The e-live list is requested with type 0, and the member rooms are requested only once
        // even though the test moved across tabs.
        assertEquals("0", Shop.requests("getElecLiveList.htm").get(0).params.get("type"));
        assertEquals(1, Shop.requests("getMemberLiveRoomList.htm").size());
    }

    /** The hub as the live menu opens it, on its first tab, with the rooms shown. */
    ElecLiveIndexListActivity roomsTab() {
        // Built without an intent, the hub opens on its first tab; 待开始 is room 9's status from
        // LiveTests.hub.
        ElecLiveIndexListActivity hub = Robolectric.buildActivity(ElecLiveIndexListActivity.class).setup().get();
        LiveTests.await(hub.findViewById(R.id.pager), "待开始");
        return hub;
    }

    static Dialog passwordDialog() {
        // Skips dialogs that were shown earlier but are no longer showing; returns null while no
        // password dialog is up.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ShowLiveRoomPasswordDialog && d.isShowing()) return d;
        return null;
    }

    @Test
    public void roomsListOpensALiveRoomAfterTheImLogin() {
        ElecLiveIndexListActivity hub = roomsTab();
        // Each row reads status, an empty text, then the title, joined by | the way
        // LiveTests.texts builds it.
        assertTrue(LiveTests.texts(hub.findViewById(R.id.pager)).startsWith("直播中||春季新品|待开始||春季新品|"));
        Shop.answer("getLiveRoomInfo", LiveTests.room("8", "直播中"));
        // Tapping the live room fetches room 8's info and the IM signature, then starts the
        // audience screen with that room's play URL and group id.
        LiveTests.click(hub.findViewById(R.id.pager), "直播中");
        Shop.await(() -> shadowOf(hub).peekNextStartedActivity() != null);

        Intent room = shadowOf(hub).getNextStartedActivity();
        assertEquals(MyTCAudienceActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("rtmp://live.example/8", room.getStringExtra("playUrl"));
        assertEquals("g8", room.getStringExtra("group_id"));
        assertEquals(1, Shop.requests("getUserImSign.htm").size());
        assertEquals("8", Shop.requests("getLiveRoomInfo.htm").get(0).params.get("room_id"));
    }

    @Test
    public void passwordRoomAsksAgainAfterAWrongPasswordThenShowsTheRoomsChat() {
        ElecLiveIndexListActivity hub = roomsTab();
        // A false result with code -9 is the answer that makes the hub ask for a password.
        String locked = "{\"result\":false,\"code\":-9,\"message\":\"请输入直播间密码\",\"data\":\"\"}";
        Shop.raw("getLiveRoomInfo", locked);
        LiveTests.click(hub.findViewById(R.id.pager), "直播中");
        // Runs a wrong password first, which gets the locked answer again, then 246, whose room
        // info is answered before the tap. Each round waits until the latest request carried that
        // password.
        for (String password : new String[]{"111", "246"}) {
            Shop.await(() -> passwordDialog() != null);
            Dialog dialog = passwordDialog();
            ((EditText) dialog.findViewById(R.id.room_password)).setText(password);
            if (password.equals("246")) Shop.answer("getLiveRoomInfo", LiveTests.room("8", "直播中"));
            dialog.findViewById(R.id.btn_commplete).performClick();
            Shop.await(() -> password.equals(Shop.requests("getLiveRoomInfo.htm").get(Shop.requests("getLiveRoomInfo.htm").size() - 1).params.get("room_passwd")));
        }
        Shop.await(() -> shadowOf(hub).peekNextStartedActivity() != null);
        // The message from the locked answer is toasted for the wrong try.
        assertEquals("请输入直播间密码", ShadowToast.getTextOfLatestToast());

        MyTCAudienceActivity room = Robolectric.buildActivity(MyTCAudienceActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        // A text pushed in through the MLVBLiveRoom instance shows up in the room's chat list.
        MLVBLiveRoom.sharedInstance(room).receiveTextMsg("b1", "观众甲", "", "主播好");
        LiveTests.await(room.findViewById(R.id.im_msg_listview), "主播好");
        assertTrue(((LivePlayBackView) room.findViewById(R.id.anchor_video_view)).isLivePlaying());
    }

    /** The e-live tab of the hub, its first event tapped, and the event's screen as it opens. */
    ElecLiveMainActivityNew openEvent() {
        // Event e1 has its picture wall on; its two posts and a user count of 135 are answered
        // too.
        Shop.answer("getUserElecLiveDetail", "{\"id\":\"e1\",\"title\":\"秋冬穿搭\",\"joinMember\":120,\"show_picwall\":true,"
                + "\"picwall_url\":\"http://shop.test/wall\"}");
        Shop.answer("getElecLiveMgrInfoList", "[{\"id\":\"m1\",\"info_type\":\"图片\",\"content\":\"今日上新三款大衣\",\"addTime\":\"2026-12-15 10:00:00\"},"
                + "{\"id\":\"m2\",\"info_type\":\"图片\",\"content\":\"围巾搭配技巧\",\"addTime\":\"2026-12-15 11:00:00\"}]");
        Shop.answer("getElecLiveUserCount", "135");
        ElecLiveIndexListActivity hub = Robolectric.buildActivity(ElecLiveIndexListActivity.class).setup().get();
        LiveTests.await(hub.findViewById(R.id.mIndicator), "图文直播");
        LiveTests.click(hub.findViewById(R.id.mIndicator), "图文直播");
        LiveTests.await(hub.findViewById(R.id.pager), "秋冬穿搭");
        LiveTests.click(hub.findViewById(R.id.pager), "秋冬穿搭");
        // The tapped event's intent is built straight into its screen.
        Intent next = shadowOf(hub).getNextStartedActivity();
        return Robolectric.buildActivity(ElecLiveMainActivityNew.class, next).setup().get();
    }

    @Test
    public void anEventShowsItsPostsAndCountsItsUsers() {
        ElecLiveMainActivityNew event = openEvent();
        LiveTests.await(event.findViewById(R.id.pager), "围巾搭配技巧");
        assertTrue(LiveTests.texts(event.getWindow().getDecorView()).contains("秋冬穿搭|"));
        // Moving the main looper on five seconds brings a second getElecLiveUserCount request,
        // after which the count shows 135 people joined.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Shop.await(() -> Shop.requests("getElecLiveUserCount.htm").size() == 2);
        LiveTests.await(event.getWindow().getDecorView(), "秋冬穿搭|135 人参与|");
        assertEquals("e1", Shop.requests("getElecLiveMgrInfoList.htm").get(0).params.get("elecLiveId"));
        assertEquals("e1", Shop.requests("getElecLiveUserCount.htm").get(0).params.get("elecLiveId"));
    }

    @Test
    public void thePictureWallOpensItsGoods() {
        ElecLiveMainActivityNew event = openEvent();
        LiveTests.await(event.findViewById(R.id.mIndicator), "照片墙");
        LiveTests.click(event.findViewById(R.id.mIndicator), "照片墙");
        // The picture-wall tab starts a separate screen instead of switching pages.
        Intent next = shadowOf(event).getNextStartedActivity();
        ElecLivePicWallActivity wall = Robolectric.buildActivity(ElecLivePicWallActivity.class, next).setup().get();
        ShadowWebView page = WebUrlActivityTest.web(wall);
        // The wall URL gets a t parameter appended, so only its start is compared.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("http://shop.test/wall?t="));
        assertEquals("秋冬穿搭", ((TextView) wall.findViewById(R.id.head_title)).getText().toString());
        ((TencentWebView.BaseObject) page.getJavascriptInterface("dzuo")).toGoodsDetail("g3");
        Shop.await(() -> shadowOf(wall).peekNextStartedActivity() != null);
        Intent goods = shadowOf(wall).getNextStartedActivity();
        assertEquals(GoodsDetailNewActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("g3", goods.getStringExtra("id"));
    }
}
