/*
 * Lets the user send free-text feedback. A tap on the submit button checks that the text is
 * non-empty and posts it under "content" to CUrl.writeFeedback behind a non-cancelable progress
 * dialog. Each of the four parser callbacks closes the dialog and shows a toast. Only the success
 * callback also finishes the activity, so after an error the text is kept for a retry.
 */
package com.ys.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackActivity extends CBaseActivity {
    @ViewInject(R.id.head_title)
    protected TextView head_title;
    @ViewInject(R.id.head_operate)
    protected ImageView head_operate;
    @ViewInject(R.id.head_goback)
    protected ImageView head_goback;
    @ViewInject(R.id.content)
    private EditText content;
    @ViewInject(R.id.submmit)
    private Button submmit;

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        head_title.setText("意见反馈");
        // Hidden with INVISIBLE rather than GONE, so the header keeps its layout.
        head_operate.setVisibility(View.INVISIBLE);
    }

    private void doSubmmit() {
        // Only an exactly empty string is rejected; text of only spaces is still submitted.
        if (content.getText().toString().equals("")) {
            showToastMsg("意见不能为空");
            return;
        }
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("content", content.getText().toString());
        String url = CUrl.writeFeedback;
        showProgressDialog("正在提交数据", false);
        HttpUtil.post(mapParams, url, new BaseParser<String>() {
            @Override
            public void pareserNetWorkError(String string) {
                closeProgressDialog();
                // Appending "" turns a null message into the text "null" instead of passing null
                // to the toast.
                showToastMsg(string + "");
            }

            @Override
            public void pareserSystemError(String string) {
                closeProgressDialog();
                showToastMsg(string + "");
            }

            @Override
            public void pareserError(CoreDomain domain, String string) {
                closeProgressDialog();
                showToastMsg(string + "");
            }

            @Override
            public void pareserAll(CoreDomain domain, String string) {
                closeProgressDialog();
                // On success the server's message is shown before the screen closes.
                showToastMsg(domain.getMessage());
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void setView() {
    }

    /**
     * xUtils binds both the submit and back views to this one handler, which tells them apart by
     * id.
     */
    @Event({R.id.submmit, R.id.head_goback})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submmit:
                doSubmmit();
                break;
            case R.id.head_goback:
                finish();
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.feedback_dialog;
    }
}
