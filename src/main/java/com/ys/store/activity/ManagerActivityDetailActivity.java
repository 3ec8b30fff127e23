/*
 * Shows a store manager one activity's details and lets them act on it. setView reads the "id" and
 * "storeId" extras and wires the header, cancel, edit and member buttons; initData then loads the
 * detail by activityId, and setData renders it and stores it in the shared data field. Each
 * handler checks that data is non-null, so nothing acts before loading succeeds. Cancelling asks
 * for confirmation, posts to CUrl.saveCancleActivity, and on success sets the local status to
 * "已取消" and reruns setStatus.
 */
package com.ys.store.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.user.activity.ActivityQrcodeActivity;
import com.ys.user.adapter.NewsActivityListAdapter;
import com.ys.user.entity.EXPActivitiyDetail;
import com.ys.util.CUrl;
import com.ys.util.Tips;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.Map;

public class ManagerActivityDetailActivity extends CBaseActivity {
    @ViewInject(cn.udesk.R.id.scrollView)
    ScrollView scrollView;

    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;

    @ViewInject(cn.udesk.R.id.icon)
    AutoLoadImageView icon;

    @ViewInject(R.id.title_tv)
    TextView title_tv;

    @ViewInject(R.id.type_tv)
    TextView type_tv;

    @ViewInject(R.id.deadline)
    TextView deadline;

    @ViewInject(R.id.status_tv)
    TextView status_tv;

    @ViewInject(R.id.activityTime)
    TextView activityTime;

    @ViewInject(R.id.content)
    TextView content;

    @ViewInject(R.id.notes)
    TextView notes;

    @ViewInject(R.id.cancle_lay)
    View cancle_lay;

    @ViewInject(R.id.edit_lay)
    View edit_lay;

    @ViewInject(R.id.join_member_lay)
    View join_member_lay;

    private String id;
    private String storeId;

    public static void toActivity(Context context, String id, String storeId) {
        Intent intent = new Intent(context, ManagerActivityDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("storeId", storeId);
        context.startActivity(intent);
    }

    @Override
    protected void setView() {
        id = getIntent().getStringExtra("id");
        storeId = getIntent().getStringExtra("storeId");

        setHeadText("活动详情");

        // The header action opens the activity's QR-code screen for the loaded detail.
        head_operate.setVisibility(View.VISIBLE);
        head_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    ActivityQrcodeActivity.toActivity(context, data);
                }
            }
        });

        // Sets up the loading, retry and empty states over the scroll view that initDetailData
        // uses through helper.
        initLoadViewHelper(scrollView);

        cancle_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("是否取消活动？");
                    builder.setPositiveButton(Tips.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The cancel request is sent only after the positive button; the
                            // negative button just closes the dialog.
                            saveCancle();
                            dialogInterface.dismiss();
                        }
                    });
                    builder.setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });

        edit_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        join_member_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data != null) {
                    // Opens the member list with the loaded detail's own id and store_id, not the
                    // intent extras.
                    StoreActivityMemberListActivity.toActivity(context, data.id, data.store_id);
                }
            }
        });
    }

    @Override
    public void initData() {
        initDetailData();
    }

    protected void initDetailData() {
        String url = CUrl.getStoreActivitiyDetail;
        Map<String, String> map = new HashMap<>();
        // Concatenating with "" sends "null" as the id if the extra was missing.
        map.put("activityId", "" + id);
        helper.showLoading("正在加载数据");
        HttpUtil.post(map, url, new BaseParser<EXPActivitiyDetail>() {
            @Override
            public void pareserAll(CoreDomain domain, EXPActivitiyDetail data) {
                helper.restore();
                setData(data);
            }

            @Override
            public void pareserNetWorkError(String errorString) {
                // Network and system failures show a retry state, naming this method; a
                // server-reported error shows the empty state instead.
                showRetry(errorString, "initDetailData");
            }

            @Override
            public void pareserSystemError(String errorString) {
                showRetry(errorString, "initDetailData");
            }

            @Override
            public void pareserError(CoreDomain domain, String errorString) {
                showEmpty(errorString, "initDetailData");
            }
        });
    }

    protected void saveCancle() {
        String url = CUrl.saveCancleActivity;
        Map<String, String> map = new HashMap<>();
        // Reads data.id, so this may run only after a successful load; the confirmation dialog is
        // only built when data is non-null.
        map.put("activityId", "" + data.id);
        map.put("storeId", "" + storeId);
        showProgressDialog("正在取消", false);
        HttpUtil.post(map, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain domain, String data) {
                closeProgressDialog();
                // Updates the stored detail in place instead of reloading, then setStatus hides
                // both action buttons because the status is now "已取消".
                EXPActivitiyDetail d = ManagerActivityDetailActivity.this.data;
                d.status = "已取消";
                setStatus(d);
            }

            @Override
            public void pareserNetWorkError(String errorString) {
                closeProgressDialog();
                showToastMsg(errorString);
            }

            @Override
            public void pareserSystemError(String errorString) {
                closeProgressDialog();
                showToastMsg(errorString);
            }

            @Override
            public void pareserError(CoreDomain domain, String errorString) {
                closeProgressDialog();
                showToastMsg(errorString);
            }
        });
    }

    /**
     * The loaded detail, null until the first successful load; the click handlers and saveCancle
     * read it.
     */
    private EXPActivitiyDetail data;

    public void setData(EXPActivitiyDetail data) {
        this.data = data;
        // Concatenation shows null fields as the text "null" instead of throwing.
        title_tv.setText("" + data.title);

        // No store_id marks an official activity (orange badge); any store_id marks a store
        // activity (pink badge).
        if (CommonUtil.isNullOrEmpty(data.store_id)) {
            type_tv.setText("官方活动");
            type_tv.setBackgroundColor(Color.parseColor("#ff9900"));
        } else {
            type_tv.setText("门店活动");
            type_tv.setBackgroundColor(Color.parseColor("#ff00b8"));
        }
        deadline.setText(String.format("报名截止时间：%s", data.deadline));
        icon.loadRoundedCorners(data.mainPhoto + "", 4);
        // Converts the raw status into display text through the list adapter's shared mapping.
        status_tv.setText(NewsActivityListAdapter.getStatus(data.status + ""));
        activityTime.setText(String.format("活动时间：%s", data.activityTime));
        content.setText(data.content + "");
        notes.setText(data.notes + "");

        setStatus(data);
    }

    void setStatus(EXPActivitiyDetail data) {
        // Both buttons are hidden first, so each status only has to switch on the ones it allows;
        // INVISIBLE keeps their space in the layout.
        cancle_lay.setVisibility(View.INVISIBLE);
        edit_lay.setVisibility(View.INVISIBLE);
        if (!CommonUtil.null2String(data.status).equals("已取消")) {
            // "报名中" allows both cancel and edit, "进行中" only edit, and "已结束", "已取消" or any other
            // status shows neither.
            if (CommonUtil.null2String(data.status).equals("报名中")) {
                cancle_lay.setVisibility(View.VISIBLE);
                edit_lay.setVisibility(View.VISIBLE);
            } else if (CommonUtil.null2String(data.status).equals("进行中")) {
                edit_lay.setVisibility(View.VISIBLE);
            } else if (CommonUtil.null2String(data.status).equals("已结束")) {
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.manager_activity_detail_activity;
    }
}
