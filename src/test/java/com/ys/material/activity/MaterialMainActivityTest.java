package com.ys.material.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ys.table.EXPAppMenuShort;
import com.ys.tools.MessageNotifyTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaterialMainActivityTest {
    static final String FILES = "[{\"id\":\"f1\",\"url\":\"a.jpg\",\"high_url\":\"a-hd.jpg\",\"original_url\":\"a-orig.jpg\",\"collect\":3,\"down_count\":5,\"collected\":false},"
            + "{\"id\":\"f2\",\"url\":\"b.jpg\",\"high_url\":\"b-hd.jpg\",\"original_url\":\"b-orig.jpg\",\"collect\":1,\"down_count\":2,\"collected\":true}]";

    @Before
    public void setUp() {
        Shop.reset();
        MessageNotifyTool.setUid("7");
        Shop.answer("getMaterialCategoryList", "[{\"id\":\"c1\",\"cat_name\":\"风景\"},{\"id\":\"c2\",\"cat_name\":\"人物\"}]");
        Shop.answer("getMyMaterialInfo", "{\"avatar\":\"me.jpg\",\"user_name\":\"我\",\"fans\":4,\"attention\":2}");
        Shop.answer("getUnReadedCount", "3");
        Shop.answer("saveSupportMaterial", "");
        Shop.answer("getRecommendMaterialList", "[{\"id\":\"m1\",\"title\":\"春天\",\"suport\":2,\"user_name\":\"小红\",\"addTime\":1765000000000},"
                + "{\"id\":\"m2\",\"title\":\"夏天\",\"suport\":5,\"user_name\":\"小明\",\"addTime\":1765000000000}]");
        Shop.answer("getAttentionMaterialList", "[{\"id\":\"m3\",\"title\":\"秋天\",\"suport\":1,\"user_name\":\"小张\",\"addTime\":1765000000000,\"files\":" + FILES + "},"
                + "{\"id\":\"m4\",\"title\":\"冬天\",\"suport\":0,\"user_name\":\"小李\",\"addTime\":1765000000000,\"files\":[]}]");
    }

    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static MaterialMainActivity open() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        EXPAppMenuShort.opnenAppModel(home, "原生应用", "pic_material", "");
        MaterialMainActivity main = follow(home, MaterialMainActivity.class);
        Shop.await(() -> ((ViewPager) main.findViewById(R.id.pager)).getAdapter() != null);
        return main;
    }

    static RecyclerView list(View page) {
        return page.findViewById(R.id.stickyNavLayout_scorllView);
    }

    static String text(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView && v.isShown()) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    @Test
    public void browsesTimelineFollowedHotAndCategories() {
        MaterialMainActivity main = open();
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("人物", pager.getAdapter().getPageTitle(5));
        RecyclerView timeline = list(main.getSupportFragmentManager().getFragments().get(1).getView());
        Shop.await(() -> timeline.getChildCount() == 2);
        assertEquals("2|春天|小红|5|夏天|小明|", text(timeline));

        pager.setCurrentItem(0);
        RecyclerView followed = list(main.getSupportFragmentManager().getFragments().get(0).getView());
        Shop.await(() -> followed.getChildCount() > 0);
        followed.getChildAt(0).findViewById(R.id.support_lay).performClick();
        Shop.await(() -> ((TextView) followed.getChildAt(0).findViewById(R.id.support)).getText().toString().equals("2"));
        assertEquals("m3", Shop.requests("saveSupportMaterial.htm").get(0).params.get("id"));

        Shop.answer("getHotMaterialList", "[{\"id\":\"m5\",\"title\":\"热图\",\"user_name\":\"甲\"},{\"id\":\"m6\",\"title\":\"热图二\",\"user_name\":\"乙\"}]");
        pager.setCurrentItem(2);
        Shop.await(() -> list(main.getSupportFragmentManager().getFragments().get(2).getView()).getChildCount() == 2);
        Shop.answer("getCatMaterialList", "[{\"id\":\"m7\",\"title\":\"山\"},{\"id\":\"m8\",\"title\":\"水\"}]");
        pager.setCurrentItem(4);
        RecyclerView cat = list(main.getSupportFragmentManager().getFragments().get(4).getView());
        Shop.await(() -> cat.getChildCount() == 2);
        assertEquals("c1", Shop.requests("getCatMaterialList.htm").get(0).params.get("cat_id"));
        cat.getChildAt(1).performClick();
        assertEquals("m8", shadowOf(main).getNextStartedActivity().getStringExtra("materialId"));
    }
}
