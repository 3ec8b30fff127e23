/*
 * Runs the body-composition scale home screen: it shows the user's latest record, finds or
 * reconnects to a scale over Bluetooth, and turns a finished weighing into a new record. setView
 * reads the user from the intent, picks the starting record and wires the buttons and the two
 * dialogs, and initData then renders it through setData. Tapping submit runs the permission chain
 * into startWeight, which either opens the bind and search dialogs or reconnects to the remembered
 * scale. Incoming weight packets go to onGetWeightData, which feeds the live dialog and, once per
 * measurement, computes body-fat data, rebuilds scaleRecord and calls setData(true).
 */
package com.ys.bcscale.activity;

import aicare.net.cn.iweightlibrary.entity.AlgorithmInfo;
import aicare.net.cn.iweightlibrary.entity.BodyFatData;
import aicare.net.cn.iweightlibrary.entity.BroadData;
import aicare.net.cn.iweightlibrary.entity.DecimalInfo;
import aicare.net.cn.iweightlibrary.entity.WeightData;
import aicare.net.cn.iweightlibrary.utils.AicareBleConfig;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.bcscale.adapter.BCScaleResultListAdapter;
import com.ys.bcscale.dialog.BCScaleBindDialog;
import com.ys.bcscale.dialog.BCScaleSearchDialog;
import com.ys.bcscale.dialog.BCScaleShowingDialog;
import com.ys.bcscale.dialog.OpenBloothDialog;
import com.ys.bcscale.entity.EXPBCScaleRecord;
import com.ys.bcscale.entity.EXPBCScaleRecordNew;
import com.ys.bcscale.entity.EXPBCScaleUser;
import com.ys.bcscale.entity.EXPNormInfo;
import com.ys.slimming.dialog.BmiPopWindow;
import com.ys.user.tools.BCScaleTools;

import core.po.CoreDomain;
import core.util.CommonUtil;
import core.windget.AutoLoadCircleImageView;
import core.windget.AutoLoadImageView;
import core.windget.ExGridView;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * **********************************************
 * 描 　述：bm15称 首页
 * ***********************************************
 */
@RuntimePermissions
@SuppressWarnings("ALL")
public class BCScaleRecordActivity extends BleScaleBaseActivity {
    private static final String TAG = "BCScaleRecordDetailActivity";
    /**
     * Shared 24-hour pattern that setData uses to print record_time.
     */
    public static SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Packs the user under the "scaleUser" extra, and setView reads that same key back and
     * dereferences it, so the user passed here must not be null.
     */
    public static void toActivity(Context context, EXPBCScaleUser scaleUser) {
        Intent intent = new Intent(context, BCScaleRecordActivity.class);

        intent.putExtra("scaleUser", scaleUser);
        context.startActivity(intent);
    }


    @Override
    protected int getContentView() {
        return R.layout.bcscale_record_activity;
    }

    @ViewInject(R.id.head_goback)
    View head_goback;

    @ViewInject(R.id.record_time)
    TextView record_time;

    @ViewInject(R.id.weight)
    TextView weight;

    @ViewInject(R.id.bmi)
    TextView bmi;

    @ViewInject(R.id.weight_icon)
    AutoLoadImageView weight_icon;

    @ViewInject(R.id.bmi_icon)
    AutoLoadImageView bmi_icon;

    /**
     * Grid of detail metrics, filled through resultListAdapter by setData.
     */
    @ViewInject(R.id.record_view)
    ExGridView record_view;

    @ViewInject(R.id.goal_weight)
    TextView goal_weight;

    @ViewInject(R.id.fat_rate)
    TextView fat_rate;

    @ViewInject(R.id.fat_rate_icon)
    AutoLoadImageView fat_rate_icon;

    @ViewInject(R.id.weight_tips)
    TextView weight_tips;

    @ViewInject(R.id.header_image)
    AutoLoadCircleImageView header_image;

    @ViewInject(R.id.his_tv)
    View his_tv;

    @ViewInject(R.id.image_wh)
    ImageView image_wh;

    @ViewInject(R.id.submit_tv)
    View submit_tv;

