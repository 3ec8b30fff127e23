/*
 * Shows one activity's detail page, loaded by the id in the launching intent, and lets the user
 * apply for it or withdraw with a single button. setView reads the id and wires the button, and
 * initDetailData posts that id to the detail endpoint. Its parser either renders the result
 * through setData or routes the error to the retry or empty view. The apply and cancel requests
 * reuse the detail held in data. On success they flip its isActivityUser flag and call setData
 * again, so the button's label and its next action both follow that flag.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.user.adapter.NewsActivityListAdapter;
import com.ys.user.entity.EXPActivitiyDetail;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.Map;

public class MyActivityDetailActivity extends CBaseActivity {
    @ViewInject(R.id.parentGroup)ViewGroup parentGroup;
    @ViewInject(R.id.scrollView)ScrollView scrollView;

    @ViewInject(R.id.title_tv)TextView title_tv;
    @ViewInject(R.id.type_tv)TextView type_tv;
    @ViewInject(R.id.deadline)TextView deadline;
    @ViewInject(R.id.icon) AutoLoadImageView icon;
    @ViewInject(R.id.status_tv)TextView status_tv;
    @ViewInject(R.id.activityTime)TextView activityTime;
    @ViewInject(R.id.content)TextView content;
    @ViewInject(R.id.notes)TextView notes;
    @ViewInject(R.id.apply_btn)Button apply_btn;
    /**
     * Last detail passed to setData; it stays null until the first load succeeds, and the button
     * handler ignores clicks until then.
     */
    private EXPActivitiyDetail data;

    /**
     * Launch helper: the id travels as the "id" extra that setView reads back.
     */
    public static void toActivity(Context context, String id) {
        Intent intent = new Intent(context, MyActivityDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private String id;
    @Override
    protected void setView() {
        id = getIntent().getStringExtra("id");
        setHeadText("活动详情");
        // Hands scrollView to the loading helper, which initDetailData then drives through
        // showLoading and restore.
        initLoadViewHelper(scrollView);
        apply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(data!=null){
                    // The flag, converted by null2Boolean, picks the request: if the user is
                    // already registered, a click cancels; otherwise it applies.
                    if(CommonUtil.null2Boolean(data.isActivityUser)){
                        saveCancleUserActivity();
                    }else{
                        saveApplyActivity();
                    }
                }
            }
        });
    }
    @Override
    public void initData() {
        initDetailData();
    }


    protected void initDetailData(){
        String url = CUrl.getStoreActivitiyDetail;
        Map prms = new HashMap();

        // Joining with "" turns the id into a String parameter whatever value the extra held.
        prms.put("activityId", ""+id);
        helper.showLoading("正在加载数据");
        HttpUtil.post(prms,url,new BaseParser<EXPActivitiyDetail>() {
            @Override
            public void pareserAll(CoreDomain domain, EXPActivitiyDetail b) {
                helper.restore();
                setData(b);
            }

            @Override
            public void pareserNetWorkError(String msg) {
                // Network and system failures both offer a retry that names this method, while a
                // server-reported error (pareserError) goes to the empty view instead.
                showRetry(msg, "initDetailData");
            }

            @Override
            public void pareserSystemError(String msg) {
                showRetry(msg, "initDetailData");
            }

            @Override
            public void pareserError(CoreDomain domain, String msg) {
                showEmpty(msg, "initDetailData");
            }
        });
    }


    protected void saveApplyActivity(){
        String url = CUrl.saveApplyActivity;
        Map prms = new HashMap();

        // Uses the id of the loaded detail, not the intent id; data is non-null here because the
        // click handler checks it before calling.
        prms.put("activityId", ""+data.id);
        showProgressDialog("正在报名", false);
        HttpUtil.post(prms,url,new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain domain, String b) {
                closeProgressDialog();
                // The page is updated locally instead of being reloaded: setting the flag and
                // re-rendering makes the button read 报名成功, and the next click takes the cancel
                // path.
                data.isActivityUser = true;
                setData(data);
            }

            @Override
            public void pareserNetWorkError(String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserSystemError(String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserError(CoreDomain domain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }
        });
    }
    protected void saveCancleUserActivity(){
        String url = CUrl.saveCancleUserActivity;
        Map prms = new HashMap();

        prms.put("activityId", ""+data.id);
        showProgressDialog("正在取消报名", false);
        HttpUtil.post(prms,url,new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain domain, String b) {
                closeProgressDialog();
                // Mirror of the apply path: clearing the flag switches the label back to 我要报名 and
                // makes the next click apply again.
                data.isActivityUser = false;
                setData(data);
            }

            @Override
            public void pareserNetWorkError(String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserSystemError(String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserError(CoreDomain domain, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }
        });
    }


    /**
     * Each value is joined to "" so that numeric or absent fields still reach setText as a String.
     */
    public void setData(EXPActivitiyDetail data){
        this.data = data;
        title_tv.setText(""+data.title);
        // A null or empty store_id marks an official activity with an orange badge; any store_id
        // marks a store activity with a pink badge.
        if(CommonUtil.isNullOrEmpty(data.store_id)){
            type_tv.setText("官方活动");
            type_tv.setBackgroundColor(Color.parseColor("#ff9900"));
        }else{
            type_tv.setText("门店活动");
            type_tv.setBackgroundColor(Color.parseColor("#ff00b8"));
        }

        deadline.setText(String.format("报名截止时间：%s",""+data.deadline));
        icon.loadRoundedCorners(""+data.mainPhoto,4);
        // Status wording comes from the list adapter's getStatus, so detail and list show the same
        // label for a status code.
        status_tv.setText(NewsActivityListAdapter.getStatus(""+data.status));
        activityTime.setText(String.format("活动时间：%s",""+data.activityTime));
        content.setText(""+data.content);
        notes.setText(""+data.notes);

        if(CommonUtil.null2Boolean(data.isActivityUser)){
            apply_btn.setText("报名成功");
        }else{
            apply_btn.setText("我要报名");
        }
    }
    @Override
    protected int getContentView() {
        return R.layout.my_activity_detail_activity;
    }
}
