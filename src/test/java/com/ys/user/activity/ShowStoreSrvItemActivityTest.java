/*
 * Opens the stores tab through the Stores helpers and taps the first menu entry. It waits until
 * the first of the two answered service items is shown, then taps the second. It checks that only
 * one list request was sent, and that the started web page carries the tapped item's name as its
 * title.
 */
package com.ys.user.activity;

import com.ys.store.Stores;

import io.dcloud.H54305372.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Shop;

import static org.junit.Assert.assertEquals;

/** Tab 1's 服务项目 lists the stores' service items; one opens its description page. */
@RunWith(RobolectricTestRunner.class)
public class ShowStoreSrvItemActivityTest {

    @Before
    public void setUp() {
        Shop.reset();
        Shop.answer("getShowStoreSrvItems", "[{\"id\":\"i1\",\"name\":\"体脂检测\",\"dscUrl\":\"http://127.0.0.1/i1.html\"},"
                + "{\"id\":\"i2\",\"name\":\"营养咨询\",\"dscUrl\":\"http://127.0.0.1/i2.html\"}]");
    }

    @Test
    public void listsTheServiceItemsAndOpensOne() {
        IndexMainActivity home = Stores.storesTab(null);
        Stores.tab(home).findViewById(R.id.index_menu1).performClick();
        ShowStoreSrvItemActivity items = Stores.next(home, ShowStoreSrvItemActivity.class);
        Stores.awaitText(items, "体脂检测");
        Stores.tap(items.getWindow().getDecorView(), "营养咨询");
        // Exactly one request: opening an item must not fetch the list again.
        assertEquals(1, Shop.requests("getShowStoreSrvItems.htm").size());
        assertEquals("营养咨询", Stores.started(items, WebUrlActivity.class).getStringExtra("title"));
    }
}
