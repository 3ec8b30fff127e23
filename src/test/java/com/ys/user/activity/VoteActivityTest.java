/*
 * Drives the vote flow end to end against canned server answers: the activity list opened from the
 * menu, the contestant list of the tapped activity, and one contestant's detail page. At each
 * screen it checks both what is shown and the parameters of the request that screen sent. The
 * second case signs out first and checks that a vote tap goes to sign-in and sends no vote.
 */
package com.ys.user.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.ys.tools.MessageNotifyTool;

import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VoteActivityTest {

    @Test
    public void votesForContestantsInTheListAndOnTheirPage() {
        // Clears canned answers and recorded requests from other tests, so every answer below must
        // be registered before the screen that fetches it opens.
        Shop.reset();
        Shop.answer("getVoteActivityList", "[{\"id\":\"71\",\"title\":\"健康达人评选\",\"start_time\":\"2026-12-01 08:00\",\"deadline\":\"2026-12-31 20:00\"},"
                + "{\"id\":\"72\",\"title\":\"减脂之星\"}]");
        Shop.answer("getVoteActivityUserList", "[{\"id\":\"81\",\"nickName\":\"小李\",\"description\":\"爱运动\",\"votingCount\":3,\"voted\":false},"
                + "{\"id\":\"82\",\"nickName\":\"小王\",\"votingCount\":5,\"voted\":false}]");
        Shop.answer("getVoteActivityUserDetail", "{\"id\":\"82\",\"nickName\":\"小王\",\"votingCount\":5,\"voted\":false,\"description\":\"坚持跑步\",\"url\":\"https://shop.example/v/82\"}");
        // The vote answer is a whole response body with result, code and message, and that message
        // is the text the toast and the button later show.
        Shop.raw("saveVoteActivityRegister", "{\"result\":true,\"code\":1,\"message\":\"投票成功\",\"data\":\"\"}");
        JoinVoteActivityListActivity votes = Screens.openMenu("vote_activity", JoinVoteActivityListActivity.class);
        ViewGroup rows = votes.findViewById(R.id.listView);
        Shop.await(() -> Screens.texts(rows).contains("减脂之星|"));
        // Only the date parts of start_time and deadline appear, joined by a dash; the second
        // activity has neither field, so the row waited for above shows its title alone.
        assertTrue(Screens.texts(rows).contains("健康达人评选|活动时间：2026-12-01-2026-12-31|进入投票|"));
        assertEquals("underway", Shop.requests("getVoteActivityList.htm").get(0).params.get("status"));
        rows.getChildAt(0).performClick();

        VoteActivityUserListActivity users = Screens.next(VoteActivityUserListActivity.class);
        ViewGroup people = users.findViewById(R.id.listView);
        Shop.await(() -> Screens.texts(people).contains("小王|"));
        assertEquals("71", Shop.requests("getVoteActivityUserList.htm").get(0).params.get("activityId"));
        people.getChildAt(0).findViewById(R.id.vote_btn).performClick();
        // The row updates in place: votingCount 3 becomes 4, and the button shows the message from
        // the vote response.
        Shop.await(() -> Screens.texts(people.getChildAt(0)).contains("小李|爱运动|4|投票成功|"));
        assertEquals("81", Shop.requests("saveVoteActivityRegister.htm").get(0).params.get("id"));
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());

        people.getChildAt(1).performClick();
        VoteActivityUserDetailActivity detail = Screens.next(VoteActivityUserDetailActivity.class);
        TextView vote = detail.findViewById(R.id.vote_btn);
        Shop.await(() -> Screens.texts(detail.getWindow().getDecorView()).contains("坚持跑步|"));
        assertTrue(Screens.texts(detail.getWindow().getDecorView()).contains("小王|5|坚持跑步|为TA投票|"));
        assertEquals("82", Shop.requests("getVoteActivityUserDetail.htm").get(0).params.get("registerId"));
        vote.performClick();
        Shop.await(() -> "投票成功".equals(vote.getText().toString()));
        assertFalse(vote.isEnabled());
        // Requests are recorded in order, so index 1 is the vote from the detail page and index 0
        // is the earlier vote from the list.
        assertEquals("82", Shop.requests("saveVoteActivityRegister.htm").get(1).params.get("id"));
        // The list row for the same contestant also changes, so a vote made on the detail page
        // reaches the list screen underneath it.
        Shop.await(() -> Screens.texts(people.getChildAt(1)).contains("投票成功|"));
    }

    @Test
    public void signedOutVoteAsksForSignIn() {
        Shop.reset();
        // Clearing the uid puts the app in the signed-out state; the list is then built directly
        // with an activityId extra instead of through the menu.
        MessageNotifyTool.setUid("");
        Shop.answer("getVoteActivityUserList", "[{\"id\":\"81\",\"nickName\":\"小李\"},{\"id\":\"82\",\"nickName\":\"小王\"}]");
        VoteActivityUserListActivity users = Robolectric.buildActivity(VoteActivityUserListActivity.class,
                new Intent().putExtra("activityId", "71")).setup().get();
        ViewGroup people = users.findViewById(R.id.listView);
        Shop.await(() -> people.getChildCount() == 2);
        people.getChildAt(1).findViewById(R.id.vote_btn).performClick();
        Screens.started(UserSignInOrUpActivity.class);
        // No vote request may go out while signed out.
        assertTrue(Shop.requests("saveVoteActivityRegister.htm").isEmpty());
    }
}
