/*
 * Checks two locally kept data paths: the goods search history and the area tree built from the
 * server's flat area list. search(...) opens the search screen, types a word, taps search and
 * asserts that the class list screen was started. searchHistory calls it twice with the same word,
 * padded and unpadded, and expects a single history entry. areasStoredAndReadAsTree answers the
 * area request, lets the profile screen's area tap load the data into the picker, and then reads
 * it back through Area.
 */
package com.ys.table;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.ys.user.activity.GoodsClassListActivity;
import com.ys.user.activity.GoodsSearchListActivity;
import com.ys.user.activity.UserPerfectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TableTest {

    @Before
    public void setUp() {
        Shop.reset();
    }

    /**
     * Each search builds a fresh activity, so the history must outlive the instance to appear on
     * the next one.
     */
    private static GoodsSearchListActivity search(String word) {
        GoodsSearchListActivity a = Robolectric.buildActivity(GoodsSearchListActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.search_edit)).setText(word);
        a.findViewById(R.id.tv_search).performClick();
        assertEquals(GoodsClassListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        return a;
    }

    /** A search word is kept once, listed as history on the next visit, and cleared. */
    @Test
    public void searchHistory() {
        search(" 奶粉 ");
        // The padded word is expected to be kept trimmed, so this second search is a duplicate and
        // the history holds one entry.
        search("奶粉");
        GoodsSearchListActivity a = Robolectric.buildActivity(GoodsSearchListActivity.class).setup().get();
        ViewGroup history = a.findViewById(R.id.his_gridview);
        assertEquals(1, history.getChildCount());
        assertEquals("奶粉", ((TextView) history.getChildAt(0).findViewById(R.id.keyword)).getText().toString());

        a.findViewById(R.id.tv_clear_his).performClick();
        assertEquals(0, history.getChildCount());
        // Clearing empties the history grid and hides the clear link as GONE.
        assertEquals(View.GONE, a.findViewById(R.id.tv_clear_his).getVisibility());
    }

    /**
     * Builds one area record as the server sends it: parentId points at the parent's id, and level
     * 0, 1 and 2 mark province, city and district in this data.
     */
    private static JSONObject area(String id, String name, String parentId, int level) {
        JSONObject o = new JSONObject();
        o.put("id", id);
        o.put("areaName", name);
        o.put("parentId", parentId);
        o.put("level", level);
        return o;
    }

    /** The areas the server sends are stored and read back as the picker's tree. */
    @Test
    public void areasStoredAndReadAsTree() {
        // Initialises the picker singleton with the application context before the profile screen
        // uses it.
        CityPickerView.getInstance().init(RuntimeEnvironment.getApplication(), null);
        // One province (32), one city (3204) under it, and two districts whose parent is 3204.
        Shop.answer("list_all_area_phone", Arrays.asList(area("32", "江苏省", "0", 0), area("3204", "常州市", "32", 1),
                area("320402", "天宁区", "3204", 2), area("320481", "溧阳市", "3204", 2)));
        UserPerfectActivity a = Robolectric.buildActivity(UserPerfectActivity.class).setup().get();
        a.findViewById(R.id.area_lay).performClick();
        // The tap starts the area load, and the test waits for the picker's loaded flag before
        // reading the tree.
        Shop.await(CityPickerView.getInstance()::getDataLoaded);

        List<ProvinceBean> tree = Area.getAllProvinces();
        assertEquals(1, tree.size());
        assertEquals("常州市", tree.get(0).getCityList().get(0).getName());
        // The tree nests by parentId: one province, whose first city 常州市 holds the two districts.
        assertEquals(2, tree.get(0).getCityList().get(0).getCityList().size());
        // The name set must be exactly 常州市 and 溧阳市, so 江苏省 and 天宁区 are not in it.
        assertEquals(new java.util.HashSet<>(Arrays.asList("常州市", "溧阳市")), Area.getAllCityNames());
    }
}
