/*
 * Shows one store-service booking, loaded by the id in the launching intent, and offers actions
 * that depend on its status: cancel, edit, complete, or dialling the store. setView wires every
 * button and hides cancel and edit. initDetailData posts the id and passes the result to setData,
 * which fills the text fields, stores the detail as image_tel's tag and calls setStatus to decide
 * which buttons and the log section appear. Cancel and complete first ask for confirmation and
 * then post the booking id. On success they set the status locally, refresh the list activity if
 * it is running, and finish. Edit opens ApplyStoreSrvActivity with the booking and store ids and
 * closes this screen.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.user.adapter.MyApplyStoreSrvListAdapter;
import com.ys.user.entity.EXPApplyStoreSrvDetail;
import com.ys.user.entity.EXPApplyStoreSrvLog;
import com.ys.util.CUrl;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.Map;

public class MyApplyStoreSrvDetailActivity extends CBaseActivity {

    @ViewInject(R.id.parentGroup)ViewGroup parentGroup;
    @ViewInject(R.id.scrollView)ScrollView scrollView;

    @ViewInject(R.id.store_name)TextView store_name;
    @ViewInject(R.id.remark)TextView remark;
    @ViewInject(R.id.dealer_company)TextView dealer_company;
    @ViewInject(R.id.number_people)TextView number_people;
    @ViewInject(R.id.time_str)TextView time_str;
    @ViewInject(R.id.reach_time_str)TextView reach_time_str;
    @ViewInject(R.id.status_tv)TextView status_tv;

    @ViewInject(R.id.cancle_btn)Button cancle_btn;
    @ViewInject(R.id.complete_btn) View complete_btn;
    @ViewInject(R.id.edit_btn)Button edit_btn;
    @ViewInject(R.id.cancle_reasion)TextView cancle_reasion;
    @ViewInject(R.id.cancle_reasion_lay)
    View cancle_reasion_lay;
    @ViewInject(R.id.image_tel)
    ImageView image_tel;

    /**
     * Loaded booking; it stays null until the first load succeeds, and every button handler checks
     * it, so clicks made before then do nothing.
     */
    private EXPApplyStoreSrvDetail data;

    public static void toActivity(Context context, String id) {
        Intent intent = new Intent(context, MyApplyStoreSrvDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private String id;
    @Override
    protected void setView() {
        id = getIntent().getStringExtra("id");
        setHeadText("预约详情");
        initLoadViewHelper(scrollView);
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(data!=null){
                    // Only the positive button sends the cancel request; the negative one just
                    // dismisses the dialog.
                    new AlertDialog.Builder(context)
                            .setMessage("确认取消预约?")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                       public void onClick(DialogInterface dialog, int which) {
                                          saveCancle();
                                       }
                                   })
                                   .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                       public void onClick(DialogInterface dialog, int which) {
                                          dialog.dismiss();
                                       }
                                   }).show();
                }
            }
        });
        edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(data!=null){
                    // Passes both the booking id and the store id to the edit screen, then
                    // finishes, so this detail is no longer on the back stack.
                    ApplyStoreSrvActivity.toActivity(context, data.id,data.store_id);
                    finish();
                }
            }
        });
        complete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(data!=null){

                    new AlertDialog.Builder(context)
                            .setMessage("确认完成预约?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    saveComplete();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
        });
        image_tel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The tag is set by setData, so before the first load it is absent and the tap is
                // ignored; the dial intent uses the tagged detail's storeTelephone.
                if(v.getTag()!=null && v.getTag() instanceof EXPApplyStoreSrvDetail){
                    EXPApplyStoreSrvDetail tag = (EXPApplyStoreSrvDetail) v.getTag();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tag.storeTelephone));
                    // NEW_TASK is added to the dial intent before it is started from this
                    // activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        // Cancel and edit stay hidden until setStatus shows the ones the loaded status allows;
        // setStatus also hides complete_btn.
        cancle_btn.setVisibility(View.GONE);
        edit_btn.setVisibility(View.GONE);
    }
    @Override
    public void initData() {
        initDetailData();
    }


    protected void initDetailData(){
        String url = CUrl.getMyApplyStoreSrvDetail;
        Map prms = new HashMap();

        // Sends the intent id as the booking id; the result replaces data through setData.
        prms.put("id", "" + id);
        helper.showLoading("正在加载数据");
        HttpUtil.post(prms, url, new BaseParser<EXPApplyStoreSrvDetail>() {
            @Override
            public void pareserAll(CoreDomain domain, EXPApplyStoreSrvDetail b) {
                helper.restore();
                setData(b);
            }

            @Override
            public void pareserNetWorkError(String msg) {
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

    protected void saveCancle(){
        String url = CUrl.saveCancleApplyStoreSrv;
        Map prms = new HashMap();

        // Uses the loaded booking's id; data is non-null because the dialog is only built after
        // the click handler checks it.
        prms.put("id", "" + this.data.id);
        showProgressDialog("正在取消预约", false);
        HttpUtil.post(prms,url,new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain domain, String b) {
                closeProgressDialog();
                showToastMsg(domain.getMessage());
                // Status -1 is the value setStatus treats as cancelled, which shows the log
                // section instead of any buttons.
                data.status = -1;
                setStatus(data);
                // The list is updated only if it is running; the returned instance is null-checked
                // again before notifyDataChange receives the changed booking.
                if(AppContext.getInstance().isActivityRuning(MyApplyStoreSrvListActivity.class)) {
                    MyApplyStoreSrvListActivity activity = appContext.getRuningActivity(MyApplyStoreSrvListActivity.class);
                    if (activity != null) {
                        activity.notifyDataChange(data);
                    }
                }
                // Closes the detail once the list has the new status, so the user lands back on
                // the refreshed list.
                finish();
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
    protected void saveComplete(){
        String url = CUrl.saveCancleApplyStoreSrv;
        Map prms = new HashMap();

        prms.put("id", "" + this.data.id);
        showProgressDialog("正在完成预约", false);
        HttpUtil.post(prms,url,new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain domain, String b) {
                closeProgressDialog();
                showToastMsg(domain.getMessage());
                // Status 30 has no case in setStatus, so after completing, every action button and
                // the log section stay hidden until the screen closes.
                data.status = 30;
                setStatus(data);
                if(AppContext.getInstance().isActivityRuning(MyApplyStoreSrvListActivity.class)) {
                    MyApplyStoreSrvListActivity activity = appContext.getRuningActivity(MyApplyStoreSrvListActivity.class);
                    if (activity != null) {
                        activity.notifyDataChange(data);
                    }
                }
                finish();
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


    public void setData(EXPApplyStoreSrvDetail data){
        this.data = data;
        // The tag is what the dial handler reads, so the phone number always comes from the
        // currently shown booking.
        image_tel.setTag(data);
        store_name.setText(""+data.store_name);
        remark.setText(""+data.remark);
        status_tv.setText(MyApplyStoreSrvListAdapter.getStatus(""+data.status));
        number_people.setText(data.number_people+"人");
        dealer_company.setText(""+data.dealer_company);
        time_str.setText(String.format("预约时间:%s",""+data.addTime));
        reach_time_str.setText(String.format("到店时间:%s",""+data.apply_time));
        // Background and text both come from the list adapter, keyed by the status as a string, so
        // the badge looks the same as in the list.
        status_tv.setBackgroundResource(MyApplyStoreSrvListAdapter.getStatusBgResource(""+data.status));
        setStatus(data);
    }
    /**
     * Everything is hidden first so a status change, for example from 10 to -1, leaves no button
     * from the previous status visible.
     */
    void setStatus(EXPApplyStoreSrvDetail data){
        cancle_btn.setVisibility(View.GONE);
        edit_btn.setVisibility(View.GONE);
        complete_btn.setVisibility(View.GONE);
        cancle_reasion_lay.setVisibility(View.GONE);
        String str = "";
        // Each log's state_info becomes one line; two logs "a" and "b" give "a\nb\n", and no logs
        // give an empty text.
        if(data.logs!=null && data.logs.size()>0){
            for(EXPApplyStoreSrvLog log:data.logs){
                str+=log.state_info+"\n";
            }
        }
        cancle_reasion.setText(""+str);
        // Status mapping after null2Int: 0 shows cancel and edit; 10 shows cancel and complete; 20
        // shows only complete; -1 shows the log section. Any other value, such as 30, leaves all
        // of them hidden.
        switch (CommonUtil.null2Int(data.status)){
            case 0:
                cancle_btn.setVisibility(View.VISIBLE);
                edit_btn.setVisibility(View.VISIBLE);
                break;
            case 10:
                cancle_btn.setVisibility(View.VISIBLE);
                complete_btn.setVisibility(View.VISIBLE);
                break;
            case 20:
                complete_btn.setVisibility(View.VISIBLE);
                break;
            case -1:
                cancle_reasion_lay.setVisibility(View.VISIBLE);
                break;
        }

    }
    @Override
    protected int getContentView() {
        return R.layout.my_apply_storesrv_detail_activity;
    }
}
