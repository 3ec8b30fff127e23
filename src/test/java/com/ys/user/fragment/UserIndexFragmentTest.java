/*
 * Checks the four inner pages of the home screen's first tab: recommendations, promo videos, the
 * showcase by class and logistics. Each test stubs server answers, builds IndexMainActivity, taps
 * views and then checks the screens or intents that follow and the parameters of the recorded
 * requests. start builds the activity once the answers are in place. subTab switches the inner
 * ViewPager and hands back that page's list, relying on the pages array following the indicator's
 * order.
 */
package com.ys.user.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ys.tools.MessageNotifyTool;
import com.ys.user.activity.IndexMainActivity;
import com.ys.user.activity.IntroduceGoodsDetailActivity;
import com.ys.user.activity.IntroduceGoodsListActivity;
import com.ys.user.activity.PlayActivity;
import com.ys.user.activity.WebShareActivity;
import com.ys.user.activity.WebUrlActivity;
import com.ys.user.view.IndexRecommendFloor1View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import core.windget.TabPageIndicator;
import io.dcloud.H54305372.R;
import testing.Shop;

import static com.ys.user.Screens.fragment;
import static com.ys.user.Screens.next;
import static com.ys.user.Screens.pullUp;
import static com.ys.user.Screens.shows;
import static com.ys.user.Screens.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab 0 (首页): recommendations, promo videos, the showcase by class, logistics. */
@RunWith(RobolectricTestRunner.class)
public class UserIndexFragmentTest {
    IndexMainActivity home;

    @Before
    public void setUp() {
        Shop.reset();
        MessageNotifyTool.setShowAgreementProtocol(true);
    }

    /**
     * Builds and sets up the home activity, then idles the main looper so work posted during setup
     * runs before the test looks at views.
     */
    void start() {
        home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the inner tab and returns the list it shows. */
    RecyclerView subTab(int i) {
        TabPageIndicator indicator = home.findViewById(R.id.mIndicator);
        ((ViewGroup) indicator.getChildAt(0)).getChildAt(i).performClick();
        // Fails at once if the click did not move the pager, rather than reading the wrong page's
        // list.
        assertEquals(i, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        // Index i must match the pager's order: subTab(2) returns IntroGoodsClassListFragment's
        // listView and subTab(3) the logistics list.
        Class<?>[] pages = {IndexRecommendFragment.class, AdvertVideoListFragment.class, IntroGoodsClassListFragment.class, LogisticsActivityListFragment.class};
        return (RecyclerView) fragment(home, pages[i].asSubclass(android.support.v4.app.Fragment.class)).getView().findViewById(R.id.listView);
    }

    @Test
    public void recommendationsShowBannerMenuAndProductsAndLoadMore() {
        // The first banner links to a page; the second has url "#" and is never clicked here.
        Shop.answer("getTopAdvert", "[{\"title\":\"春季\",\"imageUrl\":\"\",\"url\":\"http://shop.test/a\"},{\"title\":\"夏季\",\"imageUrl\":\"\",\"url\":\"#\"}]");
        Shop.answer("getAppMenu", "[{\"title\":\"资讯\",\"emAppMenuType\":\"原生应用\",\"model_name\":\"news_center\",\"enable\":true},"
                + "{\"title\":\"积分商城\",\"emAppMenuType\":\"原生应用\",\"model_name\":\"integral_mall\",\"enable\":true}]");
        Shop.answer("getRecommendIntroduceGoodsList", "[{\"id\":\"g1\",\"goods_name\":\"维C片\",\"goods_tag\":\"热卖\"},{\"id\":\"g2\",\"goods_name\":\"钙片\",\"goods_tag\":\"新品\"}]");
        start();
        IndexRecommendFloor1View floor1 = home.findViewById(R.id.floor1);
        // Waits until the floor shows its products and the menu holds both entries, since each is
        // loaded by its own request.
        Shop.await(() -> texts(floor1).contains("钙片") && ((ViewGroup) home.findViewById(R.id.menu)).getChildCount() == 2);
        String shown = texts(home.findViewById(R.id.myScrollView));
        assertTrue(shown, shown.contains("资讯|") && shown.contains("积分商城|") && shown.contains("维C片|热卖|"));
        // Each request names its position: index for the banners, index_top for the menu.
        assertEquals("index", Shop.requests("getTopAdvert.htm").get(0).params.get("position"));
        assertEquals("index_top", Shop.requests("getAppMenu.htm").get(0).params.get("position"));
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.banner_main_default)).getChildAt(0)).getChildAt(0).performClick();
        // Tapping the first banner starts WebShareActivity with that banner's url as a one-element
        // string array.
        Intent banner = shadowOf(home).getNextStartedActivity();
        assertEquals(WebShareActivity.class.getName(), banner.getComponent().getClassName());
        assertArrayEquals(new String[]{"http://shop.test/a"}, banner.getStringArrayExtra("url"));

