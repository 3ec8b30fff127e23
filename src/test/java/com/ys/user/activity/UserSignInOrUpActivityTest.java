/*
 * Each test starts signed out with an empty uid, taps the Me tab's header and lands on the sign-in
 * screen. That screen swaps its forms as fragments in one container. form reads views from the
 * fragment added last, and type, open, touch and shown are small drivers built on it. The tests
 * cover password sign-in with a chosen country and then logout, a failed country list retried by a
 * tap, code sign-in, registration and password reset. Code sign-in and registration get their SMS
 * code through codeThroughCaptcha.
 */
package com.ys.user.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ys.store.Stores;
import com.ys.tools.MessageNotifyTool;
import com.ys.user.MeTab;
import com.ys.user.dialog.VerifyDialog;
import com.ys.user.fragment.UserSignInFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import core.AppContext;
import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in by password or code, register and reset, from the Me tab's header as a signed-out user taps it. */
@RunWith(RobolectricTestRunner.class)
public class UserSignInOrUpActivityTest {

    MeTab me;
    UserSignInOrUpActivity signIn;

    @Before
    public void setUp() {
        Shop.reset();
        MessageNotifyTool.setUid("");
        me = new MeTab();
        me.view(R.id.header_lay).performClick();
        signIn = Screens.next(UserSignInOrUpActivity.class);
    }

    /** The form of the fragment now in the container (the one it replaced may still be leaving). */
    View form(int id) {
        List<Fragment> added = signIn.getSupportFragmentManager().getFragments();
        // The last entry in the manager's list is taken because a replaced fragment can stay
        // listed before it.
        return added.get(added.size() - 1).getView().findViewById(id);
    }

    void type(int id, String text) {
        ((EditText) form(id)).setText(text);
    }

    /**
     * Builds one country entry with a name and dialing code, as the country list returns it.
     */
    static JSONObject country(String name, String code) {
        JSONObject c = new JSONObject();
        c.put("name", name);
        c.put("country_code", code);
        return c;
    }

    @Test
    public void passwordSignInInAChosenCountryShowsTheUserAndLogOutUndoesIt() {
        Shop.answer("getCountryList", new JSONArray().fluentAdd(country("中国", "86")).fluentAdd(country("中国香港", "852")));
        form(R.id.country_lay).performClick();
        RecyclerView countries = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        Shop.await(() -> countries.getAdapter().getItemCount() == 2);
        // The dialog's list is measured and laid out at 480 × 800 so its rows become child views
        // that can be clicked.
        countries.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        countries.layout(0, 0, 480, 800);
        countries.getChildAt(1).performClick();
        // Picking the second row sets the shown dialing code to +852.
        assertEquals("+852", ((TextView) form(R.id.country_code)).getText().toString());

        JSONObject user = new JSONObject();
        user.put("id", "u7");
        user.put("trueName", "王小明");
        user.put("mobile", "85291234567");
        user.put("signup", false);
        Shop.answer("usercenter", user);
        Shop.answer("login", new JSONObject().fluentPut("userId", "u7"));
        form(R.id.btn_sign_in).performClick();
        // With the account field empty, the sign-in button shows a format toast.
        assertEquals("帐号格式不正确", ShadowToast.getTextOfLatestToast());
        type(R.id.mobile, "91234567");
        type(R.id.password, "secret");
        form(R.id.btn_sign_in).performClick();
        Shop.await(() -> AppContext.getInstance().isLogin());

        Map<String, String> sent = Shop.requests("login.htm").get(0).params;
        // The login name is the chosen dialing code 852 followed by the local number typed.
        assertEquals("85291234567", sent.get("loginName"));
        assertEquals("secret", sent.get("password"));
        // Signing in leaves the stored login password empty.
        assertEquals("", MessageNotifyTool.getLoginPwd());
        assertTrue(signIn.isFinishing());
        // The Me tab shows the user's name only after the user center reloads, hence the wait.
        Shop.await(() -> "王小明".equals(((TextView) me.view(R.id.trueName)).getText().toString()));

        me.tap("系统设置");
        SettingActivity setting = Screens.next(SettingActivity.class);
        setting.findViewById(R.id.btn_login_out).performClick();
        assertFalse(AppContext.getInstance().isLogin());
        // Logout in settings resets the Me tab's name to 未登录 at once, with no wait needed.
        assertEquals("未登录", ((TextView) me.view(R.id.trueName)).getText().toString());
    }

