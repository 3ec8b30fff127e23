/*
 * Drives the news centre from the server menu: the floors and their items, a floor's more link to
 * its list, an article with its share, and a list row that opens a web page. One helper builds a
 * news item's JSON from an id and a title. The more intent is taken from the start queue early and
 * its screen is built only after the article checks.
 */
package com.ys.user.activity;

import android.view.ViewGroup;

import com.ys.tools.MessageNotifyTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.H54305372.R;
import testing.Shop;

import static com.ys.user.Screens.homeMenu;
import static com.ys.user.Screens.next;
import static com.ys.user.Screens.shows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The news centre from the server menu news_center: banner, floors, a floor's list, an article and its share. */
@RunWith(RobolectricTestRunner.class)
public class NewsCenterActivityTest {

    @Before
    public void setUp() {
        Shop.reset();
        MessageNotifyTool.setShowAgreementProtocol(true);
    }

    /**
     * Builds one news item: short_title is the title with 短 in front, and url, shareUrl and
     * share_title are derived from the id and the title.
     */
    static String news(String id, String title) {
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"short_title\":\"短" + title + "\",\"url\":\"http://shop.test/" + id
                + "\",\"share_title\":\"" + title + "\",\"shareUrl\":\"http://shop.test/s" + id + "\",\"photo\":\"http://shop.test/p.png\"}";
    }

    @Test
    public void floorsListAndArticleWithShare() {
        Shop.answer("getNewsIndex", "{\"topNews\":[" + news("t1", "头条一") + "," + news("t2", "头条二") + "],\"floors\":["
                + "{\"classId\":\"c1\",\"className\":\"公司新闻\",\"classTag\":\"NEWS\",\"news\":[" + news("n1", "新店开业") + "," + news("n2", "年会") + "]},"
                + "{\"classId\":\"c2\",\"className\":\"健康知识\",\"classTag\":\"HEALTH\",\"news\":[" + news("n3", "喝水") + "," + news("n4", "睡眠") + "]}]}");
        Shop.answer("getNewsList", "[" + news("n5", "春季养生") + "," + news("n6", "秋季进补") + "]");
        // The share report is answered with a JSON empty string.
        Shop.answer("share_app_end", "\"\"");
        NewsCenterActivity center = homeMenu("news_center", NewsCenterActivity.class);
        // In the HEALTH floor the first item shows its short title before its title.
        shows(center, "公司新闻|NEWS|", "新店开业|", "年会|", "健康知识|HEALTH|", "短喝水|喝水|", "睡眠|");

        ViewGroup floors = center.findViewById(R.id.floor_contain);
        // Floor 0's more link is tapped first and its intent taken off the start queue at once, so
        // the article's start is the next one read.
        floors.getChildAt(0).findViewById(R.id.more_tv).performClick();
        android.content.Intent more = shadowOf(center).getNextStartedActivity();
        ((ViewGroup) floors.getChildAt(1).findViewById(R.id.gridview)).getChildAt(1).performClick();
        // Item 1 in floor 1's grid is the n4 article.
        NewsCenterDetailActivity article = next(center, NewsCenterDetailActivity.class);
        assertEquals("http://shop.test/n4", WebUrlActivityTest.web(article).getLastLoadedUrl());
        // The head button shares the article, and the share is reported to share_app_end.
        article.findViewById(R.id.head_operate).performClick();
        Shop.await(() -> !Shop.requests("share_app_end.htm").isEmpty());

        assertEquals(NewsBigPicListActivity.class.getName(), more.getComponent().getClassName());
        // The floor list is built from the captured intent, as the system would.
        NewsBigPicListActivity list = Robolectric.buildActivity(NewsBigPicListActivity.class, more).setup().get();
        shows(list, "公司新闻|", "春季养生|", "秋季进补|");
        // The floor list asks for the tapped floor's classId.
        assertEquals("c1", Shop.requests("getNewsList.htm").get(0).params.get("classId"));
        ((ViewGroup) list.findViewById(R.id.listView)).getChildAt(1).performClick();
        // Row 1 opens n6's page as the single entry of the url array.
        android.content.Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(WebUrlActivity.class.getName(), page.getComponent().getClassName());
        assertArrayEquals(new String[]{"http://shop.test/n6"}, page.getStringArrayExtra("url"));
    }
}
