/*
 * Drives the slimming screens under Robolectric against canned server replies. setUp registers
 * answers for the archives, statistics, diary-list and tips endpoints, so every tab of the main
 * screen can load without a per-test reply. Most tests enter through open, which reaches the
 * screen by its menu key, then switch tabs with tab and find a tab's view with page. Each test
 * then checks both what the views show and the parameters the app posted, read back by endpoint
 * name with the .htm suffix. Tests that save register a reply for the save endpoint before the tap
 * that sends it.
 */
package com.ys.slimming.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.ys.user.activity.Screens;
import com.ys.user.activity.WebUrlActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The slimming diary from the server menu item slimming_diary: chart and records, profiles, diary, tips. */
@RunWith(RobolectricTestRunner.class)
public class SlimmingMainActivityTest {
    /**
     * Shared archives reply: last_weight 60.5 and change_weight 1.5 are what chartAndAddingARecord
     * expects on screen, the latter shown as "+1.5". The two slimmingRecords become the two
     * archive rows, and s2 at index 1 is the row archiveRecordsAndProfile deletes.
     */
    static final String ARCHIVES = "{\"user_name\":\"小红\",\"sex\":\"女\",\"birthday\":\"1996-05-20\",\"stature\":\"165\",\"goal_weight\":\"55\",\"last_weight\":\"60.5\","
            + "\"change_weight\":\"1.5\",\"bmi\":\"22.2\",\"bmi_str\":\"正常\",\"last_update_time\":\"2026-12-01\",\"manifesto\":\"加油\",\"weight\":\"62\","
            + "\"slimmingRecords\":[{\"id\":\"s1\",\"weight\":60.5,\"time_str\":\"12-01\"},{\"id\":\"s2\",\"weight\":61,\"time_str\":\"11-24\"}]}";

