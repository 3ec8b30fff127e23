/*
 * Drives the learning-course screens through Robolectric with canned server answers, then checks
 * what is shown and which requests were sent. One test opens the home screen's fourth tab,
 * switches to the second course class, opens a course, collects it and shares it. The other opens
 * the Me tab, picks the 收藏课程 grid item and opens a collected course. Each test stubs its answers
 * before it builds its own IndexMainActivity.
 */
package com.ys.user.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.ys.entity.GridMenu;
import com.ys.tools.MessageNotifyTool;
import com.ys.user.activity.CollectLearningNewsListActivity;
import com.ys.user.activity.IndexMainActivity;
import com.ys.user.activity.LearningNewsDetailActivity;
import com.ys.user.activity.WebUrlActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import core.windget.TabPageIndicator;
import io.dcloud.H54305372.R;
import testing.Shop;

import static com.ys.user.Screens.fragment;
import static com.ys.user.Screens.next;
import static com.ys.user.Screens.shows;
import static org.junit.Assert.assertEquals;

/** Courses by class on tab 3, reading, collecting and sharing one; Me → 收藏课程. */
@RunWith(RobolectricTestRunner.class)
public class LearningNewsIndexFragmentTest {
    IndexMainActivity home;

    /**
     * Two courses, used both as the class list's answer and as the collected list's answer; the
     * second has 30 hits, which the list shows as 阅读数 30.
     */
    static final String COURSES = "[{\"id\":\"k1\",\"title\":\"减脂入门\",\"layoutType\":\"单图居右\",\"source\":\"营养师\",\"hits\":\"12\",\"hits_str\":\"12\",\"url\":\"http://shop.test/k1\",\"shareUrl\":\"http://shop.test/s1\"},"
            + "{\"id\":\"k2\",\"title\":\"增肌饮食\",\"layoutType\":\"单图居右\",\"source\":\"教练\",\"hits\":\"30\",\"hits_str\":\"30\",\"url\":\"http://shop.test/k2\",\"shareUrl\":\"http://shop.test/s2\"}]";

    @Before
    public void setUp() {
        // Reset first so requests and answers recorded by an earlier test don't count here.
        Shop.reset();
        MessageNotifyTool.setShowAgreementProtocol(true);
        MessageNotifyTool.setUid("u1");
    }

    /**
     * Clicks the i-th child of the bottom tab indicator, so tab(3) is the fourth tab, then idles
     * the main looper so the switch and any work it posts finish before the caller reads views.
     */
    void tab(int i) {
        ((ViewGroup) home.findViewById(R.id.fade_tab_indicator)).getChildAt(i).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void coursesByClassAreReadCollectedAndShared() {
        Shop.answer("getLearningClass", "[{\"id\":\"1\",\"className\":\"营养课\"},{\"id\":\"2\",\"className\":\"运动课\"}]");
        Shop.answer("getLearningNewsList", COURSES);
        // The course opens as not yet collected, so the click below can turn it to collected once
        // saveCollectLearningNews answers true.
        Shop.answer("getIsCollectLearningNews", "false");
        Shop.answer("saveCollectLearningNews", "true");
        Shop.answer("share_app_end", "\"\"");
        home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
        tab(3);
        LearningNewsIndexFragment classes = fragment(home, LearningNewsIndexFragment.class);
        shows(classes.getView(), "营养课|", "运动课|");
        // The indicator's first child holds the class tabs; clicking its child 1 selects the
        // second class, 运动课, whose id is 2.
        TabPageIndicator indicator = classes.getView().findViewById(R.id.mIndicator);
        ((ViewGroup) indicator.getChildAt(0)).getChildAt(1).performClick();
        // A list request carrying classId 2 shows that the class switch reached the server.
        Shop.await(() -> Shop.requests("getLearningNewsList.htm").stream().anyMatch(r -> "2".equals(r.params.get("classId"))));
        // The child fragment whose user-visible hint is set is the page now shown; both classes
        // get the same COURSES answer, so only the request above tells them apart.
        LearningNewsFragment second = (LearningNewsFragment) classes.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getUserVisibleHint()).findFirst().get();
        shows(second.getView(), "减脂入门|", "增肌饮食|", "阅读数 30|");

        ((RecyclerView) second.getView().findViewById(R.id.listView)).getChildAt(1).performClick();
        // Row 1 is 增肌饮食 (k2), so the detail screen must load k2's url.
        LearningNewsDetailActivity course = next(home, LearningNewsDetailActivity.class);
        assertEquals("http://shop.test/k2", WebUrlActivityTest.web(course).getLastLoadedUrl());
        // The tag on head_operate stays null until the collected state arrives; after the click it
        // must become TRUE, and the save request must name k2.
        Shop.await(() -> course.findViewById(R.id.head_operate).getTag() != null);
        course.findViewById(R.id.head_operate).performClick();
        Shop.await(() -> Boolean.TRUE.equals(course.findViewById(R.id.head_operate).getTag()));
        assertEquals("k2", Shop.requests("saveCollectLearningNews.htm").get(0).params.get("id"));
        course.findViewById(R.id.head_share).performClick();
        // Sharing is checked only by a share_app_end request being sent.
        Shop.await(() -> !Shop.requests("share_app_end.htm").isEmpty());
    }

    @Test
    public void collectedCoursesOpenFromTheMeTab() {
        JSONObject user = new JSONObject();
        user.put("id", "u1");
        user.put("signup", false);
        Shop.answer("usercenter", user);
        Shop.answer("getCollectLearningNews", COURSES);
        home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
        tab(4);
        GridView menu = fragment(home, UserMeFragment.class).getView().findViewById(R.id.menu2);
        // Finds the item by its title rather than its position; if no item matches, nothing is
        // clicked and next fails.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if ("收藏课程".equals(((GridMenu) menu.getAdapter().getItem(i)).getTitle())) menu.performItemClick(null, i, i);
        }
        CollectLearningNewsListActivity collected = next(home, CollectLearningNewsListActivity.class);
        shows(collected, "减脂入门|", "增肌饮食|");
        // The collected list asks for page 1 first.
        assertEquals("1", Shop.requests("getCollectLearningNews.htm").get(0).params.get("currentPage"));
        ((RecyclerView) collected.findViewById(R.id.listView)).getChildAt(0).performClick();
        // The collected course is checked only by the intent it starts; the detail activity itself
        // is not built.
        assertEquals(LearningNewsDetailActivity.class.getName(), org.robolectric.Shadows.shadowOf(collected).getNextStartedActivity().getComponent().getClassName());
    }
}
