/*
 * Robolectric tests of the body-fat scale screens reached from the Me tab, driven by taps and by
 * Shop answers. setUp signs in and answers the profile and rating endpoints. It also grants
 * location and Bluetooth permissions, turns the shadow adapter on and binds the scale library's
 * WBYService. The helpers build on each other: scale opens the record screen, and advertise feeds
 * scan frames to each registered LE scan callback. weigh uses both to bind a found device and take
 * a 70.0 kg reading, which the record screen sends for rating.
 */
package com.ys.bcscale.activity;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ys.user.activity.Screens;
import com.ys.user.MeTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Map;

import aicare.net.cn.iweightlibrary.wby.WBYService;
import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The body-fat scale from Me → 我的体脂秤: the first profile, binding and weighing, the result, the history. */
@RunWith(RobolectricTestRunner.class)
public class BCScaleRecordActivityTest {
    /**
     * The profile returned for getBCScaleUser and saveUpdateBCScaleUser; its user_id 7 is the id a
     * saved record must carry.
     */
    static final String USER = "{\"user_id\":\"7\",\"user_name\":\"小红\",\"sex\":\"男\",\"age\":\"30\",\"stature\":\"175\",\"weight\":\"70\",\"goal_weight\":\"65\"}";
    BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

    /**
     * One rated value as the server shapes it; its info is the name plus the same suffix, which is
     * how the weight tip text is checked.
     */
    static String norm(String name, String value, String unit) {
        return "{\"name\":\"" + name + "\",\"value\":\"" + value + "\",\"unit\":\"" + unit + "\",\"info\":\"" + name + "正常\"}";
    }

    /**
     * A full rated record, with record_time in epoch milliseconds; its values are the ones the
     * tests expect the app to compute and send for a 70.0 kg weighing.
     */
    static String rated(String id, long time) {
        return "{\"id\":\"" + id + "\",\"record_time\":" + time + ",\"weight\":" + norm("体重", "70.0", "kg") + ",\"bmi\":" + norm("BMI", "22.9", "")
                + ",\"fat_rate\":" + norm("体脂率", "18.1", "%") + ",\"muscle_rate\":" + norm("肌肉率", "77.8", "%")
                + ",\"water_content\":" + norm("水分", "59.8", "%") + ",\"bone_weight\":" + norm("骨量", "2.9", "kg")
                + ",\"metabolic_rate\":" + norm("基础代谢", "1649", "kcal") + ",\"visceral_fat_rate\":" + norm("内脏脂肪", "9", "")
                + ",\"sbcts_fat_rate\":" + norm("皮下脂肪", "16.3", "%") + ",\"protein_fat_rate\":" + norm("蛋白质", "18.0", "%")
                + ",\"body_age\":" + norm("身体年龄", "32", "岁") + "}";
    }

