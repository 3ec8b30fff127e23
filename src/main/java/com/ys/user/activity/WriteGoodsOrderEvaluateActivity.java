package com.ys.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.po.IdEntity;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Evaluates the goods of an order: three star ratings (description, service, shipping) and a text,
 * saved with saveGoodsEvaluate.
 */
public class WriteGoodsOrderEvaluateActivity extends Activity {
    private static final String[] LABELS = {"商品描述", "服务态度", "物流速度"};
    private static final String[] KEYS = {"description_evaluate", "service_evaluate", "ship_evaluate"};

    public static void toActivity(Activity activity, IdEntity order) {
        activity.startActivity(new Intent(activity, WriteGoodsOrderEvaluateActivity.class).putExtra("orderId", order.id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("评价");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final RatingBar[] bars = new RatingBar[KEYS.length];
        for (int i = 0; i < KEYS.length; i++) {
            TextView label = new TextView(this);
            label.setText(LABELS[i]);
            root.addView(label);
            bars[i] = new RatingBar(this);
            bars[i].setNumStars(5);
            bars[i].setStepSize(1);
            bars[i].setRating(5);
            root.addView(bars[i], new LinearLayout.LayoutParams(-2, -2));
        }
        final EditText info = new EditText(this);
        info.setHint("说说您的使用感受");
        info.setMinLines(3);
        root.addView(info);
        final Button submit = new Button(this);
        submit.setText("提交评价");
        root.addView(submit);
        setContentView(root);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isNullOrEmpty(info)) {
                    CommonUtil.showToast(WriteGoodsOrderEvaluateActivity.this, "请填写评价内容");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("orderId", getIntent().getStringExtra("orderId"));
                params.put("evaluate_info", info.getText().toString());
                for (int i = 0; i < KEYS.length; i++) {
                    params.put(KEYS[i], "" + (int) bars[i].getRating());
                }
                submit.setEnabled(false);
                HttpUtil.post(params, CUrl.saveGoodsEvaluate, new BaseParser<String>() {
                    @Override
                    public void pareserAll(CoreDomain domain, String data) {
                        CommonUtil.showToast(WriteGoodsOrderEvaluateActivity.this, "评价成功");
                        finish();
                    }

                    @Override
                    public void pareserError(CoreDomain domain, String message) {
                        fail(message);
                    }

                    @Override
                    public void pareserNetWorkError(String message) {
                        fail(message);
                    }

                    @Override
                    public void pareserSystemError(String message) {
                        fail(message);
                    }

                    private void fail(String message) {
                        submit.setEnabled(true);
                        CommonUtil.showToast(WriteGoodsOrderEvaluateActivity.this, message);
                    }
                });
            }
        });
    }
}
