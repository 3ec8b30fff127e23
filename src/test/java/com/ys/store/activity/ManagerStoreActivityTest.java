/*
 * Drives the store owner's management screens under Robolectric against canned server answers.
 * setUp gives the user a store id, opens the stores tab, waits until the manager button carries
 * that id, taps it, and waits for the dashboard's follower count. Each test then opens one
 * sub-screen from the dashboard and registers the answers that screen needs before the tap that
 * starts it. It performs the owner's steps and checks the parameters recorded for each request,
 * along with toasts or view state.
 */
package com.ys.store.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ys.store.Stores;
import com.ys.user.activity.ActivityQrcodeActivity;
import com.ys.user.activity.IndexMainActivity;

import io.dcloud.H54305372.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The owner's store management, reached from tab 1's 门店管理 when the user has a store. */
@RunWith(RobolectricTestRunner.class)
public class ManagerStoreActivityTest {
    /**
     * The dashboard built in setUp; every test starts from it, and all its requests are expected
     * to carry the store id st1.
     */
    ManagerStoreActivity manager;

    @Before
    public void setUp() {
        // Clears the answers and recorded requests of earlier tests, so each requests(...).get(0)
        // below sees this test's first call.
        Shop.reset();
        // The store_id st1 here is the id that must come back as storeId in every later request.
        Shop.answer("usercenter", JSONObject.parseObject("{\"id\":\"u1\",\"store_id\":\"st1\",\"signup\":false}"));
        // The dashboard counts: attentionUser 12 gives the awaited text 12人关注, and
        // waitConfirmApply 2 gives the confirmApply text checked in the first test.
        Shop.answer("getStoreManagerInfo", JSONObject.parseObject("{\"storeId\":\"st1\",\"storeName\":\"天宁店\",\"attentionUser\":12,\"waitConfirmApply\":2}"));
        IndexMainActivity home = Stores.storesTab("u1");
        View button = Stores.tab(home).findViewById(R.id.manager_store_tv);
        // Tapping before the tag holds st1 would race the usercenter answer, so the test waits for
        // the button to be bound to the store.
        Shop.await(() -> "st1".equals(button.getTag()));
        button.performClick();
        manager = Stores.next(home, ManagerStoreActivity.class);
        // Waiting for the follower text makes sure getStoreManagerInfo has been answered and drawn
        // before any test reads the dashboard.
        Stores.awaitText(manager, "12人关注");
    }

    @Test
    public void dashboardShowsTheStoresCounts() {
        // The info request is keyed by the store id from usercenter, not by the user id u1.
        assertEquals("st1", Shop.requests("getStoreManagerInfo.htm").get(0).params.get("storeId"));
        assertEquals("2", ((TextView) manager.findViewById(R.id.confirmApply)).getText().toString());
    }

