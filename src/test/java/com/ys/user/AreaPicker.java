package com.ys.user;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.shadows.ShadowDialog;

import testing.Shop;

import static org.junit.Assert.assertEquals;

/** The area picker of the account screens: the server's areas (two of each level) and a choice in the picker. */
public final class AreaPicker {

    static JSONObject area(String id, String name, String parent, int level) {
        return new JSONObject().fluentPut("id", id).fluentPut("areaName", name).fluentPut("parentId", parent).fluentPut("level", level);
    }

    /** 江苏省/浙江省, 常州市/南京市 and 天宁区 (111)/武进区 (112). */
    public static void answerAreas() {
        Shop.answer("list_all_area_phone", new JSONArray().fluentAdd(area("1", "江苏省", "0", 0)).fluentAdd(area("2", "浙江省", "0", 0))
                .fluentAdd(area("11", "常州市", "1", 1)).fluentAdd(area("12", "南京市", "1", 1))
                .fluentAdd(area("111", "天宁区", "11", 2)).fluentAdd(area("112", "武进区", "11", 2)));
    }

    /** Waits for the picker that the tap opened, picks the district at that row and confirms. */
    public static void pickDistrict(int row) {
        Shop.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getClass() == Dialog.class);
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ListView districts = (ListView) ((ViewGroup) picker.getChildAt(1)).getChildAt(2);
        assertEquals(2, districts.getAdapter().getCount());
        districts.performItemClick(null, row, row);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
    }

    private AreaPicker() {
    }
}
