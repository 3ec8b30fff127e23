/*
 * Shows the outcome of a card submission, which arrives as a serialised EXPIntegralCardGetResult
 * extra. The screen displays the message text, an HTML prompt, a failure icon when result is
 * false, and a grid of log items that is hidden when there are none. The back button closes the
 * screen and, when a result is present, clears the password field of the still-running
 * IntegralCardGetActivity.
 */
package com.ys.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.entity.EXPIntegralCardGetLogItem;
import com.ys.entity.EXPIntegralCardGetResult;
import com.ys.user.adapter.IntegralCardGetLogItemListAdapter;

import core.windget.AutoLoadImageView;
import core.windget.ExGridView;

import io.dcloud.H54305372.R;

public class IntegralCardGetResultActivity extends CBaseActivity {
    @Override
    protected int getContentView() {
        return R.layout.integralcard_get_result_activity;
    }

    @ViewInject(R.id.btn_back)
    Button btn_back;

    @ViewInject(R.id.items_gridView)
    ExGridView items_gridView;

    @ViewInject(R.id.prompt)
    TextView prompt;

    @ViewInject(R.id.logo)
    AutoLoadImageView logo;

    @ViewInject(R.id.tv_msg)
    TextView tv_msg;

    @ViewInject(R.id.items_lay)
    View items_lay;

    EXPIntegralCardGetResult result;
    IntegralCardGetLogItemListAdapter itemListAdapter;

    /**
     * The extra key "result" must match the one read in setView, and the object travels as a
     * Serializable extra.
     */
    public static void toActivity(Activity activity, EXPIntegralCardGetResult result) {
        Intent intent = new Intent(activity, IntegralCardGetResultActivity.class);
        intent.putExtra("result", result);
        activity.startActivity(intent);
    }

    @Override
    protected void setView() {
        setHeadText("充值验证结果");
        head_operate.setVisibility(View.INVISIBLE);
        // initData uses this value without a null check, so setView must have run first and the
        // extra must be present.
        result = (EXPIntegralCardGetResult) getIntent().getSerializableExtra("result");

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The password is cleared only when a result exists and the entry screen is found
                // running; the screen finishes either way.
                if (result != null) {
                    IntegralCardGetActivity activity = appContext.getRuningActivity(IntegralCardGetActivity.class);
                    if (activity != null) {
                        activity.clearData();
                    }
                }
                finish();
            }
        });

        // Only the failure case changes the logo; a success keeps the image set in the layout.
        if (!result.result) {
            logo.setImageResource(R.mipmap.icon_integral_cardget_cancle);
        }

    }

    @Override
    public void initData() {
        tv_msg.setText(result.message + "");
        // The prompt is rendered with Html.fromHtml, so it may contain markup.
        prompt.setText(Html.fromHtml(result.prompt + ""));

        // Item clicks are ignored; the adapter is only used to display entries.
        itemListAdapter = new IntegralCardGetLogItemListAdapter(context, new IntegralCardGetLogItemListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPIntegralCardGetLogItem info) {
            }
        });

        items_gridView.setAdapter(itemListAdapter);

        // A null or empty logItems list hides the whole items section instead of showing an empty
        // grid.
        if (result.logItems != null && result.logItems.size() > 0) {
            itemListAdapter.addAll(result.logItems);
        } else {
            items_lay.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