    BCScaleResultListAdapter resultListAdapter;
    /**
     * Live reading and error dialog, created in setView; onError, onStateChanged, setData and
     * onGetWeightData all call into it, so they expect setView to have run first.
     */
    BCScaleShowingDialog scaleShowingDialog;
    EXPBCScaleUser scaleUser;//个人信息
    /**
     * Record currently displayed, replaced in onGetWeightData after each completed measurement.
     */
    EXPBCScaleRecord scaleRecord;//称量的值
    private BCScaleSearchDialog scaleSearchDialog;


    @Override
    protected void onGetDecimalInfo(DecimalInfo info) {

    }

    @Override
    protected void onGetAlgorithmInfo(AlgorithmInfo info) {

    }

    @Override
    public void onGetFatData(boolean b, BodyFatData bodyFatData) {

    }

    /**
     * Brings the live dialog up if it is hidden and writes the reported error text into it.
     */
    @Override
    public void onError(String errorInfo, int code) {
        if (!scaleShowingDialog.isShowing()) {
            scaleShowingDialog.show();
        }
        scaleShowingDialog.setError(errorInfo);
    }

    @Override
    public void onGetSettingStatus(int cmd) {

    }

    @Override
    public void onGetResult(int state, String message) {

    }

    @Override
    protected void setView() {
        scaleUser = (EXPBCScaleUser) getIntent().getSerializableExtra("scaleUser");
        // Start from the last locally stored record, but prefer the user's last_record when it is
        // present; otherwise keep the local record and only overwrite its weight with the profile
        // weight.
        scaleRecord = EXPBCScaleRecord.getLastRecord();

        if (scaleUser.last_record != null) {
            scaleRecord = scaleUser.last_record;
        } else {
            scaleRecord.weight = scaleUser.weight;
        }

        if (head_goback != null) {
            head_goback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        // Item clicks on the metric grid are ignored.
        this.resultListAdapter = new BCScaleResultListAdapter(context, new BCScaleResultListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPNormInfo item) {

            }
        });

        this.record_view.setAdapter(resultListAdapter);