        View scroll = home.findViewById(R.id.myScrollView);
        // Scrolls far past the end so the scroll view sits at its bottom before the pull-up.
        scroll.scrollTo(0, 100000);
        pullUp(home.findViewById(R.id.refreshLayout));
        // A second request means load-more ran, and it must ask for page 2.
        Shop.await(() -> Shop.requests("getRecommendIntroduceGoodsList.htm").size() == 2);
        assertEquals("2", Shop.requests("getRecommendIntroduceGoodsList.htm").get(1).params.get("currentPage"));
        // Page 2 gets the same two products, so 钙片 appears twice and splitting on it gives three
        // pieces.
        Shop.await(() -> texts(floor1).split("钙片").length == 3);

        ((ViewGroup) floor1.findViewById(R.id.gridview)).getChildAt(1).performClick();
        // Grid child 1 is 钙片, so the started screen gets id g2.
        assertEquals("g2", shadowOf(home).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void showcaseByClassOpensTheClassListAndAProductsDetailWhichShares() {
        Shop.answer("getIntroGoodsClassList", "[{\"id\":\"c1\",\"className\":\"保健品\"},{\"id\":\"c2\",\"className\":\"美妆\"}]");
        Shop.answer("getIntroduceGoodsList", "[{\"id\":\"g1\",\"goods_name\":\"维C片\",\"goods_tag\":\"热卖\"},{\"id\":\"g2\",\"goods_name\":\"钙片\",\"goods_tag\":\"新品\"}]");
        Shop.answer("getIntroduceGoodsDetail", "{\"id\":\"g2\",\"goods_name\":\"钙片\",\"goods_tag\":\"新品\",\"goodsimg\":\"http://shop.test/g.png\",\"shareUrl\":\"http://shop.test/s\",\"detailUrl\":\"http://shop.test/d\"}");
        Shop.answer("share_app_end", "\"\"");
        start();
        // subTab(2) is the showcase by class; shows waits for 美妆, the second class.
        RecyclerView classes = subTab(2);
        shows(classes, "美妆");
        assertTrue(texts(classes).contains("保健品|"));
        // Row 1 is 美妆, so the list screen must ask for classId c2 and show that class name along
        // with its goods.
        classes.getChildAt(1).performClick();
        IntroduceGoodsListActivity list = next(home, IntroduceGoodsListActivity.class);
        shows(list, "钙片|新品|");
        assertEquals("c2", Shop.requests("getIntroduceGoodsList.htm").get(0).params.get("classId"));
        assertTrue(texts(list).contains("美妆|") && texts(list).contains("维C片|"));

        ((RecyclerView) list.findViewById(R.id.listView)).getChildAt(1).performClick();
        // Row 1 of the goods is 钙片, so the detail screen asks for g2.
        IntroduceGoodsDetailActivity detail = next(list, IntroduceGoodsDetailActivity.class);
        shows(detail, "钙片");
        assertEquals("g2", Shop.requests("getIntroduceGoodsDetail.htm").get(0).params.get("id"));
        // On the detail screen head_operate shares; the test only waits for share_app_end to be
        // sent.
        detail.findViewById(R.id.head_operate).performClick();
        Shop.await(() -> !Shop.requests("share_app_end.htm").isEmpty());
    }

    @Test
    public void promoVideosPlayInThePlayerAndLogisticsOpenTheirPage() {
        Shop.answer("getEnterpriseAdvertVideoList", "[{\"id\":\"v1\",\"title\":\"工厂\",\"dsc\":\"参观\",\"advertUrl\":\"http://shop.test/v1.mp4\"},"
                + "{\"id\":\"v2\",\"title\":\"门店\",\"dsc\":\"开业\",\"advertUrl\":\"http://shop.test/v2.mp4\"}]");
        Shop.answer("getLogisticsActivityList", "[{\"id\":\"l1\",\"title\":\"双十一\",\"status\":\"进行中\",\"shipStatus\":\"待发货\",\"query_url\":\"http://shop.test/q1\"},"
                + "{\"id\":\"l2\",\"title\":\"年货节\",\"status\":\"已结束\",\"shipStatus\":\"已发货\",\"query_url\":\"http://shop.test/q2\"}]");
        start();
        // Each logistics row shows its ship status, status and title in that order, as the second
        // row's text shows; row 0 opens WebUrlActivity with its query_url.
        RecyclerView logistics = subTab(3);
        shows(logistics, "已发货|已结束|年货节|");
        logistics.getChildAt(0).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebUrlActivity.class.getName(), page.getComponent().getClassName());
        assertArrayEquals(new String[]{"http://shop.test/q1"}, page.getStringArrayExtra("url"));
        // subTab(1) is the promo videos; row 1 is 门店 (v2).
        RecyclerView videos = subTab(1);
        shows(videos, "门店");
        assertTrue(texts(videos).contains("工厂|"));
        videos.getChildAt(1).performClick();
        PlayActivity play = next(home, PlayActivity.class);
        // The player takes its title from dsc, not title, and its path from advertUrl.
        assertEquals("开业", play.getTitle().toString());
        assertEquals("http://shop.test/v2.mp4", play.getIntent().getStringExtra("path"));
    }

    @Test
    public void anEmptyListShowsTheEmptyPagesMessageOnce() {
        Shop.answer("getIntroGoodsClassList", "[]");
        start();
        subTab(2);
        shows(home, "未查询到数据");
        // Splitting on the message gives two pieces when it occurs once, so the empty message is
        // shown exactly once.
        assertEquals(2, texts(home).split("未查询到数据").length);
    }
}
