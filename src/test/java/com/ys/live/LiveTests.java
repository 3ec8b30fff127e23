package com.ys.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.muzhi.camerasdk.PhotoPickActivity;
import com.ys.tools.MessageNotifyTool;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;

import javax.imageio.ImageIO;

import testing.Shop;

import static org.robolectric.Shadows.shadowOf;

/** What the live tests share: a signed-in user, the IM signature and a room as the server gives them. */
public final class LiveTests {

    /** Signs in as the sign-in screen leaves it, and answers the IM signature. */
    public static void signIn() {
        MessageNotifyTool.setLoginMobile("13800000000");
        MessageNotifyTool.setUid("7");
        Shop.answer("getUserImSign", JSONObject.parseObject(
                "{\"userID\":\"u7\",\"userSig\":\"sig7\",\"sdkAppID\":\"1400\",\"nickname\":\"小明\",\"avatar\":\"\"}"));
    }

    /** A fresh server for a signed-in user who may host, with the hub's rooms list (rooms 8, live, and 9). */
    public static void hub(String gradeType) {
        Shop.reset();
        signIn();
        Shop.answer("usercenter", "{\"can_live\":true,\"grade_type\":\"" + gradeType + "\"}");
        Shop.answer("getLiveRoomList", "[" + room("8", "直播中") + "," + room("9", "待开始") + "]");
    }

    /** Taps the button that opens the photo picker, which hands a picture back as the picker stand-in does. */
    public static void pickPhoto(Activity screen, View button) throws IOException {
        File photo = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        System.setProperty("camerasdk.photos", photo.getAbsolutePath());
        button.performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        PhotoPickActivity picker = Robolectric.buildActivity(PhotoPickActivity.class, pick).create().get();
        System.clearProperty("camerasdk.photos");
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A live room's information; rooms 8 and 9 are live, room 9 is the signed-in user's own (it has a push address). */
    public static JSONObject room(String id, String status) {
        JSONObject room = JSONObject.parseObject("{\"user_name\":\"主播阿花\",\"user_id\":\"a1\",\"user_avatar\":\"\","
                + "\"group_id\":\"g" + id + "\",\"room_title\":\"春季新品\",\"title\":\"春季新品\",\"play_url\":\"rtmp://live.example/" + id + "\","
                + "\"watch_number_str\":\"1.2万\",\"like_count_str\":\"356\",\"attentioned\":false,\"play_effect\":true,"
                + "\"play_bigeffect\":false,\"notice\":\"欢迎来到直播间\",\"users\":[{\"user_id\":\"b1\",\"user_name\":\"观众甲\"},"
                + "{\"user_id\":\"b2\",\"user_name\":\"观众乙\"}]}");
        room.put("id", id);
        room.put("room_status", status);
        return room;
    }

    /** Runs the main looper, a frame at a time so that lists lay out their rows, until the view shows the text. */
    public static void await(View root, String text) {
        try {
            Shop.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                return texts(root).contains(text);
            });
        } catch (AssertionError e) {
            throw new AssertionError("not shown: " + text + " in " + texts(root) + " after " + Shop.SERVER.requests().stream().map(r -> r.path).collect(java.util.stream.Collectors.toList()));
        }
    }

    /** Taps the shown text, or the first of its parents that takes taps. */
    public static void click(View root, String text) {
        await(root, text);
        View view = find(root, text);
        if (view == null) throw new AssertionError("not shown: " + text + " in " + texts(root));
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the shown text views under the view, joined. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    private LiveTests() {
    }
}