        // The avatar opens the profile completion screen, and the history text below opens the
        // record list.
        header_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BCScareFirstPerfectActivity.toActivity(context);

            }
        });

        image_wh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is 200 by 180 dp and is shifted left by half its width and down by 20
                // from the tapped icon.
                BmiPopWindow bmiPopWindow = new BmiPopWindow(context, CommonUtil.dip2px(context, 200.0F), CommonUtil.dip2px(context, 180.0F));
                bmiPopWindow.showAsDropDown(view, -CommonUtil.dip2px(context, 200.0F) / 2, 20);
            }
        });

        his_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BCScaleRecordListActivity.toActivity(context);
            }
        });

        submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLOCATIONPermission();
            }
        });

        // Picking a scale in the search list stops scanning before connect, and connect restarts
        // scanning itself for the device types it handles by broadcast.
        scaleSearchDialog = new BCScaleSearchDialog(context, new BCScaleSearchDialog.OnCallbckListener() {
            @Override
            public void onConnect(BroadData broadData) {
                scaleSearchDialog.dismiss();
                stopScan();
                connect(broadData);
            }
        });

        scaleShowingDialog = new BCScaleShowingDialog(context, new BCScaleShowingDialog.OnCallbckListener() {
            @Override
            public void onCancle() {
                scaleShowingDialog.dismiss();
                stopScan();
            }

            // Setting cacheBroadData to null and saving that forgets the remembered scale, so the
            // startWeight that follows takes the bind-and-search path instead of reconnecting.
            @Override
            public void onStartScan() {
                scaleShowingDialog.dismiss();
                cacheBroadData = null;
                BCScaleTools.saveScaleData(cacheBroadData);
                startWeight();
            }
        });
        header_image.load(scaleUser.user_avatar);
        //获取保存数据
        cacheBroadData = BCScaleTools.getLastScaleData();

        // The weight icon keeps its space but stays hidden until a computed record is shown.
        int v = View.INVISIBLE;

        weight_icon.setVisibility(v);
    }


    @Override
    public void initData() {
        // The first render uses stored data only and does not open the result screen.
        setData(false);
    }

    /**
     * Refetches the user and replaces scaleUser on success; the views are not redrawn here and
     * errors are ignored.
     */
    public void updateScaleUser() {
        BCScaleTools.getBCScaleUser(context, new BCScaleTools.CallbackListener<EXPBCScaleUser>() {
            @Override
            public void success(CoreDomain coreDomain, EXPBCScaleUser o) {
                scaleUser = o;
            }

            @Override
            public void error(CoreDomain coreDomain, String error) {
            }
        });
    }


    /**
     * Fills time, weight, BMI and goal straight from scaleRecord and scaleUser, then takes the
     * detail metrics from one of three sources: a new request when isNewData is true, else the
     * user's cached last_record_new, else the same request for the stored record. isNewData is a
     * Boolean, so it must not be null when unboxed.
     */
    private void setData(Boolean isNewData) {
        // A record without a time shows an empty label rather than a formatted date.
        if (scaleRecord.record_time != null) {
            this.record_time.setText(formateDate.format(scaleRecord.record_time));
        } else {
            this.record_time.setText("");
        }

        this.weight.setText(scaleRecord.weight);
        this.bmi.setText(scaleRecord.bmi + "");
        this.goal_weight.setText(scaleUser.goal_weight + "");

        // The response overwrites the provisional BMI and weight text and refills the grid with
        // eight metrics in a fixed order; clear() first stops entries from piling up across
        // repeated measurements.
        if (isNewData) {
            //新数据
            BCScaleTools.getInfoByRecord(context, scaleRecord, new BCScaleTools.CallbackListener<EXPBCScaleRecordNew>() {
                @Override
                public void success(CoreDomain coreDomain, EXPBCScaleRecordNew o) {
                    resultListAdapter.clear();
                    bmi.setText(o.bmi.value + "");
                    bmi_icon.load(o.bmi.icon);

                    // Value and unit are joined with no separator, so a value of 20.5 with unit %
                    // shows as 20.5%.
                    fat_rate.setText(o.fat_rate.value + o.fat_rate.unit);
                    fat_rate_icon.load(o.fat_rate.icon);

                    weight_icon.setVisibility(View.VISIBLE);


                    weight_icon.load(o.weight.icon);

                    weight.setText(o.weight.value + "");
                    weight_tips.setText(o.weight.info);

                    resultListAdapter.add(o.muscle_rate);
                    resultListAdapter.add(o.water_content);
                    resultListAdapter.add(o.bone_weight);
                    resultListAdapter.add(o.metabolic_rate);
                    resultListAdapter.add(o.visceral_fat_rate);
                    resultListAdapter.add(o.sbcts_fat_rate);
                    resultListAdapter.add(o.protein_fat_rate);
                    resultListAdapter.add(o.body_age);
                }

                @Override
                public void error(CoreDomain coreDomain, String error) {

                }
            });
        } else if (scaleUser.last_record_new != null) {
            // No request is made here: the user's stored computed record fills the same views and
            // the same eight grid entries at once.
            EXPBCScaleRecordNew newRecord = scaleUser.last_record_new;
            //以前已计算过的数据

            this.bmi.setText(newRecord.bmi.value + "");
            bmi_icon.load(newRecord.bmi.icon);

            fat_rate.setText(newRecord.fat_rate.value + newRecord.fat_rate.unit);
            fat_rate_icon.load(newRecord.fat_rate.icon);

            weight_icon.setVisibility(View.VISIBLE);
            weight_icon.load(newRecord.weight.icon);

            weight.setText(newRecord.weight.value + "");
            weight_tips.setText(newRecord.weight.info);

            resultListAdapter.add(scaleUser.last_record_new.muscle_rate);
            resultListAdapter.add(scaleUser.last_record_new.water_content);
            resultListAdapter.add(scaleUser.last_record_new.bone_weight);
            resultListAdapter.add(scaleUser.last_record_new.metabolic_rate);
            resultListAdapter.add(scaleUser.last_record_new.visceral_fat_rate);
            resultListAdapter.add(scaleUser.last_record_new.sbcts_fat_rate);
            resultListAdapter.add(scaleUser.last_record_new.protein_fat_rate);
            resultListAdapter.add(scaleUser.last_record_new.body_age);

        } else {
            // With neither a new measurement nor a cached computed record, the server computes the
            // details for the stored record, and an error leaves the provisional values on screen.
            BCScaleTools.getInfoByRecord(context, scaleRecord, new BCScaleTools.CallbackListener<EXPBCScaleRecordNew>() {
                @Override
                public void success(CoreDomain coreDomain, EXPBCScaleRecordNew o) {
                    resultListAdapter.clear();
                    bmi.setText(o.bmi.value + "");
                    bmi_icon.load(o.bmi.icon);

                    fat_rate.setText(o.fat_rate.value + o.fat_rate.unit);
                    fat_rate_icon.load(o.fat_rate.icon);

                    weight_icon.setVisibility(View.VISIBLE);

                    weight_icon.load(o.weight.icon);

                    weight.setText(o.weight.value + "");
                    weight_tips.setText(o.weight.info);

                    resultListAdapter.add(o.muscle_rate);
                    resultListAdapter.add(o.water_content);
                    resultListAdapter.add(o.bone_weight);
                    resultListAdapter.add(o.metabolic_rate);
                    resultListAdapter.add(o.visceral_fat_rate);
                    resultListAdapter.add(o.sbcts_fat_rate);
                    resultListAdapter.add(o.protein_fat_rate);
                    resultListAdapter.add(o.body_age);
                }

                @Override
                public void error(CoreDomain coreDomain, String error) {

                }
            });
        }
        // The dialog is dismissed as soon as the request is issued, not when its response arrives.
        if (scaleShowingDialog.isShowing()) {
            scaleShowingDialog.dismiss();
        }

        // Only a fresh measurement opens the result screen, carrying the new record.
        if (isNewData) {
            BCScaleRecordResultActivity.toActivity(context, scaleRecord);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the base handling, the dispatcher routes the grant result by its request code to
        // the location step or to startWeight.
        BCScaleRecordActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return for request code 2 resumes weighing; any other result is passed
        // on unchanged.
        if (requestCode == 2
                && resultCode == RESULT_OK) {
            startWeight();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called by the submit button and after a location grant; it hands over to the permission
     * check for startWeight, which also requires the Bluetooth permissions.
     */
    @NeedsPermission({
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    })
    public void getLOCATIONPermission() {
        BCScaleRecordActivityPermissionsDispatcher.startWeightWithPermissionCheck(this);
    }

    /**
     * Starts from the location-only check, and the location denial dialog uses it to retry.
     */
    public void reqLOCATIONPermission() {
        BCScaleRecordActivityPermissionsDispatcher.getLOCATIONPermissionWithPermissionCheck(this);
    }

    @OnPermissionDenied({
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    })
    void onLOCATIONDenied() {
        // Shows a prompt whose confirm button retries the location request; cancel closes it with
        // no further action.
        new OpenBloothDialog(context, new OpenBloothDialog.OnCallbckListener() {
            @Override
            public void onOpenBlooth() {
                reqLOCATIONPermission();
            }

            @Override
            public void onCancle() {

            }
        }).show();
    }


    /**
     * With cacheBroadData null, the bind dialog offers a search that starts scanning and opens the
     * search dialog; otherwise it reconnects to the remembered scale and opens the live dialog.
     * The Bluetooth prompt is shown but does not stop the rest of the method from running.
     */
    @NeedsPermission({
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN
    })
    public void startWeight() {

        if (!isBLEEnabled()) {
            showBLEDialog();
        }

        if (cacheBroadData == null) {
            new BCScaleBindDialog(context, new BCScaleBindDialog.OnCallbckListener() {
                @Override
                public void onSearch() {
                    startScan();
                    if (!scaleSearchDialog.isShowing()) {
                        scaleSearchDialog.show();
                    }
                }
            }).show();
        } else {
            connect(cacheBroadData);
            if (!scaleShowingDialog.isShowing()) {
                scaleShowingDialog.show();
            }
        }

    }

    @OnPermissionDenied({
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN
    })
    void onStartWeightDenied() {
        new OpenBloothDialog(context, new OpenBloothDialog.OnCallbckListener() {
            @Override
            public void onOpenBlooth() {
                // The retry goes straight to the full permission check for startWeight, skipping
                // the location-only step.
                BCScaleRecordActivityPermissionsDispatcher.startWeightWithPermissionCheck(BCScaleRecordActivity.this);
            }

            @Override
            public void onCancle() {

            }
        }).show();
    }

    /**
     * Device types 0, 1, 9 and 15 are remembered and persisted, then picked up by scanning; every
     * other type is connected to by its address and is not remembered here.
     */
    public void connect(BroadData broadData) {
        if (broadData.getDeviceType() == 0
                || broadData.getDeviceType() == 1
                || broadData.getDeviceType() == 9
                || broadData.getDeviceType() == 15) {
            //这些类型的秤通过扫描获取数据
            cacheBroadData = broadData;
            BCScaleTools.saveScaleData(cacheBroadData);

            startScan();
        } else {
            startConnect(broadData.getAddress());
        }

    }

    @Override
    protected void getAicareDevice(BroadData broadData) {
        // A device found while the search dialog is open is listed in it, and the base class
        // receives every callback either way.
        if (broadData != null) {
            if (scaleSearchDialog.isShowing()) {
                scaleSearchDialog.setData(broadData);
            }
        }
        super.getAicareDevice(broadData);
    }

    /**
     * Set by each type-15 packet whose cmdType is not 3 and cleared when a record is computed, so
     * each measurement is computed only once.
     */
    private boolean isNewBM15TestData = false;//是否是新测试的数据
    /**
     * 接收到称的信息进行处理
     *
     * @param bodyFatData 接收到称体脂秤的信息
     */
    @Override
    public void onGetWeightData(WeightData bodyFatData) {
        if (bodyFatData == null) {
            return;
        }
        bodyFatData.getTemp();

        // Only device type 15 is handled; packets from any other type are ignored.
        if (bodyFatData.getDeviceType() == 15) {

            if (bodyFatData.getCmdType() != 3) {
                //正在称体重
                isNewBM15TestData = true;
                // While the result screen is running the dialog stays hidden but still receives
                // each reading.
                if (BCScaleRecordResultActivity.isRunning) {
                    if (scaleShowingDialog.isShowing()) {
                        scaleShowingDialog.dismiss();
                    }
                    this.scaleShowingDialog.setData(bodyFatData);
                } else {
                    if (!scaleShowingDialog.isShowing()) {
                        scaleShowingDialog.show();
                    }
                    this.scaleShowingDialog.setData(bodyFatData);
                }
            }
            // Packets arriving as two with cmdType 1 and then two with cmdType 3 and ADC 500
            // compute the record at the first cmdType 3 packet and skip the second; a packet with
            // ADC 0 never computes.
            if (bodyFatData.getCmdType() == 3
                    && bodyFatData.getAdc() > 0
                    && isNewBM15TestData) {
                //每次新测量只计算一次
                isNewBM15TestData = false;

                // A sex of "男" maps to 1 and any other value to 2, but the field must not be null
                // because equals is called on it; age and stature pass through CommonUtil.null2Int
                // before the library computes body fat.
                BodyFatData bfData = AicareBleConfig.getBM15BodyFatData(bodyFatData, (scaleUser.sex.equals("男") == true ? 1 : 2), CommonUtil.null2Int(scaleUser.age), CommonUtil.null2Int(scaleUser.stature));
                // The new record replaces scaleRecord, and setData(true) fetches its details and
                // opens the result screen.
                scaleRecord = EXPBCScaleRecord.fromBodyFatData(scaleUser, bfData);
                setData(true);
            }
        }
    }


    @Override
    public void onStateChanged(String macAddr, int state) {
        // Base handling runs first; state 5 also shows the error text in the live dialog, and no
        // other state adds anything here.
        super.onStateChanged(macAddr, state);
        switch (state) {
            case 5:
                if (!scaleShowingDialog.isShowing()) {
                    scaleShowingDialog.show();
                }
                scaleShowingDialog.setError("体脂秤未查询到请点击重新匹配");
                break;
            default:
                break;
        }
    }
}
