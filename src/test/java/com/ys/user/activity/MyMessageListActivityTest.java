/*
 * Follows messages from the Me tab's message icon: the type list, the messages of one type,
 * opening a plain message and a link message, and deleting one by its slide button. Three small
 * helpers build JSON rows, wait until a list shows a given row count, and read a row's text by
 * view id. Each step waits on the list's child count, because rows are bound only after the
 * background load.
 */
package com.ys.user.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ys.user.MeTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;

/** The message types, one type's messages, reading, link messages and deleting, from the Me tab's message icon. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageListActivityTest {

    /**
     * Builds a JSON object from alternating key and value arguments, so row("a", "1") gives
     * {"a":"1"}; an odd count throws on pairs[i + 1].
     */
    static JSONObject row(String... pairs) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) o.put(pairs[i], pairs[i + 1]);
        return o;
    }

    /**
     * Waits until the list shows exactly this many rows; it serves after a load and after a delete
     * shrinks the list.
     */
    static RecyclerView list(android.app.Activity screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.listView);
        Shop.await(() -> list.getChildCount() == rows);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void readsOpensLinksAndDeletesMessages() {
        Shop.answer("usercenter", MeTab.member());
        Shop.answer("getUserMessageTypeList", new JSONArray()
                .fluentAdd(row("name", "system", "value", "系统消息", "description", "最新通知", "unReadMsg", "1"))
                .fluentAdd(row("name", "order", "value", "订单消息", "description", "已发货", "unReadMsg", "2")));
        Shop.answer("getMyMessageList", new JSONArray()
                .fluentAdd(row("id", "m1", "title", "您的订单已发货", "description", "顺丰 SF123", "addTime", "2026-12-01 10:00"))
                .fluentAdd(row("id", "m2", "title", "双十二活动", "description", "点击查看", "linkUrl", "http://shop.test/sale")));
        // Read and delete calls get empty replies, because the test checks only what they send.
        Shop.answer("saveReadMyMessage", "");
        Shop.answer("saveDeleteMyMessage", "");
        new MeTab().view(R.id.message_lay).performClick();

        NotificationActivity types = Screens.next(NotificationActivity.class);
        RecyclerView typeList = list(types, 2);
        // Child 1 is the second type, order.
        assertEquals("订单消息", text(typeList.getChildAt(1), R.id.title));
        typeList.getChildAt(1).performClick();

        MyMessageListActivity messages = Screens.next(MyMessageListActivity.class);
        RecyclerView messageList = list(messages, 2);
        // The type's name, not its shown value, is sent as messageType.
        assertEquals("order", Shop.requests("getMyMessageList.htm").get(0).params.get("messageType"));
        assertEquals("您的订单已发货", text(messageList.getChildAt(0), R.id.title));
        // sliding_content is the row's tap area; the delete button sits beside it in the same
        // sliding row.
        messageList.getChildAt(0).findViewById(R.id.sliding_content).performClick();
        MessageDetailActivity detail = Screens.next(MessageDetailActivity.class);
        // The detail shows the message description indented by four spaces.
        assertEquals("    顺丰 SF123", ((TextView) detail.findViewById(R.id.content)).getText().toString());
        // Opening the message leads to two saveReadMyMessage requests; the first carries the
        // opened message's id.
        Shop.await(() -> Shop.requests("saveReadMyMessage.htm").size() == 2);
        assertEquals("m1", Shop.requests("saveReadMyMessage.htm").get(0).params.get("id"));

        messageList.getChildAt(1).findViewById(R.id.sliding_content).performClick();
        // A message with a linkUrl opens the web screen with that link as the first url entry, not
        // the detail screen.
        assertEquals("http://shop.test/sale", Screens.started(WebUrlActivity.class).getStringArrayExtra("url")[0]);

        messageList.getChildAt(0).findViewById(R.id.sliding_del_Btn).performClick();
        // After the delete, the list is awaited until one row remains.
        list(messages, 1);
        assertEquals("m1", Shop.requests("saveDeleteMyMessage.htm").get(0).params.get("id"));
        // The remaining message has moved to position 0.
        assertEquals("双十二活动", text(messageList.getChildAt(0), R.id.title));
    }
}
