/*
 * Checks the store map. The home screen's second pager page opens the map, which shows the nearby
 * stores as views inside the map layout. Tapping a store shows its address, and the navigation
 * button opens a popup whose first-map-app option starts a view intent built from that store's
 * coordinates. A system property set in setUp is cleared in tearDown.
 */
package com.ys.user.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ys.tools.MessageNotifyTool;

import io.dcloud.H54305372.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab 1's 门店地图 shows the nearby stores on the map; a store's info window leads to navigation. */
@RunWith(RobolectricTestRunner.class)
public class StoreMapActivityTest {

    @Before
    public void setUp() {
        Shop.reset();
        MessageNotifyTool.setShowAgreementProtocol(true);
        System.setProperty("amap.location", "22.54,114.05,深圳市,广东省深圳市福田区福华路");
        Shop.answer("getNearbyStoreList", "[{\"id\":\"s1\",\"name\":\"福田店\",\"address\":\"福华路1号\",\"longitude\":\"114.06\",\"latitude\":\"22.53\"},"
                + "{\"id\":\"s2\",\"name\":\"南山店\",\"address\":\"科技园2号\",\"longitude\":\"113.95\",\"latitude\":\"22.54\"}]");
    }

    @After
    public void tearDown() {
        // Clearing the property keeps it from leaking into later tests that run in the same JVM.
        System.clearProperty("amap.location");
    }

    /**
     * Searches depth first, checking the root before its children, and returns the first TextView
     * whose whole text equals text, or null when none matches.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void mapShowsTheStoresAndNavigatesToOne() {
        IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Runs the pending main-looper tasks so the page switch takes effect before the menu entry
        // on page 1 is tapped.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.index_menu4).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        while (!StoreMapActivity.class.getName().equals(next.getComponent().getClassName())) next = shadowOf(home).getNextStartedActivity();
        // The package is installed in the shadow package manager before the map screen is built,
        // so it is present when the popup's option is used.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);

        StoreMapActivity map = Robolectric.buildActivity(StoreMapActivity.class, next).setup().get();
        View mapView = map.findViewById(R.id.map);
        // Store markers appear asynchronously. Waiting for the second store means the whole
        // answered list has been drawn.
        Shop.await(() -> withText(mapView, "南山店") != null);
        // More than one list request may be sent while the map settles, so the most recent one is
        // read. It must ask for page 1.
        assertEquals("1", Shop.requests("getNearbyStoreList.htm").get(Shop.requests("getNearbyStoreList.htm").size() - 1).params.get("currentPage"));

        withText(mapView, "福田店").performClick();
        assertTrue(withText(mapView, "福华路1号") != null);
        mapView.findViewById(R.id.btNavigation).performClick();
        assertTrue(map.selectPicPopupWindow.isShowing());
        map.selectPicPopupWindow.getContentView().findViewById(R.id.btn_gd).performClick();
        Intent nav = shadowOf(map).getNextStartedActivity();
        // The URI is passed as the assertion message so a failure shows it. It must hold the
        // tapped store's coordinates, 22.53 and 114.06, not the device location set in setUp.
        assertTrue(nav.getDataString(), nav.getDataString().startsWith("androidamap://viewMap?")
                && nav.getDataString().contains("lat=22.53&lon=114.06&poiname=福田店"));
    }
}
