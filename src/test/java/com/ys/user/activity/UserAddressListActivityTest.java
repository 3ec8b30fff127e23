/*
 * Walks the delivery address list reached from the Me tab through setting a default, adding with a
 * picked region, editing and deleting. Every save call is answered up front. The list answer is
 * replaced just before the edit, so the reload that follows shows the changed data. Rows are read
 * by position, so the order of the two answered addresses (the default first) matters. Later steps
 * pick their requests by the index that earlier steps left behind.
 */
package com.ys.user.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ys.user.AreaPicker;
import com.ys.user.MeTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The delivery addresses from Me → 地址管理: list, default, add with a region, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class UserAddressListActivityTest {

    /**
     * Builds one address entry as the list call returns it. Every entry shares the mobile number
     * and area id 111, so only the id, name, area text, street and default flag vary.
     */
    static JSONObject address(String id, String name, String area, String street, boolean defaulted) {
        return new JSONObject().fluentPut("id", id).fluentPut("trueName", name).fluentPut("mobile", "13800001111")
                .fluentPut("area_id", "111").fluentPut("areaName", area).fluentPut("address", street).fluentPut("defaulted", defaulted);
    }

    /**
     * Sets the text of a field on the add/edit form by its view id.
     */
    static void type(UserAddressAddActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void listsSetsDefaultAddsEditsAndDeletes() {
        Shop.answer("usercenter", MeTab.member());
        Shop.answer("getMyAddressList", new JSONArray().fluentAdd(address("a1", "王小明", "江苏省 常州市 天宁区", "红梅路1号", true))
                .fluentAdd(address("a2", "李小红", "江苏省 南京市 玄武区", "中山路2号", false)));
        Shop.answer("saveAddressDefault", "");
        Shop.answer("saveMyAddress", "");
        Shop.answer("saveDeleteMyAddress", "");
        new MeTab().tap("地址管理");
        UserAddressListActivity list = Screens.next(UserAddressListActivity.class);
        RecyclerView rows = list.findViewById(R.id.listView);
        // The list binds asynchronously. Two children mean both answered addresses are on screen.
        Shop.await(() -> rows.getChildCount() == 2);
        // The address line shows the area text and the street joined by one space.
        assertEquals("江苏省 南京市 玄武区 中山路2号", ((TextView) rows.getChildAt(1).findViewById(R.id.address)).getText().toString());

        rows.getChildAt(1).findViewById(R.id.is_default).performClick();
        // Tapping the second row's radio must move the default: the wait needs that row checked
        // and the first row unchecked.
        Shop.await(() -> ((RadioButton) rows.getChildAt(1).findViewById(R.id.is_default)).isChecked()
                && !((RadioButton) rows.getChildAt(0).findViewById(R.id.is_default)).isChecked());
        assertEquals("a2", Shop.requests("saveAddressDefault.htm").get(0).params.get("id"));

        list.findViewById(R.id.head_operate).performClick();
        UserAddressAddActivity add = Screens.next(UserAddressAddActivity.class);
        type(add, R.id.linkman, "张三");
        type(add, R.id.contact_number, "13900002222");
        type(add, R.id.address, "湖塘镇3号");
        // The region answers are set before the area field is tapped, so the picker has data when
        // pickDistrict runs.
        AreaPicker.answerAreas();
        add.findViewById(R.id.area_name).performClick();
        AreaPicker.pickDistrict(1);
        // The picked region shows as province, city and district joined by hyphens.
        assertEquals("江苏省-常州市-武进区", ((EditText) add.findViewById(R.id.area_name)).getText().toString());
        add.findViewById(R.id.btn_sign_in).performClick();
        // A second list request shows that the list reloaded after the form closed.
        Shop.await(() -> add.isFinishing() && Shop.requests("getMyAddressList.htm").size() == 2);
        Map<String, String> added = Shop.requests("saveMyAddress.htm").get(0).params;
        // A new address is sent without an id. This is what tells it apart from the edit checked
        // below.
        assertFalse(added.containsKey("id"));
        assertEquals("张三", added.get("trueName"));
        assertEquals("13900002222", added.get("mobile"));
        // 112 is the area id sent for the district picked at index 1.
        assertEquals("112", added.get("area_id"));
        assertEquals("湖塘镇3号", added.get("address"));

        rows.getChildAt(0).findViewById(R.id.edit_tv).performClick();
        UserAddressAddActivity edit = Screens.next(UserAddressAddActivity.class);
        assertEquals("王小明", ((EditText) edit.findViewById(R.id.linkman)).getText().toString());
        type(edit, R.id.address, "红梅路9号");
        // The answer is swapped before saving, so the reload after the edit returns the new street
        // and the moved default.
        Shop.answer("getMyAddressList", new JSONArray().fluentAdd(address("a1", "王小明", "江苏省 常州市 天宁区", "红梅路9号", false))
                .fluentAdd(address("a2", "李小红", "江苏省 南京市 玄武区", "中山路2号", true)));
        edit.findViewById(R.id.btn_sign_in).performClick();
        Shop.await(() -> edit.isFinishing() && ((TextView) rows.getChildAt(0).findViewById(R.id.address)).getText().toString().endsWith("红梅路9号"));
        Map<String, String> edited = Shop.requests("saveMyAddress.htm").get(1).params;
        assertEquals("a1", edited.get("id"));
        // The region was not touched, so the edit keeps the stored area id 111.
        assertEquals("111", edited.get("area_id"));
        assertEquals("红梅路9号", edited.get("address"));

        rows.getChildAt(0).findViewById(R.id.del_tv).performClick();
        // Deleting the first row leaves one row, and the remaining row must be the other contact.
        Shop.await(() -> rows.getChildCount() == 1);
        assertEquals("a1", Shop.requests("saveDeleteMyAddress.htm").get(0).params.get("id"));
        assertEquals("李小红", ((TextView) rows.getChildAt(0).findViewById(R.id.consignee)).getText().toString());
    }
}
