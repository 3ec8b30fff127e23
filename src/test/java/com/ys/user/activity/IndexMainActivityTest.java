/*
 * Starts IndexMainActivity, the five-tab home screen, and reads what each tab shows by flattening
 * its visible text into one string. The first test walks through the tabs, including tab 2, which
 * sends a user with no uid to sign-in. The other two tests answer get_appversion and follow the
 * update dialog either to an in-app download or to the browser. start must run before tab, shown
 * or any check of home or pager, since it sets both fields.
 */
package com.ys.user.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ys.base.UpdateDialog;
import com.ys.tools.MessageNotifyTool;
import com.ys.user.dialog.DownLoadFileDialog;

import core.AppContext;

import io.dcloud.H54305372.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests share the home activity and its pager through fields that start sets.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexMainActivityTest {
    IndexMainActivity home;
    ViewPager pager;

    @Before
    public void setUp() {
        Shop.reset();
        MessageNotifyTool.setShowAgreementProtocol(true);
    }

    /**
     * Builds the activity through its full lifecycle, then idles the main looper so that posted
     * work runs before any check.
     */
    void start() {
        home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
        pager = home.findViewById(R.id.view_pager);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the bottom tab and returns what that tab shows. */
    String tab(int i) {
        ((ViewGroup) home.findViewById(R.id.fade_tab_indicator)).getChildAt(i).performClick();
        // Idling after the tap lets the pager switch pages before the page's views are read.
        ShadowLooper.idleMainLooper();
        return shown(i);
    }

    String shown(int i) {
        // Flattens the view of the fragment that the pager's adapter returns for index i.
        return texts(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView());
    }

    static String texts(View v) {
        // A hidden or gone view adds nothing, and neither do any of its children.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Each TextView adds its text and its hint, each followed by |; a missing hint prints as
        // null, so a TextView showing 广州 with no hint adds 广州|null|.
        String s = v instanceof TextView ? ((TextView) v).getText() + "|" + ((TextView) v).getHint() + "|" : "";
        if (v instanceof ViewGroup) {
            // Children are walked in order, depth first.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    @Test
    public void eachTabShowsItsViewsAndTab2AsksForLogin() {
        // Raw JSON for the class list that tab 3 waits for.
        Shop.answer("getLearningClass", "[{\"id\":\"1\",\"className\":\"营养课\"}]");
        start();
        String home0 = texts(pager.getChildAt(0));
        // The message argument is the flattened text, so it is shown if the check fails.
        assertTrue(home0, home0.contains("搜索产品") && home0.contains("首页推荐") && home0.contains("物流查询"));
        home.findViewById(R.id.search_edit).performClick();
        assertEquals(SearchIntroduceGoodsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.icon_notification).performClick();
        assertEquals(NotificationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        assertTrue(tab(1).contains("广州|"));
        assertEquals(1, pager.getCurrentItem());
        // With no uid set, tab 2 opens sign-in instead of switching pages; the 200 ms idle lets
        // any delayed switch run first, so the page-1 check that follows is meaningful.
        tab(2);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(UserSignInOrUpActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tab(3);
        Shop.await(() -> shown(3).contains("营养课"));
        String me = tab(4);
        assertTrue(me, me.contains("未登录") && me.contains("点击签到") && me.contains("系统设置"));

        // Once a uid is set, tab 2 switches pages normally.
        MessageNotifyTool.setUid("7");
        assertTrue(tab(2).contains("线上活动"));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void updatePromptDownloadsTheApk() throws Exception {
        // The raw body APK is what the download must write to new.apk in the cache directory.
        Shop.raw("new", "APK");
        JSONObject version = new JSONObject();
        version.put("force_update", false);
        version.put("version_name", "2.0");
        version.put("msg", "修复问题");
        // Pointing download_url at the Shop server keeps the download inside the test.
        version.put("download_url", Shop.SERVER.url() + "app/new.apk");
        Shop.answer("get_appversion", version);
        start();
        // The update check runs after start, so the test waits for its dialog.
        Shop.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertEquals("android", Shop.requests("get_appversion.htm").get(0).params.get("type"));
        UpdateDialog update = (UpdateDialog) ShadowDialog.getLatestDialog();
        String shown = texts(update.getWindow().getDecorView());
        assertTrue(shown, shown.contains("有新版本更新(2.0)") && shown.contains("修复问题") && shown.contains("下次再说"));

        // Confirming shows DownLoadFileDialog first, then, once the file is written, an
        // AlertDialog asking to allow installs from this source.
        update.findViewById(R.id.dialog_sure).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownLoadFileDialog);
        Shop.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("APK", new String(Files.readAllBytes(new File(AppContext.getCacheDirPath(), "new.apk").toPath())));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("需要打开允许来自此来源"));
    }

    @Test
    public void forcedUpdateHasNoLaterAndOpensOtherUrlsInTheBrowser() {
        // force_update true hides the later button. This download_url is handed to an ACTION_VIEW
        // intent rather than downloaded as in the test above.
        Shop.answer("get_appversion", "{\"force_update\":true,\"version_name\":\"3.0\",\"download_url\":\"https://shop.example/app\"}");
        start();
        Shop.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog update = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, update.findViewById(R.id.dialog_next).getVisibility());
        update.findViewById(R.id.dialog_sure).performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.example/app", browser.getDataString());
    }
}
