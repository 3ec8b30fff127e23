/*
 * Walks the points lottery from the server menu through canned shop replies: the home menu opens
 * the lottery list with the user's point info, a row's enter button starts the draw page, and the
 * header opens the prize records. Every reply is registered before the screen is built, so the
 * first loads find them.
 */
package com.ys.user.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ys.tools.MessageNotifyTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.H54305372.R;
import testing.Shop;

import static com.ys.user.Screens.homeMenu;
import static com.ys.user.Screens.next;
import static com.ys.user.Screens.shows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The points lottery from the server menu lottery_activity, a draw's page and my prizes. */
@RunWith(RobolectricTestRunner.class)
public class LotteryIndexActivityTest {

    @Test
    public void lotteriesOpenTheirDrawAndMyPrizesAreListed() {
        Shop.reset();
        MessageNotifyTool.setShowAgreementProtocol(true);
        // The uid is set before the home screen is built, together with the agreement flag above.
        MessageNotifyTool.setUid("u1");
        Shop.answer("getMyPointRecordInfo", "{\"nickName\":\"小王\",\"mobile\":\"13800001111\",\"prize_chance\":3}");
        Shop.answer("getLotteryActivityList", "[{\"id\":\"l1\",\"title\":\"新年大转盘\",\"joinCount\":12,\"lottery_url\":\"http://shop.test/l1\"},"
                + "{\"id\":\"l2\",\"title\":\"周末抽奖\",\"joinCount\":5,\"lottery_url\":\"http://shop.test/l2\"}]");
        Shop.answer("getLotteryActivityRecod", "[{\"id\":\"r1\",\"titleTag\":\"一等奖\",\"title\":\"保温杯\"},{\"id\":\"r2\",\"titleTag\":\"三等奖\",\"title\":\"雨伞\"}]");
        LotteryIndexActivity lottery = homeMenu("lottery_activity", LotteryIndexActivity.class);
        shows(lottery, "抽奖活动|", "我的中奖|", "小王|", "3次 |", "新年大转盘|", "参与度 12|", "周末抽奖|", "参与度 5|");
        // Paging of the lottery list starts at page 1, not 0.
        assertEquals("1", Shop.requests("getLotteryActivityList.htm").get(0).params.get("currentPage"));

        ((RecyclerView) lottery.findViewById(R.id.listView)).getChildAt(1).findViewById(R.id.enter_tv).performClick();
        // Child 1 is the second lottery, so the started draw page must carry that lottery's
        // lottery_url as the only entry of the url string array.
        Intent draw = shadowOf(lottery).getNextStartedActivity();
        assertEquals(PayWebUrlActivity.class.getName(), draw.getComponent().getClassName());
        assertArrayEquals(new String[]{"http://shop.test/l2"}, draw.getStringArrayExtra("url"));

        // parentGroup is the tap target that opens the prize records.
        lottery.findViewById(R.id.parentGroup).performClick();
        LotteryRecordListActivity prizes = next(lottery, LotteryRecordListActivity.class);
        shows(prizes, "一等奖 保温杯|", "三等奖 雨伞|");
        // The prize records are requested with an empty activityId rather than the id of a
        // lottery.
        assertEquals("", Shop.requests("getLotteryActivityRecod.htm").get(0).params.get("activityId"));
    }
}
