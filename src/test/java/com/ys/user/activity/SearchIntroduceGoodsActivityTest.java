/*
 * Checks the showcase search reached from the home tab's search box: the first load without a
 * keyword, a keyword search that sends keyWord with paging reset to page 1, and opening a result's
 * product. Both list requests get the same stubbed reply.
 */
package com.ys.user.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.ys.tools.MessageNotifyTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import io.dcloud.H54305372.R;
import testing.Shop;

import static com.ys.user.Screens.next;
import static com.ys.user.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The showcase search from the home tab's search box. */
@RunWith(RobolectricTestRunner.class)
public class SearchIntroduceGoodsActivityTest {

    @Before
    public void setUp() {
        Shop.reset();
        MessageNotifyTool.setShowAgreementProtocol(true);
    }

    @Test
    public void aKeywordsResultsShowAndOpenTheProduct() {
        Shop.answer("getIntroduceGoodsList", "[{\"id\":\"g1\",\"goods_name\":\"钙片\",\"goods_tag\":\"热卖\"},{\"id\":\"g2\",\"goods_name\":\"液体钙\",\"goods_tag\":\"新品\"}]");
        IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
        // Tapping the home search box opens the search screen.
        home.findViewById(R.id.search_edit).performClick();
        SearchIntroduceGoodsActivity search = next(home, SearchIntroduceGoodsActivity.class);
        // The screen shows results on opening, before any keyword is typed.
        shows(search, "钙片|热卖|");
        // Advances the main looper by one second, so delayed work queued on opening runs before
        // the keyword is typed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((EditText) search.findViewById(R.id.search_edit)).setText("钙");
        search.findViewById(R.id.image_search).performClick();
        // The search button sends a second list request.
        Shop.await(() -> Shop.requests("getIntroduceGoodsList.htm").size() == 2);
        shows(search, "钙片|热卖|", "液体钙|新品|");
        assertEquals("钙", Shop.requests("getIntroduceGoodsList.htm").get(1).params.get("keyWord"));
        // A keyword search asks for page 1 again.
        assertEquals("1", Shop.requests("getIntroduceGoodsList.htm").get(1).params.get("currentPage"));

        ((RecyclerView) search.findViewById(R.id.listView)).getChildAt(1).performClick();
        // Row 1 opens the product with its id, g2.
        assertEquals("g2", shadowOf(search).getNextStartedActivity().getStringExtra("id"));
    }
}
