/*
 * A form for booking a store service or editing an existing booking. An empty "id" extra means a
 * new booking: initData loads the user profile to prefill the name and phone. A non-empty id means
 * edit mode: initData loads that booking into the fields and into data. The time is chosen with
 * SelectDateTimeDialog, which keeps apply_date in step with the text. On submit the fields are
 * posted; in edit mode a success copies the new time and remark into data and passes it to a
 * running MyApplyStoreSrvListActivity before closing.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.user.dialog.SelectDateTimeDialog;
import com.ys.user.entity.EXPApplyStoreSrvDetail;
import com.ys.user.entity.ExportUserCenter;
import com.ys.util.CUrl;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ApplyStoreSrvActivity extends CBaseActivity {

    public static void toActivity(Context context, String id, String store_id) {
        Intent intent = new Intent(context, ApplyStoreSrvActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("store_id", store_id);
        context.startActivity(intent);
    }

    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;
    @ViewInject(cn.udesk.R.id.scrollView)
    ScrollView scrollView;
    @ViewInject(R.id.apply_time)
    EditText apply_time;
    @ViewInject(R.id.trueName)
    EditText trueName;
    @ViewInject(R.id.phone)
    EditText phone;
    @ViewInject(R.id.number_people)
    EditText number_people;
    @ViewInject(R.id.dealer_company)
    EditText dealer_company;
    @ViewInject(R.id.remark)
    EditText remark;
    @ViewInject(R.id.submmit_btn)
    Button submmit_btn;

    private String id;
    private String store_id;
    /**
     * Set only by setData, so it stays null for a new booking. saveApplyStoreSrv uses that to skip
     * updating the list screen.
     */
    EXPApplyStoreSrvDetail data;


    /**
     * Starts at the current time and seeds the date dialog. It is replaced by the picked date or
     * by the parsed time of an existing booking.
     */
    Calendar apply_date = Calendar.getInstance();
    /**
     * setData parses the server's apply_time with this pattern. A value in any other form fails to
     * parse and leaves apply_date as it was.
     */
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void setView() {
        id = getIntent().getStringExtra("id");
        store_id = getIntent().getStringExtra("store_id");
        // The presence of an id decides whether the screen creates a booking or edits one, and the
        // title and button text follow that choice.
        if(CommonUtil.isNullOrEmpty(id)){
            setHeadText("预约");
            submmit_btn.setText("预约");
        }else{
            setHeadText("修改预约");
            submmit_btn.setText("修改预约");
        }
        initLoadViewHelper(scrollView);
        submmit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveApplyStoreSrv();
            }
        });

        apply_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectDateTimeDialog(context,  apply_date, new SelectDateTimeDialog.OnselectListener() {
                    @Override
                    public void commplete(String time, Calendar date) {
                        // Keeps the calendar as well as the text, so that reopening the dialog
                        // starts at the last chosen time.
                        apply_date = date;
                        apply_time.setText(time);
                    }
                }).show();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.apply_storesrv_activity;
    }

    @Override
    public void initData() {
        // Follows the same choice as setView: edit mode loads the booking, and a new booking loads
        // the user's profile.
        if(!CommonUtil.isNullOrEmpty(id)){
            initDetailData();
        }else{
            initUserInfo();
        }

    }
    protected void initDetailData() {
        String url = CUrl.getMyApplyStoreSrvDetail;
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id + "");
        helper.showLoading("正在加载数据");
        HttpUtil.post(map, url, new BaseParser<EXPApplyStoreSrvDetail>() {
            public void pareserAll(CoreDomain domain, EXPApplyStoreSrvDetail data) {
                helper.restore();
                setData(data);
            }
            public void pareserNetWorkError(String netWorkExceptionInfo) {
                showRetry(netWorkExceptionInfo, "initDetailData");
            }
            public void pareserSystemError(String systemExceptionInfo) {
                showRetry(systemExceptionInfo, "initDetailData");
            }
            public void pareserError(CoreDomain domain, String error) {
                showEmpty(error, "initDetailData");
            }
        });
    }

    protected void initUserInfo() {
        String url = CUrl.usercenter;
        Map<String, String> map = new HashMap<String, String>();
        helper.showLoading("正在加载数据");
        HttpUtil.post(map, url, new BaseParser<ExportUserCenter>() {
            public void pareserAll(CoreDomain domain, ExportUserCenter data) {
                helper.restore();
                // With no true name on the profile the field is enabled for typing. A known name
                // is filled in and the field's enabled state is left unchanged.
                if(CommonUtil.isNullOrEmpty(data.trueName)){
                    trueName.setEnabled(true);
                }else {
                    trueName.setText(data.trueName+"");
                }
                phone.setText(data.mobile+"");
            }

            public void pareserNetWorkError(String netWorkExceptionInfo) {
                showRetry(netWorkExceptionInfo, "initUserInfo");
            }

            public void pareserSystemError(String systemExceptionInfo) {
                showRetry(systemExceptionInfo, "initUserInfo");
            }

            public void pareserError(CoreDomain domain, String error) {
                showEmpty(error, "initUserInfo");
            }
        });
    }


    protected void saveApplyStoreSrv() {
        String url = CUrl.saveApplyStoreSrv;
        Map<String, String> map = new HashMap<String, String>();
        // The id is empty for a new booking and carries the booking id when editing.
        map.put("id", CommonUtil.null2String(id) + "");
        map.put("apply_time", apply_time.getText().toString() + "");
        map.put("applyuserName", trueName.getText().toString() + "");
        // Concatenation sends a null store_id as the text "null".
        map.put("store_id", store_id + "");
        map.put("number_people", number_people.getText().toString() + "");
        map.put("dealer_company", dealer_company.getText().toString() + "");
        map.put("remark", remark.getText().toString() + "");
        showProgressDialog("正在操作", false);
        HttpUtil.post(map, url, new BaseParser<String>() {

            public void pareserAll(CoreDomain domain, String result) {
                closeProgressDialog();
                showToastMsg(domain.getMessage());
                // data is non-null only in edit mode, so only an edit pushes changes back to the
                // list screen.
                if(data!=null){
                    data.apply_time= apply_time.getText().toString()+"";
                    data.remark=remark.getText().toString()+"";
                    if(AppContext.getInstance().isActivityRuning(MyApplyStoreSrvListActivity.class)){
                        MyApplyStoreSrvListActivity activity = (MyApplyStoreSrvListActivity) appContext.getRuningActivity(MyApplyStoreSrvListActivity.class);
                        if(activity!=null) {
                            // Passes the same object that was just updated, so the list receives
                            // the edited time and remark.
                            activity.notifyDataChange(ApplyStoreSrvActivity.this.data);
                        }
                    }
                }
                // The screen closes only on success. Every error path closes the dialog and shows
                // a toast but keeps the form open for another try.
                finish();
            }

            public void pareserNetWorkError(String netWorkExceptionInfo) {
                closeProgressDialog();
                showToastMsg(netWorkExceptionInfo);
            }

            public void pareserSystemError(String systemExceptionInfo) {
                closeProgressDialog();
                showToastMsg(systemExceptionInfo);
            }

            public void pareserError(CoreDomain domain, String error) {
                closeProgressDialog();
                showToastMsg(error);
            }
        });
    }

    public void setData(EXPApplyStoreSrvDetail data) {
        this.data=data;
        apply_time.setText(data.apply_time);
        trueName.setText(data.applyuserName+"");
        phone.setText(data.applyuserPhone+"");
        number_people.setText(data.number_people+"");
        dealer_company.setText(data.dealer_company+"");
        remark.setText(data.remark+"");
        // A time that cannot be parsed is ignored, and apply_date keeps its earlier value.
        try{
            apply_date.setTime(formateDate.parse(data.apply_time));
        }catch (Exception e){}
    }
}
