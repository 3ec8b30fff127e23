package com.ys.user.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ys.tools.MessageNotifyTool;
import com.ys.user.activity.ActivityDetailNewActivity;
import com.ys.user.activity.ActivityListOnlineActivity;
import com.ys.user.activity.IndexMainActivity;
import com.ys.user.activity.PublicAskExamActivity;
import com.ys.user.activity.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserIndexInteractionFragmentTest {

    static boolean asked(String endpoint, String param, String value) {
        return Shop.requests(endpoint).stream().anyMatch(r -> value.equals(r.params.get(param)));
    }

    @Test
    public void signedInTabShowsActivitiesAndQuestionnairesAndOpensThem() {
        Shop.reset();
        MessageNotifyTool.setShowAgreementProtocol(true);
        Screens.signIn();
        Shop.answer("getAppMenu", "[{\"title\":\"投票\",\"emAppMenuType\":\"原生应用\",\"model_name\":\"vote_activity\",\"need_login\":false,\"enable\":true},"
                + "{\"title\":\"问卷\",\"emAppMenuType\":\"原生应用\",\"model_name\":\"qst_naire\",\"need_login\":false,\"enable\":true}]");
        Shop.answer("getActivityList", "[{\"id\":11,\"title\":\"健步走\",\"type\":0,\"deadline\":\"2026-12-20\"},"
                + "{\"id\":12,\"title\":\"瑜伽课\",\"type\":1,\"deadline\":\"2026-12-21\"}]");
        Shop.answer("getNaireList", "[{\"id\":\"21\",\"name\":\"饮食问卷\",\"status\":\"进行中\"},{\"id\":\"22\",\"name\":\"睡眠问卷\",\"status\":\"进行中\"}]");
        IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.fade_tab_indicator)).getChildAt(2).performClick();
        ViewPager pager = home.findViewById(R.id.view_pager);
        assertEquals(2, pager.getCurrentItem());
        View tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        Shop.await(() -> Screens.texts(tab).contains("睡眠问卷") && Screens.texts(tab).contains("问卷|"));

        String shown = Screens.texts(tab);
        assertTrue(shown, shown.contains("线上活动|") && shown.contains("线下活动|") && shown.contains("健步走|官方活动|报名截止时间：2026-12-20")
                && shown.contains("瑜伽课|门店活动|") && shown.contains("饮食问卷") && shown.contains("投票|"));
        assertTrue(asked("getTopAdvert.htm", "position", "interaction") && asked("getAppMenu.htm", "position", "interaction_top")
                && asked("getActivityList.htm", "activityType", "online") && asked("getActivityList.htm", "activityType", "offline"));

        ViewGroup online = tab.findViewById(R.id.onlineActivityView);
        ((ViewGroup) online.findViewById(R.id.gridview)).getChildAt(1).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("id"));
        online.findViewById(R.id.more_lay).performClick();
        assertEquals(ActivityListOnlineActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ((ViewGroup) tab.findViewById(R.id.floor2).findViewById(R.id.gridview)).getChildAt(0).performClick();
        assertEquals(PublicAskExamActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