    @Before
    public void setUp() {
        Shop.reset();
        Screens.signIn();
        Shop.answer("usercenter", "{\"id\":\"7\",\"signup\":false}");
        BCScaleRecordResultActivity.isRunning = false; // set by the screen before it opens, static across tests
        Shop.answer("getBCScaleUser", USER);
        Shop.answer("getInfoByRecord", rated("r1", 1765000000000L));
        Application app = RuntimeEnvironment.getApplication();
        // The scan flow runs with these permissions already held and the adapter already on.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.BLUETOOTH, android.Manifest.permission.BLUETOOTH_ADMIN);
        shadowOf(bluetooth).setEnabled(true);
        // the host binds the scale's service
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WBYService.class),
                Robolectric.setupService(WBYService.class).onBind(null));
    }


    /**
     * Taps the Me entry, waits until the profile request is sent and a screen has been started,
     * then takes that screen through Screens.next.
     */
    static BCScaleRecordActivity scale() {
        MeTab me = new MeTab();
        me.tap("我的体脂秤");
        Shop.await(() -> !Shop.requests("getBCScaleUser.htm").isEmpty() && shadowOf(me.home).peekNextStartedActivity() != null);
        return Screens.next(BCScaleRecordActivity.class);
    }

    /** The scale advertises a BM15 frame: type 0x0F, then command, unit, weight (tenths of a kg), temperature, impedance. */
    void advertise(BluetoothDevice device, int command, int weight, int adc) {
        // Weight and impedance each go big-endian in two bytes: 695 tenths gives high byte 0x02
        // and low byte 0xB7, shown as 69.5. The unit and temperature bytes stay fixed.
        byte[] frame = {0x0F, (byte) command, 1, (byte) (weight >> 8), (byte) weight, 0, (byte) 250, (byte) (adc >> 8), (byte) adc};
        // Every registered scan callback gets the frame, as if the device were heard at an RSSI of
        // -60.
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(bluetooth).getLeScanCallbacks()) scan.onLeScan(device, -60, frame);
        // The condition is always true, so this call only gives the callbacks' work the wait that
        // Shop.await performs.
        Shop.await(() -> true);
    }

    /** Binds the scale found by a search and weighs 70.0 kg on it; answers the screen that shows the result. */
    BCScaleRecordActivity weigh() {
        BCScaleRecordActivity record = scale();
        // submit_tv opens a dialog whose btn_search starts the search; the search dialog then
        // becomes the latest dialog.
        record.findViewById(R.id.submit_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_search).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        BluetoothDevice device = bluetooth.getRemoteDevice("AA:BB:CC:DD:EE:FF");
        // A command-1 frame with zero weight is enough for the device to appear in the search
        // list.
        advertise(device, 1, 0, 0);
        RecyclerView found = search.findViewById(R.id.listView);
        Shop.await(() -> found.getChildCount() == 1);
        assertEquals("曲线宝体脂秤", ((TextView) found.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // Tapping the row binds the device; the next command-1 frame, 695 tenths, is shown live as
        // 69.5 in the weighing dialog.
        found.getChildAt(0).performClick();
        advertise(device, 1, 695, 0);
        Dialog weighing = ShadowDialog.getLatestDialog();
        assertEquals("69.5", ((TextView) weighing.findViewById(R.id.weight)).getText().toString());
        // Command 3 with 700 tenths and impedance 500 ends the weighing at 70.0 kg.
        advertise(device, 3, 700, 500);
        return record;
    }

    @Test
    public void firstProfileIsSavedAndOpensTheScale() {
        // A false result with code -3 makes the Me tab open the first-profile screen instead of
        // the scale.
        Shop.raw("getBCScaleUser", "{\"result\":false,\"code\":-3,\"message\":\"请完善信息\",\"data\":\"\"}");
        Shop.answer("saveUpdateBCScaleUser", USER);
        MeTab me = new MeTab();
        me.tap("我的体脂秤");
        Shop.await(() -> shadowOf(me.home).peekNextStartedActivity() != null);
        BCScareFirstPerfectActivity profile = Screens.next(BCScareFirstPerfectActivity.class);
        profile.findViewById(R.id.sex_man).performClick();
        profile.findViewById(R.id.birthday_lay).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Calendar months count from 0, so 4 is May, which is why the date is sent as 1996-05-20.
        day.set(1996, 4, 20);
        ((core.timepicker.DatePicker) pick.findViewById(R.id.dateTimePicker)).setCalendar(day);
        pick.findViewById(R.id.positiveButton).performClick();
        ((TextView) profile.findViewById(R.id.stature)).setText("175");
        ((TextView) profile.findViewById(R.id.weight)).setText("70");
        ((TextView) profile.findViewById(R.id.goal_weight)).setText("65");
        profile.findViewById(R.id.submit_tv).performClick();
        // The profile screen finishes once the save is answered; the record screen then opens
        // showing the saved goal weight.
        Shop.await(() -> profile.isFinishing());
        Map<String, String> sent = Shop.requests("saveUpdateBCScaleUser.htm").get(0).params;
        assertEquals("男", sent.get("sex"));
        assertEquals("1996-05-20", sent.get("birthday"));
        assertEquals("175", sent.get("stature"));
        assertEquals("65", sent.get("goal_weight"));
        BCScaleRecordActivity record = Screens.next(BCScaleRecordActivity.class);
        assertEquals("65", ((TextView) record.findViewById(R.id.goal_weight)).getText().toString());
    }

    @Test
    public void bindsTheScaleAndWeighsWithComputedBodyValues() {
        BCScaleRecordActivity record = weigh();
        // The second getInfoByRecord request is the one carrying the weighed values, so index 1 is
        // read below.
        Shop.await(() -> Shop.requests("getInfoByRecord.htm").size() == 2 && ((TextView) record.findViewById(R.id.fat_rate)).getText().toString().equals("18.1%"));
        Map<String, String> sent = Shop.requests("getInfoByRecord.htm").get(1).params;
        assertEquals("70.0", sent.get("weight"));
        assertEquals("22.9", sent.get("BMI"));
        assertEquals("18.1", sent.get("fat_rate"));
        assertEquals("77.8", sent.get("muscle_rate"));
        assertEquals("59.8", sent.get("water_content"));
        assertEquals("2.9", sent.get("bone_weight"));
        assertEquals("1649", sent.get("metabolic_rate"));
        assertEquals("9", sent.get("visceral_fat_rate"));
        assertEquals("16.3", sent.get("sbcts_fat_rate"));
        assertEquals("18.0", sent.get("protein_fat_rate"));
        assertEquals("32", sent.get("body_age"));
        // After rating, the record screen starts the result screen.
        assertEquals(BCScaleRecordResultActivity.class.getName(), shadowOf(record).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theResultIsRatedAndSaved() {
        Shop.answer("saveUpdateBCScaleRecord", "");
        BCScaleRecordActivity record = weigh();
        BCScaleRecordResultActivity result = Screens.next(BCScaleRecordResultActivity.class);
        core.windget.ExGridView values = result.findViewById(R.id.record_view);
        // The grid fills only after the rating answer arrives; ten cells are expected, and the
        // second of them holds the fat rate.
        Shop.await(() -> values.getChildCount() == 10);
        // weighing again while the result shows replaces its values
        int rated = Shop.requests("getInfoByRecord.htm").size();
        // A new command-1 and command-3 pair weighs again; the test then waits for two more rating
        // requests.
        advertise(bluetooth.getRemoteDevice("AA:BB:CC:DD:EE:FF"), 1, 700, 0);
        advertise(bluetooth.getRemoteDevice("AA:BB:CC:DD:EE:FF"), 3, 700, 500);
        Shop.await(() -> Shop.requests("getInfoByRecord.htm").size() == rated + 2);
        // Lets the answers land before the grid is counted, so a count of ten shows the values
        // were replaced, not added.
        Shop.settle();
        assertEquals(10, values.getChildCount());
        assertEquals("体重正常", ((TextView) result.findViewById(R.id.weight_tips)).getText().toString());
        assertEquals("18.1%", ((TextView) values.getChildAt(1).findViewById(R.id.value)).getText().toString());
        result.findViewById(R.id.submit_tv).performClick();
        Shop.await(() -> result.isFinishing());
        // The saved record carries the weighed values and the profile's user_id 7.
        Map<String, String> sent = Shop.requests("saveUpdateBCScaleRecord.htm").get(0).params;
        assertEquals("70.0", sent.get("weight"));
        assertEquals("18.1", sent.get("fat_rate"));
        assertEquals("7", sent.get("user_id"));
    }

    @Test
    public void historyShowsRecordsAndDeletesOne() {
        // r1 is newer than r2 by record_time; replacing 70.0 with 71.5 in r2 changes only its
        // weight, so its row can be told apart.
        Shop.answer("getMyBCScaleRecordListNew", "[" + rated("r1", 1765000000000L) + "," + rated("r2", 1764000000000L).replace("70.0", "71.5") + "]");
        Shop.answer("saveDeleteBCScaleRecord", "");
        BCScaleRecordActivity record = scale();
        record.findViewById(R.id.his_tv).performClick();
        BCScaleRecordListActivity history = Screens.next(BCScaleRecordListActivity.class);
        RecyclerView list = history.findViewById(R.id.listView);
        Shop.await(() -> list.getChildCount() == 2);
        assertEquals("71.5", ((TextView) list.getChildAt(1).findViewById(R.id.weight)).getText().toString());
        list.getChildAt(1).performClick();
        BCScaleRecordDetailActivity detail = Screens.next(BCScaleRecordDetailActivity.class);
        assertEquals("71.5", ((TextView) detail.findViewById(R.id.weight)).getText().toString());
        detail.findViewById(R.id.del_tv).performClick();
        Shop.await(() -> detail.isFinishing());
        // Deleting from the detail screen sends r2's id, and the history adapter drops to one
        // item.
        assertEquals("r2", Shop.requests("saveDeleteBCScaleRecord.htm").get(0).params.get("id"));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
