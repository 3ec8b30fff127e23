/*
 * Tests the audience's live-room screen under Robolectric. setUp resets Shop, signs in, stubs room
 * info, config and explained goods, and then opens the room through its static toActivity entry
 * point, replaying the started intent, and waits for the viewer count. tearDown pauses, stops and
 * destroys the controller. The tests drive likes, gifts, red packets, goods, the users list,
 * moderation, sharing, refresh timing, incoming IM messages and reporting. They check on-screen
 * text, started intents, showing dialogs and the params of requests Shop recorded, and they poll
 * with Shop.await and shown instead of assuming when the screen has caught up.
 */
package com.ys.live.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.ys.live.LiveTests;
import com.ys.live.dialog.LiveRoomManagerUserInfoDialog;
import com.ys.live.dialog.LiveRoomShareDialog;
import com.ys.live.dialog.LiveRoomUserInfoDialog;
import com.ys.live.dialog.ShowLiveRoomQrcodeDialog;
import com.ys.user.activity.GoodsDetailNewActivity;

import io.dcloud.H54305372.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyTCAudienceActivityTest {
    /**
     * Two goods: s1 with stock 5 and the explain flag, s2 with zero stock. setUp serves this as
     * the explained goods, so 保温杯 appears in the explain area, and the goods test expects s2 to
     * read 已抢光 while s1 offers 马上抢.
     */
    static final String GOODS = "[{\"id\":\"s1\",\"goods_name\":\"保温杯\",\"goods_price\":\"59\",\"goods_inventory\":5,\"explain\":true},"
            + "{\"id\":\"s2\",\"goods_name\":\"羊毛围巾\",\"goods_price\":\"89\",\"goods_inventory\":0}]";
    /**
     * Two viewers whose avatars the users tests wait for and click; 观众乙 is the one opened in the
     * users dialog and moderated.
     */
    static final String USERS = "[{\"user_id\":\"b1\",\"user_name\":\"观众甲\",\"send_integral\":\"300\"},"
            + "{\"user_id\":\"b2\",\"user_name\":\"观众乙\",\"send_integral\":\"120\"}]";
    /**
     * Kept so tearDown can drive the room through pause, stop and destroy.
     */
    ActivityController<MyTCAudienceActivity> controller;
    MyTCAudienceActivity room;

    @Before
    public void setUp() {
        Shop.reset();
        LiveTests.signIn();
        // The room info answer is needed before the room starts, since setUp waits for its viewer
        // count to be on screen.
        Shop.answer("getLiveRoomInfo", LiveTests.room("8", "直播中"));
        Shop.answer("getLiveConfig", "{\"refresh_invl\":5}");
        Shop.answer("getLiveRoomExplainGoods", GOODS);
        // The rooms list (ElecLiveIndexListActivityTest) opens the room so.
        Activity list = Robolectric.buildActivity(Activity.class).create().get();
        // The arguments feed later assertions: the first, 8, comes back as liveroom_id in the
        // red-packet request; the fourth, a1, as the anchor id in the profile card requests; the
        // fifth, g8, as room_id in the like, goods, moderation and share requests. Changing one
        // here means changing those checks.
        MyTCAudienceActivity.toActivity(list, "8", "rtmp://live.example/8", "春季新品", "a1", "g8", "主播阿花", "", "", 0f);
        // toActivity only starts an intent on the bare activity; that intent is then built into
        // the room, so the extras arrive as the rooms list would send them.
        Intent intent = shadowOf(list).getNextStartedActivity();
        controller = Robolectric.buildActivity(MyTCAudienceActivity.class, intent).setup();
        room = controller.get();
        // Waiting for the 1.2万 观看 viewer count means the first room-info reply has been applied
        // before any test acts.
        LiveTests.await(room.findViewById(R.id.liveAnchorView), "1.2万 观看");
    }

    /** Leaving the room ends its timers and a running rain's drawing thread. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Polls until a dialog of the given type (or a subclass, via isInstance) is showing, then
     * returns the first such dialog in Robolectric's shown list; if two are showing, the earlier
     * one wins.
     */
    Dialog shown(Class<?> type) {
        Shop.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> type.isInstance(d) && d.isShowing()));
        return ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing()).findFirst().get();
    }

    /** The room lies over its video as a live room: the anchor, the chat handed in and the like button are on the screen. */
    @Test
    public void theAnchorTheChatAndTheLikeButtonAreOnTheScreen() {
        // The chat line is fed through the MLVBLiveRoom instance shared for this context, as if it
        // came from the IM channel, so no server answer is needed for chat.
        MLVBLiveRoom.sharedInstance(room).receiveTextMsg("b2", "观众乙", "", "主播好");
        ListView chat = room.findViewById(R.id.im_msg_listview);
        LiveTests.await(chat, "主播好");
        // getGlobalVisibleRect returns false for a view that has no visible area on screen, so
        // each check fails if the anchor name, the newest chat row (the list's last child) or the
        // like button is hidden, clipped away or not laid out.
        for (View shown : new View[]{room.findViewById(R.id.pusher_name), chat.getChildAt(chat.getChildCount() - 1), room.findViewById(R.id.btn_like)}) {
            assertTrue(shown.getGlobalVisibleRect(new Rect()));
        }
    }

    @Test
    public void likeAndSendAGiftPaidInPoints() {
        // 跑车 costs 500 points against the 1200 that getMyPointRecordInfo reports, so the chosen
        // gift fits the balance the dialog shows.
        Shop.answer("getLiveRoomGifts", "[{\"id\":\"f1\",\"gift_name\":\"鲜花\",\"gift_integral\":10},{\"id\":\"f2\",\"gift_name\":\"跑车\",\"gift_integral\":500}]");
        Shop.answer("getMyPointRecordInfo", "{\"integral\":1200}");
        // Empty answers let the gift and like requests succeed without data.
        Shop.answer("sendGift", "");
        Shop.answer("addLike", "");
        room.findViewById(R.id.btn_like).performClick();
        Shop.await(() -> Shop.requests("addLike.htm").size() == 1);
        // The like request carries g8, the fifth toActivity argument, not the first.
        assertEquals("g8", Shop.requests("addLike.htm").get(0).params.get("room_id"));

        room.findViewById(R.id.btn_gift).performClick();
        Dialog gifts = shown(com.ys.live.dialog.LiveRoomGiftDialog.class);
        LiveTests.await(gifts.findViewById(R.id.liveRoomGiftPanView), "跑车");
        LiveTests.await(gifts.findViewById(R.id.user_point), "1200");
        // Selecting 跑车 before pressing send makes f2 the gift_id that the send request carries.
        LiveTests.click(gifts.findViewById(R.id.liveRoomGiftPanView), "跑车");
        gifts.findViewById(R.id.send_btn).performClick();
        Shop.await(() -> Shop.requests("sendGift.htm").size() == 1);
        assertEquals("f2", Shop.requests("sendGift.htm").get(0).params.get("gift_id"));
        // After the send, the sent gift is also expected in the room's own gift strip.
        LiveTests.await(room.findViewById(R.id.ll_gift_parent), "跑车");
    }

    @Test
    public void aCaughtRedPacketIsDrawn() {
        // Two rounds: t1 at second 0 and t2 at second 600; the draw below is expected for t1, the
        // round that is already due.
        Shop.answer("getIngLiveRedPacketActTimeList", "[{\"id\":\"t1\",\"second\":0},{\"id\":\"t2\",\"second\":600}]");
        Shop.answer("getBigLiveRedPacketActRecordList", "[{\"msg\":\"小红抽中保温杯\"},{\"msg\":\"小蓝抽中围巾\"}]");
        Shop.answer("drawLiveRedPacketAct", "{\"award_id\":\"w1\",\"message\":\"恭喜抽中保温杯\"}");
        // Twenty seconds of main-looper time let the room poll the round list a second time, which
        // the next line waits for, and bring up the rain.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        Shop.await(() -> Shop.requests("getIngLiveRedPacketActTimeList.htm").size() == 2);
        ViewGroup content = room.findViewById(android.R.id.content);
        // The rain is expected as a TextureView added as the content frame's last child.
        Shop.await(() -> content.getChildAt(content.getChildCount() - 1) instanceof TextureView);
        TextureView rain = (TextureView) content.getChildAt(content.getChildCount() - 1);
        // Robolectric creates no real surface, so the listener is called by hand with a 320x470
        // size, and the touch grid below covers exactly that area.
        rain.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 470);
        // Four more seconds of looper time let packets fall before any touch is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Shop.await(() -> {
            // Touches every 10 px: x from 0 to 310 and y from 0 to 460 give 32 by 47, which is
            // 1504 taps per round. Shop.await repeats the whole grid until a tap lands on a packet
            // and a draw request is recorded.
            for (int y = 0; y < 470; y += 10) {
                for (int x = 0; x < 320; x += 10) {
                    long now = SystemClock.uptimeMillis();
                    rain.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                }
            }
            return Shop.requests("drawLiveRedPacketAct.htm").size() > 0;
        });
        assertEquals("t1", Shop.requests("drawLiveRedPacketAct.htm").get(0).params.get("timeId"));
        // The round list is fetched with liveroom_id 8, the room's first toActivity argument.
        assertEquals("8", Shop.requests("getIngLiveRedPacketActTimeList.htm").get(0).params.get("liveroom_id"));
    }

    @Test
    public void roomGoodsOpenTheirDetail() {
        // 保温杯 in the explain area comes from the GOODS answer given in setUp, before the goods
        // list answer below is set.
        LiveTests.await(room.findViewById(R.id.explain_goods_lay), "保温杯");
        Shop.answer("getLiveRoomGoodsList", GOODS);
        room.findViewById(R.id.buypacker).performClick();
        Dialog goods = shown(com.ys.live.dialog.LiveRoomGoodsDialog.class);
        // ¥59|保温杯 is the first row's text, joined with the separator LiveTests uses for its
        // checks.
        LiveTests.await(goods.getWindow().getDecorView(), "¥59|保温杯");
        ((RecyclerView) goods.findViewById(R.id.listView)).scrollToPosition(1);
        // Scrolling to row 1 brings 羊毛围巾 into the dialog, and its zero inventory is expected to
        // read 已抢光.
        LiveTests.await(goods.getWindow().getDecorView(), "¥89|羊毛围巾");
        assertTrue(LiveTests.texts(goods.getWindow().getDecorView()).contains("已抢光"));
        ((RecyclerView) goods.findViewById(R.id.listView)).scrollToPosition(0);
        // Back at row 0, the in-stock s1 offers 马上抢, which is then tapped.
        LiveTests.await(goods.getWindow().getDecorView(), "马上抢");
        LiveTests.click(goods.getWindow().getDecorView(), "马上抢");
        // Leaving for the goods asks for the floating window's permission first.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(room).getNextStartedActivity().getAction());
        // The overlay-settings intent was taken off just above, so the next started intent is the
        // goods detail, carrying id s1.
        Intent detail = shadowOf(room).getNextStartedActivity();
        assertEquals(GoodsDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("s1", detail.getStringExtra("id"));
        assertEquals("g8", Shop.requests("getLiveRoomGoodsList.htm").get(0).params.get("room_id"));
    }

    @Test
    public void usersRankingAndTheAnchorsProfileCard() {
        Shop.answer("getLiveRoomUsers", USERS);
        RecyclerView avatars = room.findViewById(R.id.anchor_rv_avatar);
        LiveTests.await(avatars, "");
        Shop.await(() -> avatars.getChildCount() == 2);
        // Tapping the second avatar opens the users dialog listing 观众乙.
        avatars.getChildAt(1).performClick();
        Dialog users = shown(com.ys.live.dialog.LiveRoomUsersDialog.class);
        LiveTests.await(users.getWindow().getDecorView(), "观众乙");
        users.findViewById(R.id.rank_lay).performClick();
        // rank_lay starts the full-ranking screen; its intent is replayed into
        // LiveRoomAllUsersActivity.
        Intent ranking = shadowOf(room).getNextStartedActivity();
        LiveRoomAllUsersActivity all = Robolectric.buildActivity(LiveRoomAllUsersActivity.class, ranking).setup().get();
        LiveTests.await(all.getWindow().getDecorView(), "观众乙");
        // The second recorded users request is expected to ask for currentPage 1.
        assertEquals("1", Shop.requests("getLiveRoomUsers.htm").get(1).params.get("currentPage"));

        // attentioned is false, so the true answer to toogleAttention must turn the card's label
        // into 已关注.
        Shop.answer("getLiveRoomUserInfo", "{\"user_id\":\"a1\",\"user_name\":\"主播阿花\",\"profile\":\"爱分享好物\",\"fans\":\"2.3万\","
                + "\"attention\":\"18\",\"hots\":\"9999\",\"send_gifts\":\"66\",\"attentioned\":false}");
        Shop.answer("toogleAttention", "true");
        room.findViewById(R.id.anchor_iv_head_icon).performClick();
        Dialog card = shown(LiveRoomUserInfoDialog.class);
        LiveTests.await(card.getWindow().getDecorView(), "爱分享好物");
        // The fans figure 2.3万 is shown as the server sends it, not reformatted.
        assertTrue(LiveTests.texts(card.getWindow().getDecorView()).contains("2.3万"));
        card.findViewById(R.id.toogle_attention_lay).performClick();
        LiveTests.await(card.findViewById(R.id.attentioned), "已关注");
        assertEquals("a1", Shop.requests("getLiveRoomUserInfo.htm").get(0).params.get("audience_id"));
        assertEquals("a1", Shop.requests("toogleAttention.htm").get(0).params.get("anchor_id"));
    }

    @Test
    public void aModeratorKicksAndMutesAUser() {
        Shop.answer("getLiveRoomUsers", USERS);
        // can_banned and can_kickout are true, so the dialog that opens for this user is the
        // manager variant with ban and kick-out rows.
        Shop.answer("getLiveRoomUserInfo", "{\"user_id\":\"b2\",\"user_name\":\"观众乙\",\"can_banned\":true,\"can_kickout\":true,\"can_all_banned\":true}");
        // Raw envelopes are used so that their message, 已禁言 and later 已踢出, is what the test
        // expects to see as a toast.
        Shop.raw("saveBannedAudience", "{\"result\":true,\"code\":1,\"message\":\"已禁言\",\"data\":\"\"}");
        Shop.raw("saveKickOutAudience", "{\"result\":true,\"code\":1,\"message\":\"已踢出\",\"data\":\"\"}");
        LiveTests.await(room.findViewById(R.id.liveUserView), "");
        Shop.await(() -> ((RecyclerView) room.findViewById(R.id.anchor_rv_avatar)).getChildCount() == 2);
        ((RecyclerView) room.findViewById(R.id.anchor_rv_avatar)).getChildAt(0).performClick();
        Dialog users = shown(com.ys.live.dialog.LiveRoomUsersDialog.class);
        LiveTests.await(users.getWindow().getDecorView(), "观众乙");
        LiveTests.click(users.getWindow().getDecorView(), "观众乙");
        Dialog manager = shown(LiveRoomManagerUserInfoDialog.class);
        manager.findViewById(R.id.banned_lay).performClick();
        Shop.await(() -> "已禁言".equals(ShadowToast.getTextOfLatestToast()));
        // 观众乙 is tapped again after the ban; waiting for a second user-info request means the
        // manager dialog has been filled again before kickout is pressed.
        LiveTests.click(users.getWindow().getDecorView(), "观众乙");
        Shop.await(() -> Shop.requests("getLiveRoomUserInfo.htm").size() == 2);
        shown(LiveRoomManagerUserInfoDialog.class).findViewById(R.id.kickout_lay).performClick();
        Shop.await(() -> "已踢出".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("b2", Shop.requests("saveBannedAudience.htm").get(0).params.get("audience_id"));
        // Both moderation requests are expected to carry b2 as the audience and g8 as the room.
        assertEquals("g8", Shop.requests("saveKickOutAudience.htm").get(0).params.get("room_id"));
    }

    @Test
    public void shareTheRoomByLinkQrCodeAndWeChat() {
        Shop.answer("getLiveRoomShareInfo", "{\"id\":\"8\",\"user_name\":\"主播阿花\",\"share_title\":\"春季新品\",\"share_url\":\"https://shop.example/live/8\",\"share_img\":\"\"}");
        room.findViewById(R.id.btn_share).performClick();
        Dialog share = shown(LiveRoomShareDialog.class);
        // Copy link is expected to put share_url from the share-info answer on the clipboard as
        // its first item.
        share.findViewById(R.id.copy_link_lay).performClick();
        ClipboardManager clipboard = (ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://shop.example/live/8", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        share.findViewById(R.id.share_wx_lay).performClick();
        // Choosing WeChat is expected to close the share dialog, which is why the button is
        // pressed again to reopen it.
        assertTrue(!share.isShowing());

        room.findViewById(R.id.btn_share).performClick();
        // Reopening sends a fresh share-info request, the second one.
        Shop.await(() -> Shop.requests("getLiveRoomShareInfo.htm").size() == 2);
        shown(LiveRoomShareDialog.class).findViewById(R.id.share_ewm_lay).performClick();
        // The QR code dialog shows the anchor name from the share-info answer.
        LiveTests.await(shown(ShowLiveRoomQrcodeDialog.class).getWindow().getDecorView(), "主播阿花");
        assertEquals("g8", Shop.requests("getLiveRoomShareInfo.htm").get(0).params.get("room_id"));
    }

    @Test
    public void theRoomRefreshesAtTheServersInterval() {
        Shop.settle(); // the first config's 5 s apply from the 30 s tick on; the screen shows none of it
        // Thirty seconds of looper time reach the config tick, and the second getLiveConfig
        // request is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Shop.await(() -> Shop.requests("getLiveConfig.htm").size() == 2);
        Shop.settle();
        int before = Shop.requests("getLiveRoomInfo.htm").size();
        // From the settled count, 4.9 s must not fetch room info, and 0.2 s more, 5.1 s in total,
        // must fetch it once. This brackets the 5 s refresh_invl from the config answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(before, Shop.requests("getLiveRoomInfo.htm").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Shop.await(() -> Shop.requests("getLiveRoomInfo.htm").size() == before + 1);
    }

    @Test
    public void anotherViewersGiftShowsAndTheRoomEnds() {
        MLVBLiveRoom live = MLVBLiveRoom.sharedInstance(room);
        // A custom message with these arguments carries a gift payload, and 鲜花 is expected in the
        // gift strip just as for the viewer's own gift.
        live.receiveCustomMsg("b2", "观众乙", "", "6", "{\"gift_name\":\"鲜花\",\"icon\":\"\"}");
        LiveTests.await(room.findViewById(R.id.ll_gift_parent), "鲜花");
        // Destroying the room through the same shared instance is expected to raise the 直播已结束
        // alert.
        live.destroyRoom();
        Shop.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("直播已结束", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void reportTheRoomInTwoSteps() throws Exception {
        Shop.answer("getLiveRoomShareInfo", "{\"id\":\"8\",\"share_url\":\"https://shop.example/live/8\"}");
        Shop.answer("getLiveNotAllowRuleList", "[{\"id\":\"r1\",\"rule_name\":\"虚假宣传\"},{\"id\":\"r2\",\"rule_name\":\"低俗内容\"}]");
        room.findViewById(R.id.btn_share).performClick();
        // The report row in the share dialog starts LiveTipOffActivity; its intent is replayed to
        // build the report screen.
        shown(LiveRoomShareDialog.class).findViewById(R.id.share_jubao_lay).performClick();
        LiveTipOffActivity report = Robolectric.buildActivity(LiveTipOffActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        LiveTests.await(report.findViewById(R.id.tipOffFragment1), "低俗内容");
        report.findViewById(R.id.btn_next).performClick();
        // Next with no rule checked is refused with this toast and the screen stays on step one.
        assertEquals("请至少选择一个违规类型", ShadowToast.getTextOfLatestToast());
        RecyclerView rules = report.findViewById(R.id.listView);
        // The second row's checkbox is r2, 低俗内容.
        rules.getChildAt(1).findViewById(R.id.checkBox).performClick();
        report.findViewById(R.id.btn_next).performClick();
        // Step two lists only the checked rule, so 虚假宣传 must be absent.
        LiveTests.await(report.findViewById(R.id.fragment_container), "提交|低俗内容|");
        assertFalse(LiveTests.texts(report.findViewById(R.id.fragment_container)).contains("虚假宣传"));

        Shop.answer("addPhoto", "{\"id\":\"p7\"}");
        LiveTests.pickPhoto(report, report.findViewById(R.id.add_image));
        ViewGroup photos = report.findViewById(R.id.image_contain);
        // The first child of image_contain shows its success mark once the upload reply p7 is
        // applied.
        Shop.await(() -> photos.getChildAt(0).findViewById(R.id.success).isShown());
        assertEquals(1, Shop.requests("addPhoto.htm").size());
        ((EditText) report.findViewById(R.id.tipoff_info)).setText("夸大功效");
        Shop.raw("saveLiveRoomTipOff", "{\"result\":true,\"code\":1,\"message\":\"举报成功\",\"data\":\"\"}");
        report.findViewById(R.id.btn_submmit).performClick();
        Shop.await(() -> report.isFinishing());
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // The saved report is expected to carry r2 as ruleIds, the uploaded p7 as photos, the
        // typed text, and g8 as room_id.
        Map<String, String> sent = Shop.requests("saveLiveRoomTipOff.htm").get(0).params;
        assertEquals("r2", sent.get("ruleIds"));
        assertEquals("p7", sent.get("photos"));
        assertEquals("夸大功效", sent.get("tipoff_info"));
        assertEquals("g8", sent.get("room_id"));
    }
}
