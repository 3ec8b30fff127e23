/*
 * Shows a fresh measurement, lets the user save it, and keeps a single screen instance current as
 * new measurements arrive. toActivity takes one of three paths. If the screen is not running, it
 * starts the screen with the record as an extra. If the running instance is reachable, it passes
 * the record to updateData. Otherwise it parks the record in pendingRecord, which initData then
 * prefers over the intent's record. updateData shows the raw time and weight at once, then fetches
 * evaluated values through BCScaleTools.getInfoByRecord and refills the grid. onDestroy clears
 * isRunning so the next record starts a new screen.
 */
package com.ys.bcscale.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.bcscale.adapter.BCScaleResultListAdapter;
import com.ys.bcscale.entity.EXPBCScaleRecord;
import com.ys.bcscale.entity.EXPBCScaleRecordNew;
import com.ys.bcscale.entity.EXPNormInfo;
import com.ys.user.tools.BCScaleTools;

import core.AppContext;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.StatusBarUtil;
import core.windget.AutoLoadImageView;
import core.windget.ExGridView;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class BCScaleRecordResultActivity extends CBaseActivity {
    private static final String TAG = "BCScaleRecordResultActivity";
    /**
     * Shared by toActivity and onDestroy. It is true from the moment startActivity is called until
     * the instance is destroyed.
     */
    public static boolean isRunning = false;

    public static SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** Latest record that arrived while the screen was starting and had no running instance yet. */
    private static EXPBCScaleRecord pendingRecord;

    @ViewInject(R.id.head_lay)
    View head_lay;
    @ViewInject(R.id.head_goback)
    View head_goback;
    @ViewInject(R.id.submit_tv)
    TextView submit_tv;

    @ViewInject(R.id.record_time)
    TextView record_time;
    @ViewInject(R.id.record_view)
    ExGridView record_view;

    @ViewInject(R.id.weight_icon)
    AutoLoadImageView weight_icon;
    @ViewInject(R.id.weight_tips)
    TextView weight_tips;
    @ViewInject(R.id.weight)
    TextView weight;

    BCScaleResultListAdapter resultListAdapter;
    EXPBCScaleRecord scaleRecord;

    public static void toActivity(Context context, EXPBCScaleRecord expBCScaleRecord) {
        // Locks on the passed context object. Calls made with the same context run one at a time,
        // but calls with different contexts do not exclude each other.
        synchronized (context) {
            if (isRunning) {

                // A running instance takes the new record in place and no second screen is
                // started.
                BCScaleRecordResultActivity scaleRecordResultActivity = AppContext.getInstance().getRuningActivity(BCScaleRecordResultActivity.class);
                if (scaleRecordResultActivity!=null) {
                    scaleRecordResultActivity.updateData(expBCScaleRecord);
                } else {
                    // Each later arrival overwrites the previous pending record, so initData shows
                    // only the newest one.
                    pendingRecord = expBCScaleRecord;
                }
                return;
            } else {
                Intent intent = new Intent(context, BCScaleRecordResultActivity.class);
                intent.putExtra("BCScaleRecord", expBCScaleRecord);
                // Drops any leftover pending record so it cannot override the record in this
                // intent.
                pendingRecord = null;
                context.startActivity(intent);

                // Set right after startActivity, before the activity exists. A record arriving in
                // that gap finds no running instance through getRuningActivity and is kept as pending.
                isRunning = true;
            }
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, head_lay);
    }

    @Override
    protected void setView() {
        // Holds the record that submit will send; updateData replaces it with each new record.
        scaleRecord = (EXPBCScaleRecord) getIntent().getSerializableExtra("BCScaleRecord");

        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                // The empty HashMap is replaced by the map built from the record's fields. BMI is
                // then added under an upper-case key taken from the bmi field.
                params= CommonUtil.objectToMap(scaleRecord);
                params.put("BMI", "" + scaleRecord.bmi);
                BCScaleTools.saveUpdateBCScaleRecord(context, params, new BCScaleTools.CallbackListener<String>() {
                    @Override
                    public void success(CoreDomain domain, String data) {
                        showToastMsg(domain.getMessage());
                        finish();
                    }

                    @Override
                    public void error(CoreDomain domain, String message) {
                        showToastMsg(message);
                    }
                });
            }
        });
        resultListAdapter = new BCScaleResultListAdapter(context, new BCScaleResultListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPNormInfo normInfo) {

            }
        });

        // The grid starts empty, with tips cleared and the icon hidden, until getInfoByRecord
        // responds.
        record_view.setAdapter(resultListAdapter);
        weight_tips.setText("");
        weight_icon.setVisibility(View.INVISIBLE);
    }

    /**
     * Replaces scaleRecord first, so a later submit sends the record shown most recently.
     */
    public void updateData(EXPBCScaleRecord expBCScaleRecord) {
        scaleRecord = expBCScaleRecord;
        record_time.setText(formateDate.format(expBCScaleRecord.record_time));
        // Shows the raw weight first; on success it is overwritten by the evaluated value.
        weight.setText(expBCScaleRecord.weight);

        BCScaleTools.getInfoByRecord(context, expBCScaleRecord, new BCScaleTools.CallbackListener<EXPBCScaleRecordNew>() {
            @Override
            public void success(CoreDomain domain, EXPBCScaleRecordNew data) {
                weight_icon.setVisibility(View.VISIBLE);
                weight_icon.load(data.weight.icon);
                weight.setText(""+data.weight.value);
                weight_tips.setText(data.weight.info);

                // Items are appended in the same order as the detail screen, after the grid is cleared.
                resultListAdapter.clear();
                resultListAdapter.add(data.bmi);
                resultListAdapter.add(data.fat_rate);
                resultListAdapter.add(data.muscle_rate);
                resultListAdapter.add(data.water_content);
                resultListAdapter.add(data.bone_weight);
                resultListAdapter.add(data.metabolic_rate);
                resultListAdapter.add(data.visceral_fat_rate);
                resultListAdapter.add(data.sbcts_fat_rate);
                resultListAdapter.add(data.protein_fat_rate);
                resultListAdapter.add(data.body_age);
            }
            // On error the raw time and weight remain on screen, and the grid keeps whatever items
            // it already had.
            @Override
            public void error(CoreDomain domain, String message) {
            }
        });
    }

    @Override
    public void initData() {
        // Shows the record from the intent, or a newer one that arrived while starting; later
        // records arrive through toActivity.
        if (pendingRecord != null) {
            scaleRecord = pendingRecord;
            pendingRecord = null;
        }
        updateData(scaleRecord);
    }

    @Override
    protected void onDestroy() {
        // Cleared before the base class runs, so the next toActivity starts a new screen instead
        // of looking for this one.
        isRunning=false;
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.bcscale_record_result_activity;
    }

}
