/*
 * Covers the Me tab's bookings list and cancelling a booking from its detail screen, with replies
 * set up before each test. The list opens from the parent of the booking icon, the detail opens by
 * tapping a store name, and the cancel request goes out only after the prompt is confirmed. After
 * that the detail finishes, a toast shows the server message and the list shows the new status.
 */
package com.ys.user.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ys.store.Stores;
import com.ys.tools.MessageNotifyTool;

import io.dcloud.H54305372.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Me → 我的预约 lists the user's bookings; one is opened and cancelled. */
@RunWith(RobolectricTestRunner.class)
public class MyApplyStoreSrvListActivityTest {

    @Before
    public void setUp() {
        Shop.reset();
        // usercenter is answered with a parsed JSONObject rather than a string.
        Shop.answer("usercenter", JSONObject.parseObject("{\"id\":\"u1\",\"mobile\":\"13800001111\",\"signup\":false}"));
        // Status is a raw code; the test checks only that 30 renders as 已完成.
        Shop.answer("getMyApplyStoreSrvList", "[{\"id\":\"b1\",\"store_name\":\"福田店\",\"status\":0,\"apply_time\":\"2026-12-20 15:00\"},"
                + "{\"id\":\"b2\",\"store_name\":\"南山店\",\"status\":30,\"apply_time\":\"2026-12-01 10:00\"}]");
        Shop.answer("getMyApplyStoreSrvDetail", JSONObject.parseObject("{\"id\":\"b1\",\"store_name\":\"福田店\",\"status\":0,"
                + "\"apply_time\":\"2026-12-20 15:00\",\"number_people\":2,\"remark\":\"下午到\"}"));
        // The success message given here is the text later expected in the toast.
        Stores.ok("saveCancleApplyStoreSrv", "已取消预约");
    }

    @Test
    public void listsTheBookingsAndCancelsOne() {
        MessageNotifyTool.setShowAgreementProtocol(true);
        MessageNotifyTool.setUid("u1");
        IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(4);
        // Runs pending main-thread work so the Me tab is in place before its icon's parent is
        // tapped.
        ShadowLooper.idleMainLooper();
        ((View) home.findViewById(R.id.image_wdyy_btn).getParent()).performClick();
        MyApplyStoreSrvListActivity list = Stores.next(home, MyApplyStoreSrvListActivity.class);
        Stores.awaitText(list, "南山店");
        assertNotNull(Stores.withText(list.getWindow().getDecorView(), "已完成"));
        // List paging starts at page 1.
        assertEquals("1", Shop.requests("getMyApplyStoreSrvList.htm").get(0).params.get("currentPage"));

        Stores.tap(list.getWindow().getDecorView(), "福田店");
        MyApplyStoreSrvDetailActivity detail = Stores.next(list, MyApplyStoreSrvDetailActivity.class);
        // The detail shows apply_time after the 到店时间: label.
        Stores.awaitText(detail, "到店时间:2026-12-20 15:00");
        // The detail request carries the id of the tapped booking.
        assertEquals("b1", Shop.requests("getMyApplyStoreSrvDetail.htm").get(0).params.get("id"));
        detail.findViewById(R.id.cancle_btn).performClick();
        // Confirms the cancel prompt.
        Stores.confirm();
        // The detail finishing is the sign that the cancel completed.
        Shop.await(detail::isFinishing);
        assertEquals("b1", Shop.requests("saveCancleApplyStoreSrv.htm").get(0).params.get("id"));
        assertEquals("已取消预约", ShadowToast.getTextOfLatestToast());
        // The list must show 已取消 once pending main-thread work has run, even though its stubbed
        // list reply still has status 0.
        ShadowLooper.idleMainLooper();
        assertNotNull(Stores.withText(list.getWindow().getDecorView(), "已取消"));
    }
}
