package com.ys.store.activity;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ys.store.Stores;
import com.ys.user.activity.IndexMainActivity;

import io.dcloud.H54305372.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** I1–I7: the owner's store management, reached from tab 1's 门店管理 when the user has a store. */
@RunWith(RobolectricTestRunner.class)
public class ManagerStoreActivityTest {
    ManagerStoreActivity manager;

    @Before
    public void setUp() {
        Shop.reset();
        Shop.answer("usercenter", JSONObject.parseObject("{\"id\":\"u1\",\"store_id\":\"st1\",\"signup\":false}"));
        Shop.answer("getStoreManagerInfo", JSONObject.parseObject("{\"storeId\":\"st1\",\"storeName\":\"天宁店\",\"attentionUser\":12,\"waitConfirmApply\":2}"));
        IndexMainActivity home = Stores.storesTab("u1");
        View button = Stores.tab(home).findViewById(R.id.manager_store_tv);
        Shop.await(() -> "st1".equals(button.getTag()));
        button.performClick();
        manager = Stores.next(home, ManagerStoreActivity.class);
        Stores.awaitText(manager, "12人关注");
    }

    @Test
    public void dashboardShowsTheStoresCounts() {
        assertEquals("st1", Shop.requests("getStoreManagerInfo.htm").get(0).params.get("storeId"));
        assertEquals("2", ((TextView) manager.findViewById(R.id.confirmApply)).getText().toString());
    }

    @Test
    public void acceptsABooking() {
        Shop.answer("getApplyStoreSrvList", "[{\"id\":\"b1\",\"applyuserName\":\"王芳\",\"status\":0,\"apply_time\":\"2026-12-20 15:00\"},"
                + "{\"id\":\"b2\",\"applyuserName\":\"李明\",\"status\":10,\"apply_time\":\"2026-12-21 10:00\"}]");
        Shop.answer("getUsrAppStoreSrvDetail", JSONObject.parseObject("{\"id\":\"b1\",\"applyuserName\":\"王芳\",\"status\":0,\"apply_time\":\"2026-12-20 15:00\",\"number_people\":2}"));
        Shop.raw("saveConfirmUserStoreSrv", "{\"result\":true,\"code\":1,\"message\":\"已确认\",\"data\":\"\"}");
        manager.findViewById(R.id.confirmApply_lay).performClick();
        ManagerStoreSrvListActivity list = Stores.next(manager, ManagerStoreSrvListActivity.class);
        Stores.awaitText(list, "李明");
        assertEquals("st1", Shop.requests("getApplyStoreSrvList.htm").get(0).params.get("storeId"));
        Stores.tap(list.getWindow().getDecorView(), "王芳");
        ManagerApplyStoreSrvDetailActivity detail = Stores.next(list, ManagerApplyStoreSrvDetailActivity.class);
        Shop.await(() -> detail.findViewById(R.id.confirm_btn).isShown());
        detail.findViewById(R.id.confirm_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shop.await(detail::isFinishing);
        assertEquals(Map.of("id", "b1", "storeId", "st1"), Shop.requests("saveConfirmUserStoreSrv.htm").get(0).params);
        assertEquals("已确认", ShadowToast.getTextOfLatestToast());
    }
}