    /**
     * Reset runs first so replies and recorded requests from an earlier test are gone; the sign-in
     * and replies that follow are what every test builds on.
     */
    @Before
    public void setUp() {
        Shop.reset();
        Screens.signIn();
        Shop.answer("getUserSlimmingArchives", ARCHIVES);
        // Points are listed oldest first, so the chart's x value 1 is the second point and formats
        // as "12-01".
        Shop.answer("getStatisticsSlimmingRecords", "[{\"weight\":61,\"time_str\":\"11-24\"},{\"weight\":60.5,\"time_str\":\"12-01\"}]");
        // Only d1 carries fbQuantums, with one 08:00 to 12:00 span, so only the first diary row
        // shows a 时间段 line; d2 supplies the 面 breakfast checked on row 1.
        Shop.answer("getUserSlimmingDiaryList", "[{\"id\":\"d1\",\"diary_time\":1764547200000,\"weather\":\"晴\",\"weight\":\"60.5\",\"breakfast\":\"粥\",\"fbQuantums\":[{\"time_begin\":\"08:00\",\"time_end\":\"12:00\"}]},"
                + "{\"id\":\"d2\",\"diary_time\":1764460800000,\"weather\":\"雨\",\"weight\":\"61\",\"breakfast\":\"面\"}]");
        // The second tip's title and url are what tipsOpenTheirPage expects after tapping row 1.
        Shop.answer("getSlimmingTipsList", "[{\"title\":\"少吃糖\",\"url\":\"https://shop.example/tip1\"},{\"title\":\"多走路\",\"url\":\"https://shop.example/tip2\"}]");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH, android.Manifest.permission.BLUETOOTH_ADMIN);
    }


    /**
     * Returns only once an archives request has been recorded, so callers know the first load has
     * been sent before they wait on its views.
     */
    static SlimmingMainActivity open() {
        SlimmingMainActivity main = Screens.openMenu("slimming_diary", SlimmingMainActivity.class);
        Shop.await(() -> !Shop.requests("getUserSlimmingArchives.htm").isEmpty());
        return main;
    }

    /**
     * The page number is the indicator child's position: the tests use 1 for the diary list, 2 for
     * tips and 3 for archives. The always-true wait has no condition to wait for and is called
     * only for the helper's own waiting step after the click.
     */
    static void tab(SlimmingMainActivity main, int page) {
        ((ViewGroup) main.findViewById(R.id.fade_tab_indicator)).getChildAt(page).performClick();
        Shop.await(() -> true);
    }

    /**
     * Returns the root view of the first attached fragment of the given class, and fails with an
     * AssertionError naming the class when none is attached.
     */
    static android.view.View page(SlimmingMainActivity main, Class<?> type) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type);
    }

    /**
     * Sets the text directly, without key events, which is enough for the dialogs read back in
     * these tests.
     */
    static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void chartAndAddingARecord() {
        // Waiting for last_weight first means the archives reply has reached the screen before
        // change_weight is checked.
        SlimmingMainActivity main = open();
        Shop.await(() -> text(main, R.id.last_weight).equals("60.5"));
        assertEquals("+1.5", text(main, R.id.change_weight));
        // The chart is read only after at least three statistics requests have been made.
        Shop.await(() -> Shop.requests("getStatisticsSlimmingRecords.htm").size() >= 3);
        LineChart week = main.indexFragment.getView().findViewById(R.id.lineChart);
        // The formatter is null until data arrives, so the test waits for it before formatting x
        // value 1.
        Shop.await(() -> week.getXAxis().valueFormatter != null);
        assertEquals("12-01", week.getXAxis().valueFormatter.getFormattedValue(1, null));

        // Registered before the write button is tapped, so the save finds a reply waiting.
        Shop.answer("saveUserSlimmingRecord", "{}");
        main.findViewById(R.id.write_btn).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.btn_commplete).performClick();
        // With the weight left empty, completing shows 体重不正确.
        assertEquals("体重不正确", ShadowToast.getTextOfLatestToast());
        type(add, R.id.weight, "59.8");
        type(add, R.id.waistline, "70");
        add.findViewById(R.id.btn_commplete).performClick();
        // A second archives request means the save was followed by a reload; by then the save
        // request has also been recorded.
        Shop.await(() -> Shop.requests("getUserSlimmingArchives.htm").size() == 2);
        Map<String, String> sent = Shop.requests("saveUserSlimmingRecord.htm").get(0).params;
        assertEquals("59.8", sent.get("weight"));
        assertEquals("70", sent.get("waistline"));
        // A successful save also closes the add dialog.
        assertTrue(!add.isShowing());
    }

    @Test
    public void firstProfile() {
        // A raw reply with code -3 and data holding only a sex is what leads the main screen to
        // set showPerfectDialog and offer the first profile.
        Shop.raw("getUserSlimmingArchives", "{\"result\":true,\"code\":-3,\"message\":\"\",\"data\":\"{\\\"sex\\\":\\\"女\\\"}\"}");
        Shop.answer("saveAddUserWeightInfo", "");
        SlimmingMainActivity main = open();
        Shop.await(() -> main.indexFragment.showPerfectDialog != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commplete).performClick();
        SlimmingFirstPerfectActivity profile = Screens.next(SlimmingFirstPerfectActivity.class);
        // The profile screen first shows the archives' sex, 女, before the user changes it.
        Shop.await(() -> text(profile, R.id.sex_tv).equals("女"));
        profile.findViewById(R.id.sex_lay).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        ViewGroup choices = sex.findViewById(R.id.message);
        assertEquals(2, choices.getChildCount());
        // The first of the two choices is 男, which the screen shows and later sends as sex "0".
        choices.getChildAt(0).performClick();
        sex.findViewById(R.id.confirm_btn).performClick();
        assertEquals("男", text(profile, R.id.sex_tv));
        profile.findViewById(R.id.stature_lay).performClick();
        type(ShadowDialog.getLatestDialog(), R.id.value_edit, "165");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        profile.findViewById(R.id.btn_edit).performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        type(before, R.id.weight, "62");
        type(before, R.id.waistline, "72");
        before.findViewById(R.id.btn_commplete).performClick();
        // Weight and waistline alone are rejected with 请选择时间 until a time is picked.
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        before.findViewById(R.id.time_tv).performClick();
        // The positive button accepts the time picker as it opens, without setting a date.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        before.findViewById(R.id.btn_commplete).performClick();
        assertEquals("62", text(profile, R.id.weight));
        profile.findViewById(R.id.btn_save).performClick();
        // Saving finishes the profile screen, so its request is complete once the activity is
        // finishing.
        Shop.await(() -> profile.isFinishing());
        Map<String, String> sent = Shop.requests("saveAddUserWeightInfo.htm").get(0).params;
        assertEquals("0", sent.get("sex"));
        assertEquals("165", sent.get("stature"));
        assertEquals("62", sent.get("weight"));
        assertEquals("72", sent.get("waistline"));
    }

    @Test
    public void firstProfileKeepsTheArchivesSexWhenNoneIsPicked() {
        Shop.raw("getUserSlimmingArchives", "{\"result\":true,\"code\":-3,\"message\":\"\",\"data\":\"{\\\"sex\\\":\\\"女\\\"}\"}");
        Shop.answer("saveAddUserWeightInfo", "");
        SlimmingFirstPerfectActivity profile = Robolectric.buildActivity(SlimmingFirstPerfectActivity.class).setup().get();
        Shop.await(() -> text(profile, R.id.sex_tv).equals("女"));
        profile.findViewById(R.id.btn_edit).performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        type(before, R.id.weight, "62");
        before.findViewById(R.id.time_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        before.findViewById(R.id.btn_commplete).performClick();
        profile.findViewById(R.id.btn_save).performClick();
        Shop.await(() -> !Shop.requests("saveAddUserWeightInfo.htm").isEmpty());
        assertEquals("1", Shop.requests("saveAddUserWeightInfo.htm").get(0).params.get("sex"));
    }

    @Test
    public void archiveRecordsAndProfile() {
        Shop.answer("saveDeleteSlimmingRecord", "");
        Shop.answer("saveEditUserWeightInfo", "");
        SlimmingMainActivity main = open();
        // Tab 3 is the archives page, whose list holds one row per slimmingRecords entry.
        tab(main, 3);
        ViewGroup records = page(main, com.ys.slimming.fragment.SlimmingArchivesFragment.class).findViewById(R.id.slimmingRecords);
        Shop.await(() -> records.getChildCount() == 2);
        assertEquals("11-24", ((TextView) records.getChildAt(1).findViewById(R.id.time_str)).getText().toString());
        // Deleting row 1, whose time is 11-24, must send id s2, the record at the same position in
        // ARCHIVES.
        records.getChildAt(1).findViewById(R.id.image_del).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Shop.await(() -> !Shop.requests("saveDeleteSlimmingRecord.htm").isEmpty());
        assertEquals("s2", Shop.requests("saveDeleteSlimmingRecord.htm").get(0).params.get("id"));

        // Tapping the archive header opens the full profile screen, filled from the same archives
        // reply.
        page(main, com.ys.slimming.fragment.SlimmingArchivesFragment.class).findViewById(R.id.header_lay).performClick();
        SlimmingPerfectActivity profile = Screens.next(SlimmingPerfectActivity.class);
        Shop.await(() -> text(profile, R.id.trueName).equals("小红"));
        profile.findViewById(R.id.nation_lay).performClick();
        type(ShadowDialog.getLatestDialog(), R.id.value_edit, "汉");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // Confirming the nation dialog sends saveEditUserWeightInfo on its own; the test taps no
        // save button.
        Shop.await(() -> !Shop.requests("saveEditUserWeightInfo.htm").isEmpty());
        assertEquals("汉", Shop.requests("saveEditUserWeightInfo.htm").get(0).params.get("nation"));
    }

    @Test
    public void diaryListWritingAndEditing() {
        Shop.answer("saveUpdateSlimmingDiary", "");
        SlimmingMainActivity main = open();
        tab(main, 1);
        android.view.View diaries = page(main, com.ys.slimming.fragment.SlimmingDiaryListFragment.class);
        RecyclerView diary = diaries.findViewById(R.id.listView);
        Shop.await(() -> diary.getChildCount() == 2);
        // Row 1 is d2, and its breakfast is shown with the 早餐： label in front.
        assertEquals("早餐：面", ((TextView) diary.getChildAt(1).findViewById(R.id.breakfast)).getText().toString());
        assertTrue(Screens.texts(diary.getChildAt(0)).contains("时间段 |08:00~12:00|"));
        assertTrue(Screens.texts(diary.getChildAt(1)).contains("早餐：面|"));
        // head_operate opens a blank writer, whose save reaches saveUpdateSlimmingDiary with the
        // typed fields.
        diaries.findViewById(R.id.head_operate).performClick();
        SlimmingDiaryWriteActivity write = Screens.next(SlimmingDiaryWriteActivity.class);
        ((TextView) write.findViewById(R.id.weather)).setText("阴");
        ((TextView) write.findViewById(R.id.weight)).setText("60");
        ((TextView) write.findViewById(R.id.breakfast)).setText("鸡蛋");
        write.findViewById(R.id.submmit).performClick();
        Shop.await(() -> !Shop.requests("saveUpdateSlimmingDiary.htm").isEmpty());
        Map<String, String> sent = Shop.requests("saveUpdateSlimmingDiary.htm").get(0).params;
        assertEquals("阴", sent.get("weather"));
        assertEquals("鸡蛋", sent.get("breakfast"));

        // The detail reply is registered before the edit tap so the editor can fill in d2's
        // fields.
        Shop.answer("getUserSlimmingDiaryDetail", "{\"id\":\"d2\",\"diary_time\":\"2026-11-30\",\"weather\":\"雨\",\"breakfast\":\"面\"}");
        diary.getChildAt(1).findViewById(R.id.write_btn).performClick();
        SlimmingDiaryEditActivity edit = Screens.next(SlimmingDiaryEditActivity.class);
        Shop.await(() -> text(edit, R.id.breakfast).equals("面"));
        ((TextView) edit.findViewById(R.id.breakfast)).setText("面和蛋");
        edit.findViewById(R.id.submmit).performClick();
        Shop.await(() -> Shop.requests("saveUpdateSlimmingDiary.htm").size() == 2);
        // The second save carries d2's id, so the edit updates that diary rather than adding one.
        assertEquals("d2", Shop.requests("saveUpdateSlimmingDiary.htm").get(1).params.get("id"));
        assertEquals("面和蛋", Shop.requests("saveUpdateSlimmingDiary.htm").get(1).params.get("breakfast"));
    }

    @Test
    public void tipsOpenTheirPage() {
        SlimmingMainActivity main = open();
        tab(main, 2);
        RecyclerView list = page(main, com.ys.slimming.fragment.SlimmingTipsListFragment.class).findViewById(R.id.listView);
        Shop.await(() -> list.getChildCount() == 2);
        assertEquals("多走路", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        // Tapping a tip starts the web page screen with its url passed as a one-element string
        // array.
        list.getChildAt(1).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebUrlActivity.class.getName(), page.getComponent().getClassName());
        assertArrayEquals(new String[]{"https://shop.example/tip2"}, page.getStringArrayExtra("url"));
    }
}
