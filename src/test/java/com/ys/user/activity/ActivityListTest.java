/*
 * Tests for both activity list screens, each opened from its home menu entry by model name. The
 * two-row answer queued in `setUp` serves every getActivityList request, whatever its type or
 * page. The assertions show type 0 labelled 官方活动 and type 1 labelled 门店活动. Each test checks the
 * rendered rows, the paging and type parameters sent, and the id a row click passes to the detail
 * screen.
 */
package com.ys.user.activity;

import com.ys.adapter.PagerAdapter1;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityListTest {

    @Before
    public void setUp() {
        Shop.reset();
        // Row 11 has type 0 with status 报名中, and row 12 has type 1 with status 已结束; the offline
        // assertions match these labels row by row.
        Shop.answer("getActivityList", "[{\"id\":11,\"title\":\"健步走\",\"type\":0,\"status\":\"报名中\",\"deadline\":\"2026-12-20\"},"
                + "{\"id\":12,\"title\":\"瑜伽课\",\"type\":1,\"status\":\"已结束\",\"deadline\":\"2026-12-21\"}]");
    }

    @Test
    public void offlineListsShowOfficialAndStoreActivities() {
        ActivityListOfflineActivity list = Screens.openMenu("activity_center_off", ActivityListOfflineActivity.class);
        ViewPager pager = list.findViewById(R.id.pager);
        // The official tab is page 0 of the pager; its view is read from the adapter so the test
        // can wait on that page's own list.
        View official = ((PagerAdapter1) pager.getAdapter()).getItem(0).getView();
        Shop.await(() -> Screens.texts(official).contains("瑜伽课"));
        String shown = Screens.texts(list.getWindow().getDecorView());
        assertTrue(shown, shown.contains("活动|") && shown.contains("官方活动|门店活动|")
                && shown.contains("健步走|官方活动|报名中|报名截止时间：2026-12-20|") && shown.contains("瑜伽课|门店活动|已结束|"));
        // The first load asks for page 1 of the offline official activities, that is type 0.
        assertTrue(Shop.requests("getActivityList.htm").stream().anyMatch(r -> "0".equals(r.params.get("type"))
                && "offline".equals(r.params.get("activityType")) && "1".equals(r.params.get("currentPage"))));
        ((ViewGroup) ((ViewGroup) list.findViewById(R.id.mIndicator)).getChildAt(0)).getChildAt(1).performClick();
        // Tapping the second indicator tab loads the store tab, which asks for type 1.
        Shop.await(() -> Shop.requests("getActivityList.htm").stream().anyMatch(r -> "1".equals(r.params.get("type"))));

        ((RecyclerView) official.findViewById(R.id.stickyNavLayout_scorllView)).getChildAt(1).performClick();
        // The same answer fills both tabs, so row 1 is 瑜伽课 and its click passes id "12".
        assertEquals("12", Screens.started(ActivityDetailNewActivity.class).getStringExtra("id"));
    }

    @Test
    public void onlineListShowsOnlineActivities() {
        ActivityListOnlineActivity list = Screens.openMenu("activity_center_on", ActivityListOnlineActivity.class);
        Shop.await(() -> Screens.texts(list.getWindow().getDecorView()).contains("瑜伽课"));
        assertTrue(Screens.texts(list.getWindow().getDecorView()).contains("线上活动|"));
        // Only the latest request is checked, because the online screen may ask more than once;
        // its activityType must be online.
        assertEquals("online", Shop.requests("getActivityList.htm").get(Shop.requests("getActivityList.htm").size() - 1).params.get("activityType"));
        ((ViewGroup) list.findViewById(R.id.listView)).getChildAt(0).performClick();
        // Row 0 is 健步走, so the detail screen gets id "11".
        assertEquals("11", Screens.started(ActivityDetailNewActivity.class).getStringExtra("id"));
    }
}