    @Test
    public void acceptsABooking() {
        // Two bookings with different status values; 李明 (b2) is awaited as a sign that the whole
        // list is drawn, and 王芳 (b1) is the one opened.
        Shop.answer("getApplyStoreSrvList", "[{\"id\":\"b1\",\"applyuserName\":\"王芳\",\"status\":0,\"apply_time\":\"2026-12-20 15:00\"},"
                + "{\"id\":\"b2\",\"applyuserName\":\"李明\",\"status\":10,\"apply_time\":\"2026-12-21 10:00\"}]");
        Shop.answer("getUsrAppStoreSrvDetail", JSONObject.parseObject("{\"id\":\"b1\",\"applyuserName\":\"王芳\",\"status\":0,\"apply_time\":\"2026-12-20 15:00\",\"number_people\":2}"));
        // The save's message, 已确认, is expected as the latest toast once the detail screen has
        // finished.
        Stores.ok("saveConfirmUserStoreSrv", "已确认");
        manager.findViewById(R.id.confirmApply_lay).performClick();
        ManagerStoreSrvListActivity list = Stores.next(manager, ManagerStoreSrvListActivity.class);
        Stores.awaitText(list, "李明");
        assertEquals("st1", Shop.requests("getApplyStoreSrvList.htm").get(0).params.get("storeId"));
        Stores.tap(list.getWindow().getDecorView(), "王芳");
        ManagerApplyStoreSrvDetailActivity detail = Stores.next(list, ManagerApplyStoreSrvDetailActivity.class);
        // Waits until the detail answer has made the confirm button visible before tapping it.
        Shop.await(() -> detail.findViewById(R.id.confirm_btn).isShown());
        detail.findViewById(R.id.confirm_btn).performClick();
        // Accepts the confirmation dialog opened by the button; the save request is only checked
        // after the screen finishes.
        Stores.confirm();
        Shop.await(detail::isFinishing);
        // Map equality compares the whole parameter map, so the save must carry exactly the
        // booking id b1 and the store id, nothing more.
        assertEquals(Map.of("id", "b1", "storeId", "st1"), Shop.requests("saveConfirmUserStoreSrv.htm").get(0).params);
        assertEquals("已确认", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksAServiceCode() {
        Stores.ok("saveVerificationServiceCode", "核销成功");
        manager.findViewById(R.id.hexiao_lay).performClick();
        VerificationServiceCodeActivity check = Stores.next(manager, VerificationServiceCodeActivity.class);
        // The first submit has an empty code field and must be refused with the 请输入核销码 toast;
        // because get(0) below holds the code, that refused submit sent no request.
        check.findViewById(R.id.submmit).performClick();
        assertEquals("请输入核销码", ShadowToast.getTextOfLatestToast());
        ((EditText) check.findViewById(R.id.serviceCode)).setText("886512");
        check.findViewById(R.id.submmit).performClick();
        Shop.await(check::isFinishing);
        // storeId and serviceCode are the only parameters of the check request.
        assertEquals(Map.of("storeId", "st1", "serviceCode", "886512"), Shop.requests("saveVerificationServiceCode.htm").get(0).params);
        assertEquals("核销成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosesTheServicesOffered() {
        // i1 is already offered (own true) and i2 is not, so ticking i2 should leave both offered.
        Shop.answer("getAllStoreSrvItems", "[{\"id\":\"i1\",\"name\":\"体脂检测\",\"own\":true},{\"id\":\"i2\",\"name\":\"营养咨询\",\"own\":false}]");
        Shop.answer("saveStoreSrvItems", "");
        manager.findViewById(R.id.mendian_service_lay).performClick();
        ManagerStoreSrvItemsActivity items = Stores.next(manager, ManagerStoreSrvItemsActivity.class);
        View nutrition = Stores.awaitText(items, "营养咨询");
        ((View) nutrition.getParent()).findViewById(R.id.checkBox).performClick();
        // The tick saves without a separate save button, so the test waits for exactly one save
        // request.
        Shop.await(() -> Shop.requests("saveStoreSrvItems.htm").size() == 1);
        // item_ids joins the ids of every ticked item with commas in list order: i1 (already
        // owned) plus i2 (just ticked) gives i1,i2.
        assertEquals(Map.of("storeId", "st1", "item_ids", "i1,i2"), Shop.requests("saveStoreSrvItems.htm").get(0).params);
    }

    @Test
    public void uploadsADisplayPhoto() throws Exception {
        // Makes a photo available for the later Stores.pickPhoto step to choose.
        Stores.pickablePhoto();
        Shop.answer("getStoreDisplayInfo", "[{\"imageId\":\"m1\",\"imageUrl\":\"a.png\"},{\"imageId\":\"m2\",\"imageUrl\":\"b.png\"}]");
        // addPhoto answers with id m3, which is the id the new photo carries in the saved list.
        Shop.answer("addPhoto", JSONObject.parseObject("{\"id\":\"m3\"}"));
        Stores.ok("saveStoreDisplayInfo", "保存成功");
        manager.findViewById(R.id.mendian_xingxiang_lay).performClick();
        StoreDisplayInfoActivity photos = Stores.next(manager, StoreDisplayInfoActivity.class);
        ViewGroup shown = photos.findViewById(R.id.image_contain);
        // The two existing photos must be drawn before the add, so the new one lands at child
        // index 2.
        Shop.await(() -> shown.getChildCount() == 2);
        photos.findViewById(R.id.add_image_lay).performClick();
        Stores.pickPhoto(photos);
        // The third child's success marker shows once the upload has been answered.
        Shop.await(() -> shown.getChildAt(2).findViewById(R.id.success).isShown());
        // The upload request is sent with type 3.
        assertEquals("3", Shop.requests("addPhoto.htm").get(0).params.get("type"));
        // Leaving with back is what triggers the display-info save; no save button is tapped.
        photos.onBackPressed();
        Shop.await(photos::isFinishing);
        System.clearProperty("camerasdk.photos");
        assertEquals("st1", Shop.requests("saveStoreDisplayInfo.htm").get(0).params.get("storeId"));
        // imageJson lists each photo's id with its position as a string sequence counted from 0 in
        // display order: m1 gets 0, m2 gets 1, and the uploaded m3 gets 2.
        assertEquals("[{\"id\":\"m1\",\"sequence\":\"0\"},{\"id\":\"m2\",\"sequence\":\"1\"},{\"id\":\"m3\",\"sequence\":\"2\"}]",
                Shop.requests("saveStoreDisplayInfo.htm").get(0).params.get("imageJson"));
    }

    @Test
    public void listsTheFollowers() {
        Shop.answer("getStoreAttentionUserList", "[{\"id\":\"f1\",\"nickName\":\"小张\",\"addTime\":\"2026-12-01\"},{\"id\":\"f2\",\"nickName\":\"小赵\",\"addTime\":\"2026-12-02\"}]");
        manager.findViewById(R.id.user_attention_lay).performClick();
        StoreAttentionMemberListActivity followers = Stores.next(manager, StoreAttentionMemberListActivity.class);
        Stores.awaitText(followers, "小赵");
        assertNotNull(Stores.withText(followers.getWindow().getDecorView(), "关注时间：2026-12-01"));
        // The follower list asks for page 1 first, together with the store id; each row shows
        // addTime after the 关注时间： label.
        assertEquals(Map.of("storeId", "st1", "currentPage", "1"), Shop.requests("getStoreAttentionUserList.htm").get(0).params);
    }

    @Test
    public void managesAnActivityWithItsQrCodeAndParticipants() {
        // Both activities are in registration; 健康讲座 is awaited so the list is fully drawn before
        // 体验日 is tapped.
        Shop.answer("getStoreActivityList", "[{\"id\":\"a1\",\"title\":\"体验日\",\"status\":\"报名中\",\"store_id\":\"st1\"},"
                + "{\"id\":\"a2\",\"title\":\"健康讲座\",\"status\":\"报名中\",\"store_id\":\"st1\"}]");
        Shop.answer("getStoreActivitiyDetail", JSONObject.parseObject("{\"id\":\"a1\",\"title\":\"体验日\",\"status\":\"报名中\",\"store_id\":\"st1\","
                + "\"deadline\":\"2026-12-25\",\"activityTime\":\"2026-12-28\",\"qrcode_image\":\"qr.png\"}"));
        Shop.answer("getStoreActivityUserList", "[{\"id\":\"m1\",\"nickName\":\"小张\"},{\"id\":\"m2\",\"nickName\":\"小赵\"}]");
        Stores.ok("saveCancleActivity", "");
        manager.findViewById(R.id.activity_lay).performClick();
        ManagerActivityIndexListActivity activities = Stores.next(manager, ManagerActivityIndexListActivity.class);
        Stores.awaitText(activities, "健康讲座");
        // The list is requested with status registration.
        assertEquals("registration", Shop.requests("getStoreActivityList.htm").get(0).params.get("status"));
        Stores.tap(activities.getWindow().getDecorView(), "体验日");
        ManagerActivityDetailActivity detail = Stores.next(activities, ManagerActivityDetailActivity.class);
        Stores.awaitText(detail, "报名截止时间：2026-12-25");
        assertNotNull(Stores.withText(detail.getWindow().getDecorView(), "活动时间：2026-12-28"));
        // The detail request names the activity as activityId.
        assertEquals("a1", Shop.requests("getStoreActivitiyDetail.htm").get(0).params.get("activityId"));

        // The header action opens the QR code screen, which shows the activity's title.
        detail.findViewById(R.id.head_operate).performClick();
        ActivityQrcodeActivity qrcode = Stores.next(detail, ActivityQrcodeActivity.class);
        assertNotNull(Stores.withText(qrcode.getWindow().getDecorView(), "体验日"));
        // The member list is also opened from the detail screen, and its request carries the same
        // activityId.
        detail.findViewById(R.id.join_member_lay).performClick();
        StoreActivityMemberListActivity members = Stores.next(detail, StoreActivityMemberListActivity.class);
        Stores.awaitText(members, "小赵");
        assertEquals("a1", Shop.requests("getStoreActivityUserList.htm").get(0).params.get("activityId"));

        detail.findViewById(R.id.cancle_lay).performClick();
        Stores.confirm();
        // After the confirmed cancel succeeds, the cancel row is set to INVISIBLE, and this wait
        // checks for that.
        Shop.await(() -> detail.findViewById(R.id.cancle_lay).getVisibility() == View.INVISIBLE);
        // The cancel request carries only the activity id and the store id.
        assertEquals(Map.of("activityId", "a1", "storeId", "st1"), Shop.requests("saveCancleActivity.htm").get(0).params);
    }
}