    @Test
    public void aFailedCountryListShowsWhyAndATapLoadsItAgain() {
        // raw sets the whole reply body, here a failed result with code -1 and a message, which
        // the dialog must show.
        Shop.raw("getCountryList", "{\"result\":false,\"code\":-1,\"message\":\"网络繁忙\",\"data\":\"\"}");
        form(R.id.country_lay).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Shop.await(() -> Stores.withText(dialog, "网络繁忙") != null);
        Shop.answer("getCountryList", new JSONArray().fluentAdd(country("中国", "86")));
        // Tapping the shown message loads the list again, and this time it gets the successful
        // answer set just above.
        Stores.tap(dialog, "网络繁忙");
        RecyclerView countries = dialog.findViewById(R.id.listView);
        Shop.await(() -> countries.getAdapter().getItemCount() == 1);
    }

    /**
     * Returns the first dialog of that class that is still showing, so an earlier dismissed one is
     * skipped. If none is showing it fails, naming the class.
     */
    static <T> T shown(Class<T> type) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) return type.cast(d);
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** Gets an SMS code through the image captcha of VerifyDialog and returns the request it sent. */
    Map<String, String> codeThroughCaptcha(String phone) {
        // Both replies are set before the tap, because the captcha dialog and the SMS request each
        // call out as soon as they start.
        Shop.answer("kaptcha", "A7x9");
        Shop.answer("getMobileVerifyCode", "");
        type(R.id.mobile, phone);
        form(R.id.btn_getcode).performClick();
        VerifyDialog captcha = shown(VerifyDialog.class);
        // The verify view's tag equal to the answered captcha marks the image as loaded.
        Shop.await(() -> "A7x9".equals(captcha.findViewById(R.id.verifyCodeView).getTag()));
        ((EditText) captcha.findViewById(R.id.livePassword_edt)).setText("A7x9");
        captcha.findViewById(R.id.submit_tv).performClick();
        // Submitting closes the dialog and sends the SMS request. The get-code button must then be
        // disabled.
        Shop.await(() -> !captcha.isShowing());
        assertFalse(form(R.id.btn_getcode).isEnabled());
        // Only the first SMS request is returned, so each test calls this at most once.
        return Shop.requests("getMobileVerifyCode.htm").get(0).params;
    }

    void open(int link) {
        form(link).performClick();
        // Runs the main looper so the fragment swap finishes before form looks up the new form.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void codeSignInAsksTheSmsCodeThroughTheImageCaptcha() {
        open(R.id.btn_code_login);
        form(R.id.btn_getcode).performClick();
        // An empty phone number is rejected with a toast before any captcha dialog opens.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        Map<String, String> code = codeThroughCaptcha("13800001111");
        // No country was picked, so the default 86 is sent. The type is 4 here, 1 for registration
        // and 2 for reset.
        assertEquals("86", code.get("countryCode"));
        assertEquals("13800001111", code.get("phone"));
        assertEquals("4", code.get("type"));
        assertEquals("A7x9", code.get("kaptcha"));

        Shop.answer("login", new JSONObject().fluentPut("userId", "u8"));
        Shop.answer("loginByPhoneCode", new JSONObject().fluentPut("userId", "u8"));
        type(R.id.code, "123456");
        form(R.id.btn_sign_in).performClick();
        Shop.await(() -> AppContext.getInstance().isLogin());
        Map<String, String> sent = Shop.requests("loginByPhoneCode.htm").get(0).params;
        // Code login sends the dialing code glued to the number, while its SMS request sent them
        // as separate fields.
        assertEquals("8613800001111", sent.get("phone"));
        assertEquals("123456", sent.get("code"));
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void registerNeedsConsentThenSendsTheFormAndReturnsToSignIn() {
        open(R.id.tv_sign_up);
        Map<String, String> code = codeThroughCaptcha("13900002222");
        assertEquals("1", code.get("type"));
        type(R.id.code, "654321");
        type(R.id.password, "pw1234");
        type(R.id.rpassword, "pw1234");
        type(R.id.referrer_phone, "13700003333");
        form(R.id.btn_sign_in).performClick();
        // Without the consent box checked, the form toasts and saveRegister is never called.
        assertEquals("同意隐私协议才能注册", ShadowToast.getTextOfLatestToast());
        assertTrue(Shop.requests("saveRegister.htm").isEmpty());

        Shop.answer("saveRegister", "");
        ((CheckBox) form(R.id.ck_regProtocol)).setChecked(true);
        form(R.id.btn_sign_in).performClick();
        // After registering, the container's first fragment is the sign-in form again.
        Shop.await(() -> signIn.getSupportFragmentManager().getFragments().get(0) instanceof UserSignInFragment);
        Map<String, String> sent = Shop.requests("saveRegister.htm").get(0).params;
        assertEquals("13900002222", sent.get("phone"));
        assertEquals("654321", sent.get("code"));
        assertEquals("pw1234", sent.get("password"));
        // The referrer's phone is sent as inviter, and the default dialing code goes with it.
        assertEquals("13700003333", sent.get("inviter"));
        assertEquals("86", sent.get("countryCode"));
    }

    /** Taps the window where the view lies, as a finger would. */
    void touch(View at) {
        int[] xy = new int[2];
        at.getLocationInWindow(xy);
        // Aims at the view's centre in window coordinates. For example, a view at (0, 100) sized
        // 200 × 40 is hit at (100, 120).
        float x = xy[0] + at.getWidth() / 2f, y = xy[1] + at.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = signIn.getWindow().getDecorView();
        // Down and up are sent to the same point 50 ms apart through the decor view, so normal hit
        // testing picks the view on top. Idling afterwards runs any click the up event posted.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resetSendsTheCodeAndNewPassword() {
        // The sign-up link is taken from the sign-in form before leaving it, so its spot can be
        // tapped once the reset form covers it.
        View signUp = form(R.id.tv_sign_up);
        open(R.id.tv_forgot_pwd);
        // the sign-in form left under the reset form takes none of its taps
        touch(signUp);
        // The reset form is still the one on top, which shows the tap never reached the sign-up
        // link.
        assertNotNull(form(R.id.btn_step2));
        form(R.id.btn_getcode).performClick();
        // The reset form's empty-phone toast differs from the one on code sign-in.
        assertEquals("'手机号码'不能为空", ShadowToast.getTextOfLatestToast());

        Shop.answer("getMobileVerifyCode", "");
        type(R.id.phone, "13800001111");
        form(R.id.btn_getcode).performClick();
        Shop.await(() -> !form(R.id.btn_getcode).isEnabled());
        Map<String, String> code = Shop.requests("getMobileVerifyCode.htm").get(0).params;
        // The reset SMS request sends the dialing code glued to the phone, unlike the captcha
        // flows, which send countryCode as its own field.
        assertEquals("8613800001111", code.get("phone"));
        assertEquals("2", code.get("type"));

        Shop.answer("getpassword", "");
        type(R.id.code, "111222");
        type(R.id.password, "newpw");
        type(R.id.rpassword, "newpw");
        form(R.id.btn_step2).performClick();
        Shop.await(() -> signIn.getSupportFragmentManager().getFragments().get(0) instanceof UserSignInFragment);
        Map<String, String> sent = Shop.requests("getpassword.htm").get(0).params;
        // The reset request itself sends the bare phone number.
        assertEquals("13800001111", sent.get("phone"));
        assertEquals("111222", sent.get("code"));
        assertEquals("newpw", sent.get("newPassword"));
        assertEquals("newpw", sent.get("rePassword"));
    }
}
