/*
 * Shows one user message and marks it read on the server. toActivity puts the message in the
 * static data field before it starts the activity, so setView and initData rely on that call
 * having come first. setView fills the title, the indented description and the send time. initData
 * posts the message id and, on success, makes a running NotificationActivity reload; request
 * failures are ignored.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.user.entity.UserMessageJson;
import com.ys.util.CUrl;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.Map;

public class MessageDetailActivity extends CBaseActivity {

    private static final String TAG = "MessageDetailActivity";
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;
    @ViewInject(cn.udesk.R.id.title)
    public TextView title;
    @ViewInject(R.id.content)
    public TextView content;
    @ViewInject(R.id.sendtime)
    public TextView sendtime;

    /**
     * Static so the new instance can read it; each toActivity call replaces the message set by the
     * one before.
     */
    private static UserMessageJson data;
    private int flag = 0;
    private boolean isFirstLoad = true;

    public static void toActivity(Context context, UserMessageJson data) {
        MessageDetailActivity.data = data;
        context.startActivity(new Intent(context, MessageDetailActivity.class));
    }

    @Override
    protected void setView() {
        setHeadText("消息详情");
        title.setText(data.title);
        content.setText("    " +data.description);
        sendtime.setText("" + data.addTime);
    }

    @Override
    public void initData() {
        String url = CUrl.saveReadMyMessage;
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + data.id);
        HttpUtil.post(map, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String entity) {
                // The list reloads only when AppContext reports NotificationActivity as running.
                if(AppContext.getInstance().isActivityRuning(NotificationActivity.class)){
                    ((NotificationActivity)AppContext.getInstance().getRuningActivity(NotificationActivity.class)).initData();
                }
            }

            @Override
            public void pareserNetWorkError(String mess) {

            }

            @Override
            public void pareserSystemError(String mess) {

            }

            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.message_detail_activity;
    }

}
