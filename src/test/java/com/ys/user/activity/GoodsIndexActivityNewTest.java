/*
 * Tests the shop home and class/search screens, reached through the home screen's server-driven
 * menu. `setUp` queues two native menu entries with class, goods and hot-search answers, builds
 * the home screen and waits for both entries. The helpers wait for a goods list to bind two rows,
 * read an endpoint's latest parameters, and read a screen's manifest launch mode. The search test
 * hands the class list's restart intent back through `newIntent`, because that screen is
 * single-task.
 */
package com.ys.user.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.ComponentName;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;


import com.ys.table.SearchRecord;
import com.ys.tools.MessageNotifyTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Shop home, goods by class and keyword, search: reached from the home screen's server menu. */
@RunWith(RobolectricTestRunner.class)
public class GoodsIndexActivityNewTest {
    /**
     * The home screen's menu container; child 0 opens the shop home and child 1 the class list.
     */
    ViewGroup menu;

    @Before
    public void setUp() {
        Shop.reset();
        MessageNotifyTool.setShowAgreementProtocol(true);
        // Neither entry needs login, and setUp does not sign in.
        Shop.answer("getAppMenu", "[{\"title\":\"商城\",\"emAppMenuType\":\"原生应用\",\"model_name\":\"goods_index\",\"need_login\":false,\"enable\":true},"
                + "{\"title\":\"分类\",\"emAppMenuType\":\"原生应用\",\"model_name\":\"goods_class_index\",\"need_login\":false,\"enable\":true}]");
        // Class 3 comes first, and the shop home asks for its goods.
        Shop.answer("getGoodsClassList", "[{\"id\":\"3\",\"class_name\":\"茶叶\"},{\"id\":\"4\",\"class_name\":\"茶具\"}]");
        // Goods 12 is discounted, so its price shows as ¥25 rather than 29.
        Shop.answer("getGoodsList", "[{\"id\":\"11\",\"goods_name\":\"红茶\",\"goods_price\":39,\"has_disc\":false,\"original_price\":49},"
                + "{\"id\":\"12\",\"goods_name\":\"绿茶\",\"goods_price\":29,\"has_disc\":true,\"goods_disc_price\":25}]");
        Shop.answer("getSearchHotList", "[{\"name\":\"白茶\"},{\"name\":\"茶盘\"}]");
        IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
        menu = home.findViewById(R.id.menu);
        Shop.await(() -> menu.getChildCount() == 2);
    }

    static RecyclerView goods(android.app.Activity screen) {
        // The list view exists only after the screen's content attaches, so the helper waits for
        // it before waiting for two bound and laid-out rows.
        Shop.await(() -> screen.findViewById(R.id.stickyNavLayout_scorllView) != null);
        RecyclerView list = screen.findViewById(R.id.stickyNavLayout_scorllView);
        Shop.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        return list;
    }

    @Test
    public void shopHomeShowsBannerClassesAndGoodsAndOpensAGoods() {
        menu.getChildAt(0).performClick();
        GoodsIndexActivityNew shop = Screens.next(GoodsIndexActivityNew.class);
        RecyclerView list = goods(shop);

        // The latest banner request asks for the goodindex position.
        assertEquals("goodindex", Shop.requests("getTopAdvert.htm").get(Shop.requests("getTopAdvert.htm").size() - 1).params.get("position"));
        assertEquals("3", Shop.requests("getGoodsList.htm").get(0).params.get("class_id"));
        assertTrue(Screens.shows(shop, "茶叶") && Screens.shows(shop, "茶具"));
        assertTrue(Screens.shows(shop, "红茶") && Screens.shows(shop, "¥25"));
        // Row 1 is 绿茶, so the detail opens with id "12".
        list.getChildAt(1).performClick();
        assertEquals("12", Screens.started(GoodsDetailNewActivity.class).getStringExtra("id"));
        shop.findViewById(R.id.tv_search).performClick();
        Screens.started(GoodsClassListActivity.class);
    }

    @Test
    public void aSearchFromTheClassesAsksTheListForTheKeyword() {
        // Two history entries are saved first, so the search screen shows two history cells.
        SearchRecord.save("花茶");
        SearchRecord.save("茶杯");
        menu.getChildAt(1).performClick();
        // The class list is built from the intent the menu started.
        ActivityController<GoodsClassListActivity> classes = Robolectric.buildActivity(GoodsClassListActivity.class,
                Screens.started(GoodsClassListActivity.class)).setup();
        goods(classes.get());
        // The class list must be single-task, because the search returns to it with a new intent
        // instead of a new instance.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, launchMode(GoodsClassListActivity.class));

        classes.get().findViewById(R.id.search_edit).performClick();
        GoodsSearchListActivity search = Screens.next(GoodsSearchListActivity.class);
        Shop.await(() -> ((RecyclerView) search.findViewById(R.id.hot_recyclerView)).getChildCount() == 2);
        assertTrue(Screens.shows(search, "白茶") && Screens.shows(search, "茶盘"));
        assertEquals(2, ((ViewGroup) search.findViewById(R.id.his_gridview)).getChildCount());
        assertTrue(Screens.shows(search, "花茶"));
        ((EditText) search.findViewById(R.id.search_edit)).setText("普洱");
        search.findViewById(R.id.tv_search).performClick();
        // Searching 普洱 stores it as a third history record.
        assertEquals(3, SearchRecord.getAll().size());

        Intent back = Screens.started(GoodsClassListActivity.class);
        // The search's intent is delivered to the running class list, as single-task would do,
        // rather than to a new instance.
        classes.newIntent(back);
        // The class list then reloads its goods for the keyword and shows that keyword in its
        // search field.
        Shop.await(() -> "普洱".equals(last("getGoodsList.htm").get("keyWord")));
        assertEquals("普洱", ((EditText) classes.get().findViewById(R.id.search_edit)).getText().toString());
    }

    /**
     * Parameters of the endpoint's latest request; it throws if none was sent.
     */
    static java.util.Map<String, String> last(String endpoint) {
        java.util.List<shopserver.ShopServer.Request> all = Shop.requests(endpoint);
        return all.get(all.size() - 1).params;
    }

    static int launchMode(Class<?> screen) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), screen), 0).launchMode;
        } catch (Exception e) {
            // The checked lookup failure is turned into an assertion failure so callers need no
            // throws clause.
            throw new AssertionError(e);
        }
    }
}
