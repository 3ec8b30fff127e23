/*
 * Tests booking a store service, starting from the store detail screen. The booking form is
 * prefilled from the usercenter answer, a time is set through the date-time dialog, and on submit
 * the form's fields are posted to saveApplyStoreSrv.
 */
package com.ys.user.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;
import com.ys.store.Stores;
import com.ys.store.activity.StoreDetailActivity;
import com.ys.user.dialog.SelectDateTimeDialog;

import core.timepicker.DateTimePicker;

import io.dcloud.H54305372.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Booking a store's service from its detail, at a time chosen in the picker. */
@RunWith(RobolectricTestRunner.class)
public class ApplyStoreSrvActivityTest {

    @Before
    public void setUp() {
        Shop.reset();
        Shop.answer("getStoreDetail", JSONObject.parseObject("{\"id\":\"s1\",\"name\":\"福田店\",\"srvItems\":[{\"name\":\"体脂检测\"},{\"name\":\"营养咨询\"}]}"));
        // The usercenter answer supplies the name and phone that the booking form fills in.
        Shop.answer("usercenter", JSONObject.parseObject("{\"id\":\"u1\",\"trueName\":\"王芳\",\"mobile\":\"13800001111\"}"));
        Stores.ok("saveApplyStoreSrv", "预约成功");
    }

    @Test
    public void booksAtTheChosenTime() {
        StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class,
                new Intent().putExtra("storeId", "s1")).setup().get();
        Stores.awaitText(detail, "福田店");
        detail.findViewById(R.id.apply_btn).performClick();
        ApplyStoreSrvActivity apply = Stores.next(detail, ApplyStoreSrvActivity.class);
        // The prefill arrives asynchronously, so the test waits for the phone before reading the
        // name.
        Shop.await(() -> "13800001111".equals(((EditText) apply.findViewById(R.id.phone)).getText().toString()));
        assertEquals("王芳", ((EditText) apply.findViewById(R.id.trueName)).getText().toString());

        apply.findViewById(R.id.apply_time).performClick();
        SelectDateTimeDialog dialog = (SelectDateTimeDialog) ShadowDialog.getLatestDialog();
        DateTimePicker picker = dialog.findViewById(R.id.dateTimePicker);
        // Child 3 of the picker is used as the hour wheel; the assertion below ties its value to
        // the HH part of the field.
        NumberPicker hour = (NumberPicker) picker.getChildAt(3);
        int was = hour.getValue();
        // Always moves the hour: 15 unless it already is 15, in which case 16. For example, was =
        // 9 sets 15.
        hour.setValue(was == 15 ? 16 : 15);
        // `NumberPicker.setValue` does not notify listeners, so the picker's `onValueChange` is
        // called by hand to update its chosen time.
        picker.onValueChange(hour, was, hour.getValue());
        dialog.findViewById(R.id.positiveButton).performClick();
        String time = ((EditText) apply.findViewById(R.id.apply_time)).getText().toString();
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d 1[56]:\\d\\d"));
        // Characters 11–13 of "yyyy-MM-dd HH:mm" are the hour, so "2026-05-01 16:30" yields 16.
        assertEquals(hour.getValue(), Integer.parseInt(time.substring(11, 13)));

        ((EditText) apply.findViewById(R.id.number_people)).setText("2");
        ((EditText) apply.findViewById(R.id.remark)).setText("下午到");
        apply.findViewById(R.id.submmit_btn).performClick();
        // A successful submit finishes the form, and the server's message is toasted.
        Shop.await(apply::isFinishing);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // `Map.equals` checks the exact parameter set, so any extra or missing field fails; id and
        // dealer_company go out empty.
        assertEquals(Map.of("id", "", "apply_time", time, "applyuserName", "王芳", "store_id", "s1",
                "number_people", "2", "dealer_company", "", "remark", "下午到"), Shop.requests("saveApplyStoreSrv.htm").get(0).params);
    }
}
