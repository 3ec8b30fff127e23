/*
 * Opens the stores tab with a location supplied through a system property and checks the
 * nearby-store request and list. It then picks a city through CityListSelectActivity, hands the
 * picker's result back by hand and checks that the tab shows the city. Last, it taps a store to
 * open its detail. The property is set before each test and cleared after it so it can't reach
 * other tests.
 */
package com.ys.user.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lljjcoder.style.citylist.CityListSelectActivity;
import com.ys.store.Stores;
import com.ys.store.activity.StoreDetailActivity;
import com.ys.user.activity.IndexMainActivity;

import io.dcloud.H54305372.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stores tab shows the nearby stores and lets the user choose the city. */
@RunWith(RobolectricTestRunner.class)
public class UserIndexTab2FragmentTest {

    @Before
    public void setUp() {
        Shop.reset();
        Shop.answer("getNearbyStoreList", "[{\"id\":\"s1\",\"name\":\"福田店\"},{\"id\":\"s2\",\"name\":\"南山店\"}]");
        // One province with two cities at level 1; the picker below must list just the two cities.
        Shop.answer("list_all_area_phone", "[{\"id\":\"44\",\"areaName\":\"广东省\",\"level\":0},"
                + "{\"id\":\"4403\",\"areaName\":\"深圳市\",\"parentId\":\"44\",\"level\":1},"
                + "{\"id\":\"4401\",\"areaName\":\"广州市\",\"parentId\":\"44\",\"level\":1}]");
        // The first field becomes the lat parameter of the nearby-store request, and the third is
        // a city name.
        System.setProperty("amap.location", "22.54,114.05,深圳市,广东省深圳市福田区福华路");
    }

    @After
    public void tearDown() {
        System.clearProperty("amap.location");
    }

    @Test
    public void showsNearbyStoresAndTakesTheChosenCity() {
        IndexMainActivity home = Stores.storesTab(null);
        View tab = Stores.tab(home);
        Shop.await(() -> Stores.withText(tab, "南山店") != null);
        // The nearby list starts from page 1.
        assertEquals("1", Shop.requests("getNearbyStoreList.htm").get(0).params.get("currentPage"));
        assertEquals("22.54", Shop.requests("getNearbyStoreList.htm").get(0).params.get("lat"));
        assertTrue(Shop.requests("getTopAdvert.htm").stream().anyMatch(r -> "store".equals(r.params.get("position"))));

        tab.findViewById(R.id.city_lay).performClick();
        // The picker is started for a result, possibly after work that hasn't run yet, so wait
        // before reading it.
        Shop.await(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CityListSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        CityListSelectActivity cities = Robolectric.buildActivity(CityListSelectActivity.class, pick.intent).setup().get();
        ListView list = (ListView) ((ViewGroup) cities.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        // The cities' order isn't fixed here, so 深圳市 is found by value: index 0 if it comes first,
        // otherwise 1.
        int shenzhen = list.getAdapter().getItem(0).equals("深圳市") ? 0 : 1;
        list.performItemClick(null, shenzhen, shenzhen);
        // Robolectric does not pass results between activities by itself, so the picker's result
        // intent is delivered to home by hand.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals("深圳市", ((android.widget.TextView) tab.findViewById(R.id.city_tv)).getText().toString());

        // Tapping 福田店 must start the store detail with storeId s1.
        Stores.tap(tab, "福田店");
        assertEquals("s1", Stores.started(home, StoreDetailActivity.class).getStringExtra("storeId"));
    }
}
