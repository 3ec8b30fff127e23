/*
 * Walks the store application form end to end under Robolectric. setUp answers the user centre,
 * the area tree, an absent earlier application and photo uploads, and makes saveApplyStore fail
 * with a list of nearby stores; it also prepares a picture for the photo picker. The test enters
 * through the home screen's stores tab, fills the text fields, picks a district, uploads both ID
 * photos and takes a map position. It then submits and follows the conflict list to the store map.
 * The system properties set for the picker and the location are cleared in tearDown.
 */
package com.ys.store.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ys.store.Stores;
import com.ys.user.activity.ShowStoreMapActivity;
import com.ys.user.activity.IndexMainActivity;
import com.ys.util.GPSUtil;

import io.dcloud.H54305372.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;


import com.lljjcoder.style.citypickerview.CityPickerView;

import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Tab 1's 申请开店: the form with its area and ID photos, answered by a conflict with stores nearby. */
@RunWith(RobolectricTestRunner.class)
public class ApplyStoreActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.reset();
        Shop.answer("usercenter", JSONObject.parseObject("{\"id\":\"u1\",\"mobile\":\"13800001111\",\"signup\":false}"));
        // Two districts sit under 常州市 (3204), so the picker's district list has two entries.
        // Picking index 1 gives 钟楼区, whose id 320404 is the areaId the form sends.
        Shop.answer("list_all_area_phone", "[{\"id\":\"32\",\"areaName\":\"江苏省\",\"level\":0},{\"id\":\"44\",\"areaName\":\"广东省\",\"level\":0},"
                + "{\"id\":\"3204\",\"areaName\":\"常州市\",\"parentId\":\"32\",\"level\":1},{\"id\":\"3201\",\"areaName\":\"南京市\",\"parentId\":\"32\",\"level\":1},"
                + "{\"id\":\"320402\",\"areaName\":\"天宁区\",\"parentId\":\"3204\",\"level\":2},{\"id\":\"320404\",\"areaName\":\"钟楼区\",\"parentId\":\"3204\",\"level\":2}]");
        // Code -3 with 暂无申请 reports no earlier application; the test waits for the form's
        // scrollView before filling it in.
        Shop.raw("getMyApplyStore", "{\"result\":false,\"code\":-3,\"message\":\"暂无申请\",\"data\":\"\"}");
        // Every upload answers id p1, so both identity photo ids sent with the form are p1.
        Shop.answer("addPhoto", JSONObject.parseObject("{\"id\":\"p1\"}"));
        // The save fails with code 99 and a message the form shows. extral is a JSON string
        // holding two stores, which the conflict list shows by name.
        Shop.raw("saveApplyStore", "{\"result\":false,\"code\":99,\"message\":\"附近已有门店\",\"data\":\"\",\"extral\":"
                + "\"[{\\\"id\\\":\\\"s1\\\",\\\"name\\\":\\\"天宁店\\\"},{\\\"id\\\":\\\"s2\\\",\\\"name\\\":\\\"钟楼店\\\"}]\"}");
        Stores.pickablePhoto();
    }

    @After
    public void tearDown() {
        // Both properties are global to the JVM, so clearing them keeps the photo and the location
        // from reaching later tests.
        System.clearProperty("camerasdk.photos");
        System.clearProperty("amap.location");
    }

    @Test
    public void appliesWithAreaAndPhotosAndShowsTheConflictingStores() {
        IndexMainActivity home = Stores.storesTab("u1");
        // The tab is tapped only after manager_store_tv has become invisible.
        Shop.await(() -> Stores.tab(home).findViewById(R.id.manager_store_tv).getVisibility() == View.INVISIBLE);
        Stores.tab(home).findViewById(R.id.index_menu3).performClick();
        ApplyStoreActivity apply = Stores.next(home, ApplyStoreActivity.class);
        // The home screen loads the areas that the picker lists (a request, then a thread that stores them).
        Shop.await(() -> apply.findViewById(R.id.scrollView).isShown() && CityPickerView.getInstance().getDataLoaded());
        String[][] fields = {{"ower", "李明"}, {"ower_card", "320402199001011234"}, {"telephone", "13800001111"},
                {"auth_code", "A100"}, {"address", "延陵西路1号"}, {"reason", "社区门店"}};
        for (String[] f : fields) {
            ((EditText) apply.findViewById(apply.getResources().getIdentifier(f[0], "id", apply.getPackageName()))).setText(f[1]);
        }

        apply.findViewById(R.id.areaId).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The third child of the picker's second row is the district list. This path depends on
        // the picker's layout order and breaks if that layout changes.
        ListView districts = (ListView) ((ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).getChildAt(2);
        assertEquals(2, districts.getAdapter().getCount());
        districts.performItemClick(null, 1, 1);
        Stores.tap(picker.getWindow().getDecorView(), "确认");
        assertEquals("江苏省 常州市 钟楼区", ((EditText) apply.findViewById(R.id.areaId)).getText().toString());

        for (int lay : new int[]{R.id.identity_front_lay, R.id.identity_back_lay}) {
            apply.findViewById(lay).performClick();
            Stores.pickPhoto(apply);
        }
        Shop.await(() -> apply.findViewById(R.id.identity_front).findViewById(R.id.success).isShown()
                && apply.findViewById(R.id.identity_back).findViewById(R.id.success).isShown());
        // The second upload, for the back photo, is sent with type 3.
        assertEquals("3", Shop.requests("addPhoto.htm").get(1).params.get("type"));

        // the map position: the first fix centres the map, whose point is looked up and returned
        System.setProperty("amap.location", "31.77,119.95,常州市,江苏省常州市钟楼区延陵西路1号");
        // The location property is read when the position screen starts, which is why it is set
        // before this tap.
        apply.findViewById(R.id.img_selectaddr).performClick();
        ShadowActivity.IntentForResult select = shadowOf(apply).getNextStartedActivityForResult();
        AddressSelectActivity position = Robolectric.buildActivity(AddressSelectActivity.class, select.intent).setup().get();
        Shop.await(() -> ((EditText) position.findViewById(R.id.address_edit)).getText().length() > 0);
        position.findViewById(R.id.btn_confirm).performClick();
        // The position screen's result is handed back by hand, as the platform would on return.
        shadowOf(apply).receiveResult(select.intent, shadowOf(position).getResultCode(), shadowOf(position).getResultIntent());
        assertEquals("江苏省常州市钟楼区延陵西路1号", ((EditText) apply.findViewById(R.id.loc_address)).getText().toString());

        apply.findViewById(R.id.submmit).performClick();
        Shop.await(() -> apply.findViewById(R.id.notify_message).isShown());
        assertEquals("附近已有门店", ((TextView) apply.findViewById(R.id.notify_message)).getText().toString());
        Map<String, String> sent = Shop.requests("saveApplyStore.htm").get(0).params;
        assertEquals("320404", sent.get("areaId"));
        assertEquals("李明", sent.get("ower"));
        assertEquals("社区门店", sent.get("reason"));
        assertEquals("p1", sent.get("identity_front_id"));
        assertEquals("p1", sent.get("identity_back_id"));
        // The sent coordinates are compared with GPSUtil.gcj02_To_Bd09 applied to the fix, not
        // with the raw 31.77 and 119.95; latitude is element 0.
        double[] point = GPSUtil.gcj02_To_Bd09(31.77, 119.95);
        assertEquals("" + point[0], sent.get("latitude"));
        assertEquals("" + point[1], sent.get("longitude"));
        // The failed save starts the conflict list with the stores from extral.
        ConflictStoreListActivity conflict = Stores.next(apply, ConflictStoreListActivity.class);
        Stores.awaitText(conflict, "钟楼店");
        assertNotNull(Stores.withText(conflict.getWindow().getDecorView(), "天宁店"));
        Stores.tap(conflict.getWindow().getDecorView(), "钟楼店");
        ShowStoreMapActivity map = Stores.next(conflict, ShowStoreMapActivity.class);
        assertNotNull(Stores.withText(map.findViewById(R.id.map), "钟楼店"));
    }
}
