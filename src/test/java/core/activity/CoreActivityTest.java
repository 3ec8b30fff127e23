/*
 * Checks a dialog through UserPerfectActivity: tapping the name row shows a SelectInputDialog with
 * its title. Confirming an entered name closes the dialog and sends the name as trueName in
 * perfect_details, whose reply message then appears as a toast.
 */
package core.activity;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.ys.store.dialog.SelectInputDialog;
import com.ys.user.activity.UserPerfectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoreActivityTest {

    @Before
    public void setUp() {
        Shop.reset();
    }

    /** A BaseDialog binds its own views; its answer goes on to the server. */
    @Test
    public void dialogBindsViewsAndAnswers() {
        // The user reply holds only a mobile, which is enough to tell when the screen has loaded.
        Shop.answer("usercenter", "{\"mobile\":\"13800000000\"}");
        // raw sets the full reply, so its message, 保存成功, is the toast awaited below.
        Shop.raw("perfect_details", "{\"result\":true,\"code\":1,\"message\":\"保存成功\",\"data\":\"\"}");
        UserPerfectActivity a = Robolectric.buildActivity(UserPerfectActivity.class).setup().get();
        // Waits for the mobile to show, so the user data has arrived before the row is tapped.
        Shop.await(() -> ((TextView) a.findViewById(R.id.mobile_tv)).getText().length() > 0);

        a.findViewById(R.id.trueName_lay).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof SelectInputDialog && d.isShowing());
        assertEquals("输入真实姓名", ((TextView) d.findViewById(R.id.head_title)).getText().toString());
        ((EditText) d.findViewById(R.id.value_edit)).setText("张三");
        d.findViewById(R.id.confirm_btn).performClick();
        // Confirm closes the dialog at once, before the save reply comes back.
        assertFalse(d.isShowing());
        Shop.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("张三", Shop.requests("perfect_details.htm").get(0).params.get("trueName"));
    }
}
