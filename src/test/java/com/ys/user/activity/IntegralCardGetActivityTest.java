/*
 * Exercises the points-card screen opened from the home menu entry integral_card_bind, as
 * signed-in user u1, whose mobile number the screen shows. One test submits an empty, a wrong and
 * a good card password. The other takes a photo, crops it, and checks that the OCR answer fills
 * the password field. The shop endpoints and the OCR token and recognition endpoints are all
 * answered by the Shop server.
 */
package com.ys.user.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.ys.live.baiduocr.BaiduOcrTools;
import com.ys.tools.MessageNotifyTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;

import io.dcloud.H54305372.R;
import testing.Shop;

import static com.ys.user.Screens.homeMenu;
import static com.ys.user.Screens.next;
import static com.ys.user.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points card from the server menu integral_card_bind: an empty, a wrong and a good number, and one read by OCR from a photo. */
@RunWith(RobolectricTestRunner.class)
public class IntegralCardGetActivityTest {
    static {
        // Set in a static initialiser so the property is in place before any test runs; the last
        // check of the OCR test confirms that general_basic points at the Shop server.
        System.setProperty("ocr.url", Shop.SERVER.url());
    }

    IntegralCardGetActivity card;
    EditText number;

    @Before
    public void setUp() {
        Shop.reset();
        MessageNotifyTool.setShowAgreementProtocol(true);
        MessageNotifyTool.setUid("u1");
        Shop.answer("usercenter", "{\"id\":\"u1\",\"mobile\":\"13800001111\"}");
        card = homeMenu("integral_card_bind", IntegralCardGetActivity.class);
        number = card.findViewById(R.id.card_pass);
        // Both the title and the user's mobile number must show before any test starts.
        shows(card, "积分充值|", "13800001111|");
    }

    @Test
    public void anEmptyAWrongAndAGoodNumber() {
        card.findViewById(R.id.btn_sign_in).performClick();
        assertEquals("请输入积分卡密码", ShadowToast.getTextOfLatestToast());
        // An empty password is refused on the device, before any request is made.
        assertTrue(Shop.requests("saveGetIntegralCardV1.htm").isEmpty());

        // raw sends a whole failure envelope, result false with a message, and that message
        // becomes the toast.
        Shop.raw("saveGetIntegralCardV1", "{\"result\":false,\"code\":-1,\"message\":\"卡密错误\",\"data\":\"\"}");
        number.setText("WRONG0000");
        card.findViewById(R.id.btn_sign_in).performClick();
        Shop.await(() -> "卡密错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        Shop.answer("saveGetIntegralCardV1", "{\"prompt\":\"已到账500积分\"}");
        number.setText("AB12CD34EF56GH78");
        card.findViewById(R.id.btn_sign_in).performClick();
        IntegralCardGetResultActivity result = next(card, IntegralCardGetResultActivity.class);
        shows(result, "已到账500积分");
        // The index is 1 because the wrong password made the first request.
        assertEquals("AB12CD34EF56GH78", Shop.requests("saveGetIntegralCardV1.htm").get(1).params.get("card_pass"));
        // device_info is a JSON string that must include os_type android.
        assertTrue(Shop.requests("saveGetIntegralCardV1.htm").get(1).params.get("device_info").contains("\"os_type\":\"android\""));
    }

    /** Writes a picture where the camera or crop screen was asked to, and hands the result back as it would. */
    void answerWithPicture(int width, int height) throws Exception {
        Intent asked;
        // Permission requests arrive first as intents with no component and a PERMISSIONS action;
        // the loop skips them to reach the camera or crop intent.
        do asked = shadowOf(card).getNextStartedActivity(); while (asked.getComponent() == null && asked.getAction().contains("PERMISSIONS"));
        // The screen names the file it expects in EXTRA_OUTPUT, and the picture is written there
        // before the result is delivered.
        Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream stream = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(out)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        shadowOf(card).receiveResult(asked, Activity.RESULT_OK, null);
    }

    @Test
    public void aNumberReadByOcrFromAPhotoFillsTheForm() throws Exception {
        Shop.raw("token", "{\"access_token\":\"t1\",\"expires_in\":2592000}");
        Shop.raw("general_basic", "{\"words_result\":[{\"words\":\"积分卡\"},{\"words\":\"AB12 CD34 EF56 GH78\"}]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        card.findViewById(R.id.scan_pic).performClick();
        // The first answer is the camera shot and the second is the cropped strip.
        answerWithPicture(900, 600);
        answerWithPicture(450, 150);
        // Of the recognised lines, AB12 CD34 EF56 GH78 fills the field with its spaces removed,
        // and the 积分卡 line is left out.
        Shop.await(() -> "AB12CD34EF56GH78".equals(number.getText().toString()));
        // The token from the token answer is passed on to the recognition request.
        assertEquals("t1", Shop.requests("general_basic").get(0).params.get("access_token"));
        assertTrue(Shop.requests("general_basic").get(0).params.get("image").length() > 0);
        assertTrue(BaiduOcrTools.general_basic.startsWith(Shop.SERVER.url()));
    }
}
