/*
 * Reaches the user's activities through the Me tab's grid menu and checks that the status tabs
 * drive the status parameter of getUserActivityList. It then opens an activity's detail from the
 * first page. Each list load answers with the same two stubbed rows, whichever status is asked
 * for.
 */
package com.ys.user.activity;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ys.adapter.PagerAdapter1;
import com.ys.entity.GridMenu;
import com.ys.tools.MessageNotifyTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyActivityIndexListActivityTest {

    @Test
    public void meMenuOpensMyActivitiesByStatus() {
        Shop.reset();
        Screens.signIn();
        MessageNotifyTool.setShowAgreementProtocol(true);
        Shop.answer("getUserActivityList", "[{\"id\":41,\"title\":\"健步走\",\"status\":\"报名中\"},{\"id\":42,\"title\":\"瑜伽课\",\"status\":\"报名中\"}]");
        IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(4);
        GridView menu = home.findViewById(R.id.menu1);
        // The grid is searched by title rather than by position, so a reordered menu still finds
        // the item; the index is passed as both position and id.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if ("我的活动".equals(((GridMenu) menu.getAdapter().getItem(i)).getTitle())) menu.performItemClick(null, i, i);
        }
        MyActivityIndexListActivity mine = Screens.next(MyActivityIndexListActivity.class);
        ViewPager pager = mine.findViewById(R.id.pager);
        // The first page fragment loads in the background; waiting for the second row's title
        // means both rows are bound before the whole window is read.
        Shop.await(() -> Screens.texts(((PagerAdapter1) pager.getAdapter()).getItem(0).getView()).contains("瑜伽课|"));
        String shown = Screens.texts(mine.getWindow().getDecorView());
        assertTrue(shown, shown.contains("我的活动|未开始|进行中|已结束|") && shown.contains("健步走|官方活动|报名中|"));
        // The first load asks for status registration.
        assertEquals("registration", Shop.requests("getUserActivityList.htm").get(0).params.get("status"));

        ((ViewGroup) ((ViewGroup) mine.findViewById(R.id.mIndicator)).getChildAt(0)).getChildAt(2).performClick();
        // Tapping the third tab in the indicator strip sends a second list request.
        Shop.await(() -> Shop.requests("getUserActivityList.htm").size() == 2);
        // The third tab maps to status finish.
        assertEquals("finish", Shop.requests("getUserActivityList.htm").get(1).params.get("status"));
        ((ViewGroup) ((PagerAdapter1) pager.getAdapter()).getItem(0).getView().findViewById(R.id.stickyNavLayout_scorllView)).getChildAt(1).performClick();
        // Child 1 of the scroll view is the second row, so the detail gets 42 as a string extra
        // even though the JSON id is a number.
        assertEquals("42", Screens.started(ActivityDetailNewActivity.class).getStringExtra("id"));
    }
}
