/*
 * Shows one saved weighing record, with its body measurements, that was passed in the launching
 * intent, and lets the user delete it. toActivity stores the record as a Serializable extra, and
 * setView reads it back under the same key. setView then fills the time, weight, icon and tips and
 * appends ten measurement items to the grid adapter in a fixed order. Delete sends the record id
 * through BCScaleTools. On success it also removes the matching row from a running
 * BCScaleRecordListActivity before closing, so that list stays current without a reload.
 */
package com.ys.bcscale.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.bcscale.adapter.BCScaleResultListAdapter;
import com.ys.bcscale.entity.EXPBCScaleRecordNew;
import com.ys.bcscale.entity.EXPNormInfo;
import com.ys.user.tools.BCScaleTools;

import core.po.CoreDomain;
import core.util.StatusBarUtil;
import core.windget.AutoLoadImageView;
import core.windget.ExGridView;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;

public class BCScaleRecordDetailActivity extends CBaseActivity {
    private static final String TAG = "BCScaleRecordDetailActivity";

    /**
     * Shared by every instance; renders record_time as year-month-day followed by 24-hour hours,
     * minutes and seconds.
     */
    public static SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @ViewInject(R.id.head_lay)
    View head_lay;
    @ViewInject(R.id.head_goback)
    View head_goback;
    @ViewInject(R.id.del_tv)
    TextView del_tv;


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
    EXPBCScaleRecordNew scaleRecord;

    /**
     * The extra key "BCScaleRecord" must match the key setView reads, or the screen gets no
     * record.
     */
    public static void toActivity(Context context, EXPBCScaleRecordNew scaleRecord) {
        Intent intent = new Intent(context, BCScaleRecordDetailActivity.class);
        intent.putExtra("BCScaleRecord", scaleRecord);
        context.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        // Applies the status-bar styling to head_lay, the header view injected from the layout.
        StatusBarUtil.setTranslucentForImageView(context, 0, head_lay);
    }


    @Override
    protected void setView() {
        // The field fills below read this record directly, so the screen expects to be opened
        // through toActivity.
        scaleRecord = (EXPBCScaleRecordNew) getIntent().getSerializableExtra("BCScaleRecord");

        // Grid item taps do nothing here; the adapter is used only for display.
        resultListAdapter = new BCScaleResultListAdapter(context, new BCScaleResultListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPNormInfo normInfo) {

            }
        });

        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        del_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no record there is no id to delete, so the tap is ignored.
                if (scaleRecord!=null) {
                    BCScaleTools.saveDeleteBCScaleRecord(context, scaleRecord.id, new BCScaleTools.CallbackListener<String>() {
                        @Override
                        public void success(CoreDomain domain, String data) {
                            showToastMsg(domain.getMessage());
                            // The list screen is looked up among running activities. When it is
                            // open, its row is removed so it matches the server. When it is not
                            // open, only the toast and finish happen.
                            BCScaleRecordListActivity scaleRecordListActivity = appContext.getRuningActivity(BCScaleRecordListActivity.class);
                            if (scaleRecordListActivity != null) {
                                scaleRecordListActivity.deleteById(scaleRecord.id);
                            }
                            finish();
                        }

                        @Override
                        public void error(CoreDomain domain, String message) {
                            showToastMsg(message);
                        }
                    });
                }
            }
        });

        // Time comes from the record itself. Weight value, icon and tip text come from its nested
        // weight item.
        record_time.setText(formateDate.format(scaleRecord.record_time));
        weight.setText(""+scaleRecord.weight.value);
        weight_icon.setVisibility(View.VISIBLE);
        weight_icon.load(scaleRecord.weight.icon);
        weight_tips.setText(scaleRecord.weight.info);

        // The ten grid cells always follow this order, the same order the result screen uses, so a
        // given cell position shows the same measurement on both screens.
        resultListAdapter.add(scaleRecord.bmi);
        resultListAdapter.add(scaleRecord.fat_rate);
        resultListAdapter.add(scaleRecord.muscle_rate);
        resultListAdapter.add(scaleRecord.water_content);
        resultListAdapter.add(scaleRecord.bone_weight);
        resultListAdapter.add(scaleRecord.metabolic_rate);
        resultListAdapter.add(scaleRecord.visceral_fat_rate);
        resultListAdapter.add(scaleRecord.sbcts_fat_rate);
        resultListAdapter.add(scaleRecord.protein_fat_rate);
        resultListAdapter.add(scaleRecord.body_age);

        // The adapter is attached only after all ten items are added, so the grid is laid out once
        // with its full contents.
        record_view.setAdapter(resultListAdapter);

    }

    @Override
    public void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.bcscale_record_detail_activity;
    }

}
