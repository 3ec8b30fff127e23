/*
 * Opens the interaction tab for a signed-in user through Screens.interactionTab and checks that
 * online and offline activities, questionnaires, the banner and the menu load with the right
 * request parameters. It then checks that taps start the expected screens. One answer serves both
 * activity-list requests, so each activity view shows both activities.
 */
package com.ys.user.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.ys.user.activity.ActivityDetailNewActivity;
import com.ys.user.activity.ActivityListOnlineActivity;
import com.ys.user.activity.PublicAskExamActivity;
import com.ys.user.activity.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The interaction tab for a signed-in user; that the tab asks a signed-out user to sign in is IndexMainActivityTest's. */
@RunWith(RobolectricTestRunner.class)
public class UserIndexInteractionFragmentTest {

    /**
     * True when any recorded request to the endpoint carries the given parameter value; the tests
     * use it where one endpoint is called more than once with different parameters.
     */
    static boolean asked(String endpoint, String param, String value) {
        return Shop.requests(endpoint).stream().anyMatch(r -> value.equals(r.params.get(param)));
    }

    @Test
    public void signedInTabShowsActivitiesAndQuestionnairesAndOpensThem() {
        Shop.reset();
        Shop.answer("getActivityList", "[{\"id\":11,\"title\":\"健步走\",\"type\":0,\"deadline\":\"2026-12-20\"},"
                + "{\"id\":12,\"title\":\"瑜伽课\",\"type\":1,\"deadline\":\"2026-12-21\"}]");
        Shop.answer("getNaireList", "[{\"id\":\"21\",\"name\":\"饮食问卷\",\"status\":\"进行中\"},{\"id\":\"22\",\"name\":\"睡眠问卷\",\"status\":\"进行中\"}]");
        Shop.answer("getTopAdvert", "[{\"imageUrl\":\"\",\"emAppMenuType\":\"原生应用\",\"model_name\":\"activity_center_on\"},{\"imageUrl\":\"\",\"url\":\"#\"}]");
        View tab = Screens.interactionTab("vote_activity", "qst_naire");
        // Waits for the questionnaires and for both activity views, which fill separately.
        Shop.await(() -> Screens.texts(tab).contains("睡眠问卷") && Screens.texts(tab.findViewById(R.id.onlineActivityView)).contains("瑜伽课")
                && Screens.texts(tab.findViewById(R.id.offlineActivityView)).contains("瑜伽课"));

        String shown = Screens.texts(tab);
        // Type 0 shows as 官方活动 and type 1 as 门店活动, and the deadline follows 报名截止时间：.
        assertTrue(shown, shown.contains("线上活动|") && shown.contains("线下活动|") && shown.contains("健步走|官方活动|报名截止时间：2026-12-20")
                && shown.contains("瑜伽课|门店活动|") && shown.contains("饮食问卷") && shown.contains("vote_activity|"));
        assertTrue(asked("getTopAdvert.htm", "position", "interaction") && asked("getAppMenu.htm", "position", "interaction_top")
                && asked("getActivityList.htm", "activityType", "online") && asked("getActivityList.htm", "activityType", "offline"));

        ((ViewGroup) ((ViewGroup) tab.findViewById(R.id.banner_main_default)).getChildAt(0)).getChildAt(0).performClick();
        // The first banner names model activity_center_on, and tapping it opens the online
        // activity list.
        Screens.started(ActivityListOnlineActivity.class);
        ViewGroup online = tab.findViewById(R.id.onlineActivityView);
        ((ViewGroup) online.findViewById(R.id.gridview)).getChildAt(1).performClick();
        // Online grid child 1 is 瑜伽课; its numeric id 12 arrives as the string extra "12".
        assertEquals("12", Screens.started(ActivityDetailNewActivity.class).getStringExtra("id"));
        online.findViewById(R.id.more_lay).performClick();
        Screens.started(ActivityListOnlineActivity.class);
        ((ViewGroup) tab.findViewById(R.id.floor2).findViewById(R.id.gridview)).getChildAt(0).performClick();
        // Tapping the first questionnaire in floor2 starts PublicAskExamActivity.
        Screens.started(PublicAskExamActivity.class);
    }
}
