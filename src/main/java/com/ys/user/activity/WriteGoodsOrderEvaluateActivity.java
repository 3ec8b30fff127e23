/*
 * Opened through toActivity with an order id, the screen waits for the submit tap; save then
 * checks the text, posts the order id, text and the three star counts, and on success refreshes an
 * open order detail screen and closes.
 */
package com.ys.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.util.CUrl;

import core.po.CoreDomain;
import core.po.IdEntity;
import core.util.CommonUtil;
import core.util.PostResultListener;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Evaluates the goods of an order: star ratings for the description, the service and the shipping
 * (the fields an evaluation carries) and a text, saved with saveGoodsEvaluate.
 */
public class WriteGoodsOrderEvaluateActivity extends CBaseActivity {
    /**
     * The rating bars and text field are bound to the layout by xUtils view injection.
     */
    @ViewInject(R.id.description_evaluate)
    RatingBar description_evaluate;
    @ViewInject(R.id.service_evaluate)
    RatingBar service_evaluate;
    @ViewInject(R.id.ship_evaluate)
    RatingBar ship_evaluate;
    @ViewInject(R.id.evaluate_info)
    EditText evaluate_info;
    @ViewInject(R.id.submmit)
    TextView submmit;

    public static void toActivity(Activity activity, IdEntity order) {
        // The order id travels as an extra and is read back in save.
        activity.startActivity(new Intent(activity, WriteGoodsOrderEvaluateActivity.class).putExtra("orderId", order.id));
    }

    @Override
    protected int getContentView() {
        return R.layout.write_goods_order_evaluate_activity;
    }

    @Override
    protected void setView() {
        setHeadText("评价");
        submmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    public void initData() {
    }

    private void save() {
        // An empty text stops the submission before any request; ratings are not checked, so zero
        // stars are sent as "0".
        if (CommonUtil.isNullOrEmpty(evaluate_info)) {
            showToastMsg("请填写评价内容");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderId", getIntent().getStringExtra("orderId"));
        params.put("evaluate_info", evaluate_info.getText().toString());
        // The cast drops half stars: a rating of 3.5 is sent as "3".
        params.put("description_evaluate", "" + (int) description_evaluate.getRating());
        params.put("service_evaluate", "" + (int) service_evaluate.getRating());
        params.put("ship_evaluate", "" + (int) ship_evaluate.getRating());
        showProgressDialog("正在提交", false);
        postData(CUrl.saveGoodsEvaluate, params, new PostResultListener<String>() {
            @Override
            public void success(CoreDomain domain, String data) {
                closeProgressDialog();
                // The server's message is shown when present, otherwise a default success text.
                showToastMsg(CommonUtil.isNullOrEmpty(domain.getMessage()) ? "评价成功" : domain.getMessage());
                // An order detail screen still running is reloaded so it reflects the new
                // evaluation.
                GoodsOrderDetailActivity detail = appContext.getRuningActivity(GoodsOrderDetailActivity.class);
                if (detail != null) {
                    detail.initData();
                }
                finish();
            }

            @Override
            public void error(CoreDomain domain, String message) {
                // On failure the page stays open with the input kept, so the user can submit
                // again.
                closeProgressDialog();
                showToastMsg(message);
            }
        });
    }
}
