/*
 * Checks the store search from tab 1's 门店搜索: the first list of nearby stores, then a keyword
 * search that must send exactly the page, the keyword and the user's coordinates, then opening a
 * result. The location comes from a system property set before each test and cleared after it.
 */
package com.ys.user.activity;

import android.widget.EditText;

import com.ys.store.Stores;
import com.ys.store.activity.StoreDetailActivity;

import io.dcloud.H54305372.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;
import testing.Shop;

import static org.junit.Assert.assertEquals;

/** Tab 1's 门店搜索 searches the stores by keyword near the user's location. */
@RunWith(RobolectricTestRunner.class)
public class SearchStoreIndexActivityTest {

    @Before
    public void setUp() {
        Shop.reset();
        // The property holds lat, lng, city and address, so lat 22.54 and lng 114.05 are the
        // values expected in the request.
        System.setProperty("amap.location", "22.54,114.05,深圳市,广东省深圳市福田区福华路");
        Shop.answer("getNearbyStoreList", "[{\"id\":\"s1\",\"name\":\"福田店\"},{\"id\":\"s2\",\"name\":\"南山店\"}]");
    }

    @After
    public void tearDown() {
        // Cleared so later tests don't see this location.
        System.clearProperty("amap.location");
    }

    @Test
    public void searchesByKeywordNearTheUser() {
        IndexMainActivity home = Stores.storesTab(null);
        Stores.tab(home).findViewById(R.id.index_menu2).performClick();
        SearchStoreIndexActivity search = Stores.next(home, SearchStoreIndexActivity.class);
        Stores.awaitText(search, "南山店");
        // Advances the main looper by one second, so delayed work from opening runs before the
        // search.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // A new reply replaces the first one, so the keyword results differ from the first list.
        Shop.answer("getNearbyStoreList", "[{\"id\":\"s3\",\"name\":\"科技园店\",\"address\":\"科技园3号\"},{\"id\":\"s4\",\"name\":\"科技南店\",\"address\":\"科技南路4号\"}]");
        ((EditText) search.findViewById(R.id.search_edit)).setText("科技");
        search.findViewById(R.id.image_search).performClick();
        Stores.awaitText(search, "科技南店");
        // The latest request is the keyword search.
        ShopServer.Request sent = Shop.requests("getNearbyStoreList.htm").get(Shop.requests("getNearbyStoreList.htm").size() - 1);
        // Map equality means any extra or missing parameter fails; paging starts at 1 and the
        // coordinates are sent as strings.
        assertEquals(Map.of("currentPage", "1", "keyword", "科技", "lng", "114.05", "lat", "22.54"), sent.params);

        Stores.tap(search.getWindow().getDecorView(), "科技园店");
        // The tapped store's id is passed to the detail screen as storeId.
        assertEquals("s3", Stores.started(search, StoreDetailActivity.class).getStringExtra("storeId"));
    }
}
