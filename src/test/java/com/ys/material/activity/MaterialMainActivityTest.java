/*
 * Tests the material section under Robolectric. The main pager's followed, timeline, hot, topic
 * and category pages are browsed first. A material's detail then gets likes, follows, collects, a
 * viewer and downloads in both picture modes. Further tests cover search with a date range, the
 * user's own materials with delete, review and a failed-load retry, followed authors and an
 * author's page, collected photos, and publishing with a picked photo. setUp resets Shop, signs in
 * and stubs the categories, profile, unread count, support and the recommend and followed lists.
 * Helpers open the main screen once its pager has an adapter and reach a page's list through the
 * adapter.
 */
package com.ys.material.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ys.store.Stores;
import com.ys.user.activity.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaterialMainActivityTest {
    /**
     * Two photos with small, high and original URLs. f1 is uncollected with 3 collects and 5
     * downloads, and collecting it is expected to show 4. f2 is collected with 1 and 2. The
     * collected screen shows them as 收藏 |3|下载 |5|收藏 |1|下载 |2|.
     */
    static final String FILES = "[{\"id\":\"f1\",\"url\":\"a.jpg\",\"high_url\":\"a-hd.jpg\",\"original_url\":\"a-orig.jpg\",\"collect\":3,\"down_count\":5,\"collected\":false},"
            + "{\"id\":\"f2\",\"url\":\"b.jpg\",\"high_url\":\"b-hd.jpg\",\"original_url\":\"b-orig.jpg\",\"collect\":1,\"down_count\":2,\"collected\":true}]";

    @Before
    public void setUp() {
        Shop.reset();
        Screens.signIn();
        // Two categories follow four fixed pages (followed, timeline, hot, topics), so the pager
        // has 6 pages: c1 is at index 4 and 人物 at index 5.
        Shop.answer("getMaterialCategoryList", "[{\"id\":\"c1\",\"cat_name\":\"风景\"},{\"id\":\"c2\",\"cat_name\":\"人物\"}]");
        Shop.answer("getMyMaterialInfo", "{\"avatar\":\"me.jpg\",\"user_name\":\"我\",\"fans\":4,\"attention\":2}");
        Shop.answer("getUnReadedCount", "3");
        Shop.answer("saveSupportMaterial", "");
        // Served to the timeline page at index 1, which is expected to read 春天|小红|2|夏天|小明|5|.
        Shop.answer("getRecommendMaterialList", "[{\"id\":\"m1\",\"title\":\"春天\",\"suport\":2,\"user_name\":\"小红\",\"addTime\":1765000000000},"
                + "{\"id\":\"m2\",\"title\":\"夏天\",\"suport\":5,\"user_name\":\"小明\",\"addTime\":1765000000000}]");
        // Served to the followed page at index 0; liking m3 takes its suport from 1 to 2.
        Shop.answer("getAttentionMaterialList", "[{\"id\":\"m3\",\"title\":\"秋天\",\"suport\":1,\"user_name\":\"小张\",\"addTime\":1765000000000,\"files\":" + FILES + "},"
                + "{\"id\":\"m4\",\"title\":\"冬天\",\"suport\":0,\"user_name\":\"小李\",\"addTime\":1765000000000,\"files\":[]}]");
    }

    @After
    public void tearDown() {
        // Cleared here as well as inside publishesWithAPhoto, so a failure partway through leaves
        // no photo path for later tests.
        System.clearProperty("camerasdk.photos");
    }

    /**
     * The pager adapter is awaited because the page helpers below fail while it is still null.
     */
    static MaterialMainActivity open() {
        MaterialMainActivity main = Screens.openMenu("pic_material", MaterialMainActivity.class);
        Shop.await(() -> ((ViewPager) main.findViewById(R.id.pager)).getAdapter() != null);
        return main;
    }

    static RecyclerView list(View page) {
        return page.findViewById(R.id.stickyNavLayout_scorllView);
    }

    /**
     * Takes the page's fragment from the FragmentStatePagerAdapter's getItem and looks up its
     * list. getView is null until that page's view exists, so only pages the pager has already
     * created can be read.
     */
    static RecyclerView list(android.support.v7.app.AppCompatActivity screen, int page) {
        android.support.v4.view.PagerAdapter pages = ((ViewPager) screen.findViewById(R.id.pager)).getAdapter();
        return list(((android.support.v4.app.FragmentStatePagerAdapter) pages).getItem(page).getView());
    }



    @Test
    public void browsesTimelineFollowedHotAndCategories() {
        MaterialMainActivity main = open();
        ViewPager pager = main.findViewById(R.id.pager);
        // Four fixed pages plus two categories.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("人物", pager.getAdapter().getPageTitle(5));
        RecyclerView timeline = list(main, 1);
        Shop.await(() -> timeline.getChildCount() == 2);
        // Screens.texts ends every text with '|', so two rows of title, author and likes give this
        // string.
        assertEquals("春天|小红|2|夏天|小明|5|", Screens.texts(timeline));

        pager.setCurrentItem(0);
        RecyclerView followed = list(main, 0);
        Shop.await(() -> followed.getChildCount() > 0);
        // Liking the first followed item, m3, is expected to raise its count from 1 to 2 and send
        // id m3.
        followed.getChildAt(0).findViewById(R.id.support_lay).performClick();
        Shop.await(() -> ((TextView) followed.getChildAt(0).findViewById(R.id.support)).getText().toString().equals("2"));
        assertEquals("m3", Shop.requests("saveSupportMaterial.htm").get(0).params.get("id"));

        Shop.answer("getHotMaterialList", "[{\"id\":\"m5\",\"title\":\"热图\",\"user_name\":\"甲\"},{\"id\":\"m6\",\"title\":\"热图二\",\"user_name\":\"乙\"}]");
        // Each page's answer is set before the pager moves to it, so the page's first load gets
        // that answer.
        pager.setCurrentItem(2);
        Shop.await(() -> list(main, 2).getChildCount() == 2);
        Shop.answer("getMaterialSubList", "[{\"id\":\"t1\",\"title\":\"春日专题\"},{\"id\":\"t2\",\"title\":\"夏日专题\"}]");
        Shop.answer("getSubMaterialList", "[{\"id\":\"m9\",\"title\":\"荷花\"},{\"id\":\"m10\",\"title\":\"西瓜\"}]");
        pager.setCurrentItem(3);
        Shop.await(() -> list(main, 3).getChildCount() == 2);
        // Tapping the second topic, t2, opens the topic screen titled 夏日专题, which requests its
        // works with sub_id t2.
        list(main, 3).getChildAt(1).performClick();
        SubMaterialListActivity topic = Screens.next(SubMaterialListActivity.class);
        RecyclerView works = topic.findViewById(R.id.listView);
        Shop.await(() -> works.getChildCount() == 2);
        assertEquals("夏日专题", ((TextView) topic.findViewById(R.id.head_title)).getText().toString());
        assertEquals("t2", Shop.requests("getSubMaterialList.htm").get(0).params.get("sub_id"));
        Shop.answer("getCatMaterialList", "[{\"id\":\"m7\",\"title\":\"山\"},{\"id\":\"m8\",\"title\":\"水\"}]");
        pager.setCurrentItem(4);
        RecyclerView cat = list(main, 4);
        Shop.await(() -> cat.getChildCount() == 2);
        // Page 4 is the first category, so its list asks for cat_id c1.
        assertEquals("c1", Shop.requests("getCatMaterialList.htm").get(0).params.get("cat_id"));
        cat.getChildAt(1).performClick();
        // The second category item, m8, is expected to start the detail with materialId m8.
        assertEquals("m8", shadowOf(main).getNextStartedActivity().getStringExtra("materialId"));
    }

    @Test
    public void detailLikesFollowsCollectsAndDownloadsInBothModes() {
        // High URLs are pointed at Shop's server under img/, and a-hd and b-hd get raw bodies, so
        // the downloads below fetch through Shop.
        String img = Shop.SERVER.url() + "img/";
        Shop.raw("a-hd", "A");
        Shop.raw("b-hd", "B");
        Shop.answer("getMaterialDetail", "{\"id\":\"m1\",\"title\":\"春天\",\"user_id\":\"9\",\"suport\":2,\"supported\":false,\"down_count\":4,\"files\":"
                + FILES.replace("a-hd.jpg", img + "a-hd.jpg").replace("b-hd.jpg", img + "b-hd.jpg") + "}");
        Shop.answer("getUserMaterialInfo", "{\"user_name\":\"小红\",\"attentioned\":false}");
        Shop.answer("saveAttentionMaterialUser", "true");
        Shop.answer("saveCollectMaterialAccessory", "true");
        Shop.answer("saveDownloadMaterial", "");
        Shop.answer("saveDownloadMaterialAccessory", "");
        // Storage permissions are granted before the screens open, as the downloads need them.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MaterialMainActivity main = open();
        RecyclerView timeline = list(main, 1);
        Shop.await(() -> timeline.getChildCount() == 2);
        timeline.getChildAt(0).performClick();
        MaterialDetailActivity detail = Screens.next(MaterialDetailActivity.class);
        TextView follow = detail.findViewById(R.id.attention_btn);
        Shop.await(() -> ((TextView) detail.findViewById(R.id.user_name)).getText().toString().equals("小红"));
        assertEquals("m1", Shop.requests("getMaterialDetail.htm").get(0).params.get("id"));
        assertEquals("+关注", follow.getText().toString());
        // The label shows down_count 4; the test expects 6 once both downloads below have
        // finished.
        assertEquals("专辑下载 • 4", ((TextView) detail.findViewById(R.id.down_tv)).getText().toString());
        core.windget.ExGridView files = detail.findViewById(R.id.stickyNavLayout_scorllView);
        assertEquals(2, files.getChildCount());

        // Liking moves suport from 2 to 3.
        detail.findViewById(R.id.support_lay).performClick();
        Shop.await(() -> ((TextView) detail.findViewById(R.id.support)).getText().toString().equals("赞 • 3"));
        follow.performClick();
        Shop.await(() -> follow.getText().toString().equals("已关注"));
        assertEquals("9", Shop.requests("saveAttentionMaterialUser.htm").get(0).params.get("att_id"));
        files.getChildAt(0).findViewById(R.id.collect_lay).performClick();
        Shop.await(() -> "4".equals(((TextView) files.getChildAt(0).findViewById(R.id.collect_tv)).getText().toString()));
        // f1 is uncollected, and its collect request is expected to carry type 0, with the count
        // going from 3 to 4.
        assertEquals("0", Shop.requests("saveCollectMaterialAccessory.htm").get(0).params.get("type"));

        // Tapping the second photo opens the viewer on 2 of 2.
        files.getChildAt(1).performClick();
        android.app.Dialog viewer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.news_image_gallery_indicator)).getText().toString());
        viewer.dismiss();
        // The first switch turns the mode label to 小图模式, and the grid is awaited again at two
        // children before its rows are used.
        detail.findViewById(R.id.pic_change_lay).performClick();
        assertEquals("小图模式", ((TextView) detail.findViewById(R.id.pic_change_tv)).getText().toString());
        Shop.await(() -> files.getChildCount() == 2);
        files.getChildAt(1).findViewById(R.id.down_lay).performClick();
        // The single download of f2 is awaited before the mode is switched back.
        awaitDownload("saveDownloadMaterialAccessory.htm", 1);
        assertEquals("f2", Shop.requests("saveDownloadMaterialAccessory.htm").get(0).params.get("id"));
        detail.findViewById(R.id.pic_change_lay).performClick();
        assertEquals("大图模式", ((TextView) detail.findViewById(R.id.pic_change_tv)).getText().toString());
        detail.findViewById(R.id.down_lay).performClick();
        // The album download is awaited at two saveDownloadMaterial requests; the count is
        // compared exactly, so sending more or fewer never satisfies the wait.
        awaitDownload("saveDownloadMaterial.htm", 2);
        Shop.await(() -> ((TextView) detail.findViewById(R.id.down_tv)).getText().toString().equals("专辑下载 • 6"));
    }

    /** Waits for the download that the tap started: its progress dialog closed on "下载完成", its count request sent. */
    static void awaitDownload(String request, int sent) {
        // Takes the latest dialog when called, so it must run right after the tap that opens the
        // progress dialog; one opened later would not be tracked.
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Shop.await(() -> !progress.isShowing() && "下载完成".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                && Shop.requests(request).size() == sent);
    }

    @Test
    public void searchesWithADateRange() {
        Shop.answer("getSearchMaterialList", "[{\"id\":\"m1\",\"title\":\"春天\"},{\"id\":\"m2\",\"title\":\"春雨\"}]");
        MaterialMainActivity main = open();
        main.findViewById(R.id.search_edit).performClick();
        MaterialSearchResultActivity search = Screens.next(MaterialSearchResultActivity.class);
        RecyclerView found = search.findViewById(R.id.listView);
        Shop.await(() -> found.getChildCount() == 2); // the screen's first list, so that the search is the second request
        ((TextView) search.findViewById(R.id.search_edit)).setText("春");
        search.findViewById(R.id.tv_search).performClick();
        Shop.await(() -> Shop.requests("getSearchMaterialList.htm").size() == 2 && found.getChildCount() == 2);
        // The keyword request is the second one, after the screen's first list.
        assertEquals("春", Shop.requests("getSearchMaterialList.htm").get(1).params.get("keyWord"));

        comm.mike.expandtabview.ExpandTabView tabs = search.findViewById(R.id.expandtab_view);
        tabs.getChildAt(0).performClick();
        View menu = tabs.getPopupWindow().getContentView();
        // For each of the begin and end fields, the test opens the picker, sets a day and confirms
        // it.
        for (int id : new int[]{R.id.time_begin, R.id.time_end}) {
            menu.findViewById(id).performClick();
            android.app.Dialog pick = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            java.util.Calendar day = java.util.Calendar.getInstance();
            // Calendar months start at 0, so 10 is November: begin is 2026-11-01 and end is
            // 2026-11-30, both at midnight, matching stime and etime below.
            day.set(2026, 10, id == R.id.time_begin ? 1 : 30, 0, 0, 0);
            ((core.timepicker.DatePicker) pick.findViewById(R.id.dateTimePicker)).setCalendar(day);
            pick.findViewById(R.id.positiveButton).performClick();
        }
        menu.findViewById(R.id.btn_commplete).performClick();
        Shop.await(() -> Shop.requests("getSearchMaterialList.htm").size() == 3);
        // The third search request carries both dates and keeps the keyword 春.
        java.util.Map<String, String> sent = Shop.requests("getSearchMaterialList.htm").get(2).params;
        assertEquals("2026-11-01 00:00:00", sent.get("stime"));
        assertEquals("2026-11-30 00:00:00", sent.get("etime"));
        assertEquals("春", sent.get("keyWord"));
    }

    /**
     * Two groups: m1 holding both FILES photos and m2 holding none. The review test opens m2 from
     * the second row.
     */
    static final String GROUPS = "[{\"material_id\":\"m1\",\"title\":\"春天\",\"pub_time\":\"2026-11-01\",\"yearStr\":\"2026\",\"mdStr\":\"11-01\",\"accessorys\":" + FILES + "},"
            + "{\"material_id\":\"m2\",\"title\":\"夏天\",\"pub_time\":\"2026-11-02\",\"yearStr\":\"2026\",\"mdStr\":\"11-02\",\"accessorys\":[]}]";

    @Test
    public void myMaterialsDeleteAndReview() {
        Shop.answer("getMyMaterialAccessory", GROUPS);
        Shop.answer("saveDeleteMaterial", "");
        Shop.answer("getMaterialReview", "{\"title\":\"夏天\",\"pub_time\":\"2026-11-02\",\"review_status\":\"审核失败\",\"review_info\":\"图片不清晰\",\"accessorys\":" + FILES + "}");
        MaterialMainActivity main = open();
        main.findViewById(R.id.header_image).performClick();
        MaterialInfoActivity info = Screens.next(MaterialInfoActivity.class);
        RecyclerView mine = info.findViewById(R.id.stickyNavLayout_scorllView);
        Shop.await(() -> mine.getChildCount() == 2 && ((TextView) info.findViewById(R.id.fans)).getText().toString().equals("4"));
        // The own-materials screen asks for type 2; the fans value 4 comes from getMyMaterialInfo
        // in setUp.
        assertEquals("2", Shop.requests("getMyMaterialAccessory.htm").get(0).params.get("type"));
        // Delete asks for confirmation; pressing the AlertDialog's positive button is expected to
        // send id m1 and drop the list from 2 items to 1.
        mine.getChildAt(0).findViewById(R.id.del_btn).performClick();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Shop.await(() -> mine.getAdapter().getItemCount() == 1);
        assertEquals("m1", Shop.requests("saveDeleteMaterial.htm").get(0).params.get("id"));

        info.findViewById(R.id.manager_lay).performClick();
        MaterialManagerActivity manager = Screens.next(MaterialManagerActivity.class);
        ViewPager pager = manager.findViewById(R.id.pager);
        // The manager's page 1 is expected to request type -1 and list both groups.
        pager.setCurrentItem(1);
        RecyclerView failed = list(manager, 1);
        Shop.await(() -> failed.getChildCount() == 2);
        assertTrue(Shop.requests("getMyMaterialAccessory.htm").stream().anyMatch(r -> "-1".equals(r.params.get("type"))));
        // The second group, m2, opens its review, which shows the failure reason and the two
        // photos from the review answer.
        failed.getChildAt(1).performClick();
        MaterialReviewInfoActivity review = Screens.next(MaterialReviewInfoActivity.class);
        TextView reason = review.findViewById(R.id.review_info);
        Shop.await(() -> reason.getText().toString().equals("图片不清晰"));
        assertEquals("m2", Shop.requests("getMaterialReview.htm").get(0).params.get("material_id"));
        assertEquals(2, ((ViewGroup) review.findViewById(R.id.photos)).getChildCount());
    }

    @Test
    public void aFailedFirstLoadOfMyManagedMaterialsOffersARetry() {
        // The failure envelope's message 服务器忙 is expected to appear on the manager screen as a
        // tappable retry.
        Shop.raw("getMyMaterialAccessory", "{\"result\":false,\"code\":-1,\"message\":\"服务器忙\",\"data\":\"\"}");
        mine().findViewById(R.id.manager_lay).performClick();
        MaterialManagerActivity manager = Screens.next(MaterialManagerActivity.class);
        Shop.await(() -> Stores.withText(manager.getWindow().getDecorView(), "服务器忙") != null);
        Shop.answer("getMyMaterialAccessory", GROUPS);
        // The answer is replaced before the tap, so the retried load gets GROUPS and the first
        // page fills with two rows.
        Stores.tap(manager.getWindow().getDecorView(), "服务器忙");
        RecyclerView passed = list(manager, 0);
        Shop.await(() -> passed.getChildCount() == 2);
    }

    /**
     * Opens the main screen and then the user's own page through the header image.
     */
    static MaterialInfoActivity mine() {
        MaterialMainActivity main = open();
        main.findViewById(R.id.header_image).performClick();
        return Screens.next(MaterialInfoActivity.class);
    }

    @Test
    public void followedAuthorsAndAnAuthorsPage() {
        Shop.answer("getMaterialAttUserList", "[{\"user_id\":\"9\",\"user_name\":\"小红\"},{\"user_id\":\"8\",\"user_name\":\"小明\"}]");
        // With this answer, tapping 小明's button is expected to show +关注 and send att_id 8 with
        // type 1.
        Shop.answer("saveAttentionMaterialUser", "false");
        MaterialInfoActivity info = mine();
        info.findViewById(R.id.attention_lay).performClick();
        MaterialAttentionUserListActivity authors = Screens.next(MaterialAttentionUserListActivity.class);
        RecyclerView people = authors.findViewById(R.id.listView);
        Shop.await(() -> people.getChildCount() == 2);
        // Both followed authors start with 取消关注.
        assertEquals("小红|取消关注|小明|取消关注|", Screens.texts(people));
        people.getChildAt(1).findViewById(R.id.atten_btn).performClick();
        Shop.await(() -> Screens.texts(people).equals("小红|取消关注|小明|+关注|"));
        assertEquals("8", Shop.requests("saveAttentionMaterialUser.htm").get(0).params.get("att_id"));
        assertEquals("1", Shop.requests("saveAttentionMaterialUser.htm").get(0).params.get("type"));

        Shop.answer("getMaterialDetail", "{\"id\":\"m1\",\"title\":\"春天\",\"user_id\":\"9\",\"supported\":true,\"files\":[]}");
        Shop.answer("getUserMaterialInfo", "{\"user_name\":\"小红\",\"fans\":12,\"attentioned\":true}");
        Shop.answer("getUserMaterialAccessory", GROUPS);
        // The detail is built directly with a materialId extra instead of being reached through
        // the timeline.
        MaterialDetailActivity detail = Robolectric.buildActivity(MaterialDetailActivity.class,
                new Intent().putExtra("materialId", "m1")).setup().get();
        Shop.await(() -> ((TextView) detail.findViewById(R.id.user_name)).getText().length() > 0);
        detail.findViewById(R.id.header_image).performClick();
        UserMaterialInfoActivity author = Screens.next(UserMaterialInfoActivity.class);
        RecyclerView works = author.findViewById(R.id.stickyNavLayout_scorllView);
        Shop.await(() -> works.getChildCount() == 2 && ((TextView) author.findViewById(R.id.fans)).getText().toString().equals("12"));
        // The author's page asks for works by toUserId 9, the user_id from the detail answer.
        assertEquals("9", Shop.requests("getUserMaterialAccessory.htm").get(0).params.get("toUserId"));
        TextView follow = author.findViewById(R.id.attention_btn);
        // attentioned true shows 已关注, and tapping uses the false answer set earlier to flip it to
        // +关注.
        assertEquals("已关注", follow.getText().toString());
        follow.performClick();
        Shop.await(() -> follow.getText().toString().equals("+关注"));
    }

    @Test
    public void collectedPhotosDownload() {
        // Only a-hd.jpg is pointed at Shop's server, because only f1 is downloaded here.
        Shop.answer("getCollectMaterialAccessory", FILES.replace("a-hd.jpg", Shop.SERVER.url() + "img/a-hd.jpg"));
        Shop.raw("a-hd", "A");
        Shop.answer("saveDownloadMaterialAccessory", "");
        MaterialInfoActivity info = mine();
        info.findViewById(R.id.collect_lay).performClick();
        MaterialCollectActivity collected = Screens.next(MaterialCollectActivity.class);
        RecyclerView photos = collected.findViewById(R.id.listView);
        Shop.await(() -> photos.getChildCount() == 2);
        // Collect and download counts of the two FILES photos, 3 and 5, then 1 and 2, each text
        // ending in '|'.
        assertEquals("收藏 |3|下载 |5|收藏 |1|下载 |2|", Screens.texts(photos));
        photos.getChildAt(0).findViewById(R.id.down_lay).performClick();
        awaitDownload("saveDownloadMaterialAccessory.htm", 1);
        assertEquals("f1", Shop.requests("saveDownloadMaterialAccessory.htm").get(0).params.get("id"));
    }

    @Test
    public void publishesWithAPhoto() throws Exception {
        // Three bytes are enough for a photo file whose path goes into the camerasdk.photos
        // property; the property is cleared right after the picker's result is delivered.
        java.io.File photo = java.io.File.createTempFile("spring", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        System.setProperty("camerasdk.photos", photo.getAbsolutePath());
        Shop.answer("getMaterialConfig", "{\"write_material_note\":\"请上传原创图片\"}");
        Shop.answer("addPhoto", "{\"id\":\"a9\",\"url\":\"a9.jpg\"}");
        Shop.answer("saveMaterialNew", "");
        MaterialMainActivity main = open();
        main.findViewById(R.id.write_btn).performClick();
        WriteMaterialActivity write = Screens.next(WriteMaterialActivity.class);
        Shop.await(() -> ((TextView) write.findViewById(R.id.write_material_note)).getText().toString().equals("请上传原创图片"));
        // Submitting with no description is refused with a toast, and no save request is sent.
        write.findViewById(R.id.submmit_btn).performClick();
        assertEquals("请填写简单的描述", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(Shop.requests("saveMaterialNew.htm").isEmpty());

        write.findViewById(R.id.add_image).performClick();
        // add_image starts the picker for a result. The test builds the picker from that intent
        // and hands its result code and intent back to the write screen.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(write).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(com.muzhi.camerasdk.PhotoPickActivity.class, pick.intent).setup().get();
        shadowOf(write).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        System.clearProperty("camerasdk.photos");
        ViewGroup images = write.findViewById(R.id.image_contain);
        // The first child's bean takes the id a9 from the addPhoto answer, and the container then
        // holds two children.
        Shop.await(() -> "a9".equals(((com.ys.view.DelImageview) images.getChildAt(0)).getBean().getId()));
        assertEquals(2, images.getChildCount());
        ((TextView) write.findViewById(R.id.content)).setText("春天的花");
        write.findViewById(R.id.submmit_btn).performClick();
        Shop.await(() -> write.isFinishing());
        java.util.Map<String, String> sent = Shop.requests("saveMaterialNew.htm").get(0).params;
        assertEquals("春天的花", sent.get("title"));
        // accJson lists the uploaded a9 with an empty video_id.
        assertEquals("[{\"accessory_id\":\"a9\",\"video_id\":\"\"}]", sent.get("accJson"));
    }
}
