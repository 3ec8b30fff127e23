/*
 * Opens personal data from the Me tab's header with the member answered, then waits for the mobile
 * number to show. The first test edits the name, ID number, address, region and avatar, each saved
 * through perfect_details. The second changes the password. Each edit answers usercenter with the
 * updated user before saving, so the reload after the save shows the new value. The shared user
 * object is changed in place by fluentPut, so later answers keep the earlier edits. The
 * perfect_details requests are then read by index 0 to 4 in order.
 */
package com.ys.user.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ys.store.dialog.SelectInputDialog;
import com.ys.user.AreaPicker;
import com.ys.user.MeTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.Map;

import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal data and change password, reached from the Me tab's header as a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class UserPerfectActivityTest {

    UserPerfectActivity perfect;
    JSONObject user;

    @Before
    public void setUp() {
        // Adds a stored region, so the region edit below starts from a known district.
        user = MeTab.member();
        user.put("areaName", "江苏省 常州市 天宁区");
        Shop.answer("usercenter", user);
        MeTab me = new MeTab();
        me.view(R.id.header_lay).performClick();
        perfect = Screens.next(UserPerfectActivity.class);
        // The screen fills asynchronously, and the shown mobile number signals that the user data
        // has arrived.
        Shop.await(() -> "13800001111".equals(text(R.id.mobile_tv)));
    }

    String text(int id) {
        return ((TextView) perfect.findViewById(id)).getText().toString();
    }

    /**
     * Returns the dialog shown most recently, whichever screen opened it.
     */
    static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types a value into the field's input dialog: perfect_details is sent it, and the screen shows the reloaded data. */
    void enter(int field, int shown, String key, String value) {
        // The reply must be set before the tap, because saving triggers a reload whose result must
        // already hold the new value.
        Shop.answer("usercenter", user.fluentPut(key, value));
        // Counting the requests before the tap picks out the one this call sends, so enter works
        // at any point in the sequence.
        int before = Shop.requests("perfect_details.htm").size();
        perfect.findViewById(field).performClick();
        SelectInputDialog input = (SelectInputDialog) latest();
        ((EditText) input.findViewById(R.id.value_edit)).setText(value);
        input.findViewById(R.id.confirm_btn).performClick();
        Shop.await(() -> value.equals(text(shown)));
        assertEquals(value, Shop.requests("perfect_details.htm").get(before).params.get(key));
    }

    @Test
    public void editsNameIdNumberRegionAddressAndAvatar() throws Exception {
        assertEquals("王小明", text(R.id.trueName));
        // With no ID number stored, the field shows only its hint.
        assertEquals("点击完善", ((TextView) perfect.findViewById(R.id.idcard_tv)).getHint().toString());
        // One empty answer serves every perfect_details save that follows.
        Shop.answer("perfect_details", "");
        enter(R.id.trueName_lay, R.id.trueName, "trueName", "李小红");
        enter(R.id.idcard_lay, R.id.idcard_tv, "idCardNo", "32040219900101123X");
        enter(R.id.address_lay, R.id.address_tv, "addressDetail", "天宁区红梅路1号");

        AreaPicker.answerAreas();
        Shop.answer("usercenter", user.fluentPut("areaName", "江苏省 常州市 武进区"));
        perfect.findViewById(R.id.area_lay).performClick();
        AreaPicker.pickDistrict(1);
        Shop.await(() -> "江苏省 常州市 武进区".equals(text(R.id.area_tv)));
        // After three enter calls, the fourth save (index 3) carries the id 112 of the district
        // picked at index 1, as areaIdOrName.
        assertEquals("112", Shop.requests("perfect_details.htm").get(3).params.get("areaIdOrName"));

        // The camera permission is granted before the avatar tap, so choosing the camera goes
        // straight to capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        perfect.findViewById(R.id.photoUrl).performClick();
        ((AlertDialog) latest()).getListView().performItemClick(null, 1, 1);
        Intent camera = shadowOf(perfect).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A capture result with no data still leads to a crop request, whose output URI is then
        // written.
        shadowOf(perfect).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(perfect).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        try (OutputStream out = perfect.getContentResolver().openOutputStream((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // The bytes begin with the JPEG start-of-image marker FF D8, so the upload has an
            // image file to send.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        Shop.answer("addPhoto", new JSONObject().fluentPut("id", "p9"));
        shadowOf(perfect).receiveResult(crop, Activity.RESULT_OK, null);
        // The fifth save (index 4) is the avatar, sent only after addPhoto returns its id.
        Shop.await(() -> Shop.requests("perfect_details.htm").size() == 5);
        assertTrue(Shop.requests("addPhoto.htm").get(0).params.containsKey("user_avatar"));
        assertEquals("p9", Shop.requests("perfect_details.htm").get(4).params.get("photoId"));
    }

    @Test
    public void changesThePassword() {
        perfect.findViewById(R.id.btn_changepass).performClick();
        CChangePasswordActivity change = Screens.next(CChangePasswordActivity.class);
        assertEquals("原密码", ((EditText) change.findViewById(R.id.oldpassword)).getHint().toString());
        // With all fields empty, the button shows the missing-old-password toast.
        change.findViewById(R.id.btn_step2).performClick();
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());

        Shop.answer("changepassword", "");
        ((EditText) change.findViewById(R.id.oldpassword)).setText("old123");
        ((EditText) change.findViewById(R.id.password)).setText("new456");
        ((EditText) change.findViewById(R.id.rpassword)).setText("new456");
        change.findViewById(R.id.btn_step2).performClick();
        // The screen finishes once the change call returns.
        Shop.await(change::isFinishing);
        Map<String, String> sent = Shop.requests("changepassword.htm").get(0).params;
        assertEquals("old123", sent.get("oldPassword"));
        assertEquals("new456", sent.get("newPassword"));
    }
}
