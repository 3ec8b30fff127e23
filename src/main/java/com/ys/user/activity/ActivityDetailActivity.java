/*
 * Shows one event's detail page, signs the user up for it and shares it. toActivity passes the
 * event id as the "id" extra. setView reads it and wires the buttons, initData posts it to the
 * detail endpoint, and setData stores the returned EXPActivitiyDetail in the data field and fills
 * the views. Sign-up and cancel requests flip data.isActivityUser on success and re-render through
 * setData. A completed share reports the share URL in encrypted form. Both click handlers check
 * data first, because it stays null until the detail load succeeds.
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
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ys.base.CBaseActivity;
import com.ys.user.adapter.NewsActivityListAdapter;
import com.ys.user.entity.EXPActivitiyDetail;
import com.ys.util.AESOperator;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import syderix.ShareUtils;

/**活动详情
 */
public class ActivityDetailActivity extends CBaseActivity {
    /**
     * The event id is the only extra this screen reads.
     */
    public static void toActivity(Context context, String id) {
        Intent intent = new Intent(context, ActivityDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    private static final String TAG = "ActivityDetailActivity";
    private String id;
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @ViewInject(R.id.type_tv)
    TextView type_tv;
    @ViewInject(R.id.deadline)
    TextView deadline;
    @ViewInject(R.id.status_tv)
    TextView status_tv;
    @ViewInject(cn.udesk.R.id.icon)
    AutoLoadImageView icon;
    @ViewInject(R.id.activityTime)
    TextView activityTime;
    @ViewInject(R.id.content)
    TextView content;
    @ViewInject(R.id.notes)
    TextView notes;
    @ViewInject(cn.udesk.R.id.scrollView)
    ScrollView scrollView;
    @ViewInject(R.id.apply_btn)
    Button apply_btn;


    @Override
    protected int getContentView() {
        return R.layout.activity_detail_activity;
    }

    @Override
    protected void setView() {
        // If the extra is missing, id is null, and initDetailData sends the text "null" because of
        // the "" + id concatenation.
        id = getIntent().getStringExtra("id");
        setHeadText("活动详情");
        head_operate.setVisibility(View.VISIBLE);
        // Hands the scroll view to the load helper; initDetailData later calls helper.showLoading
        // and helper.restore on it.
        initLoadViewHelper(scrollView);


        apply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before the detail has loaded do nothing. Otherwise isActivityUser, read
                // through CommonUtil.null2Boolean, chooses between the cancel request and the
                // sign-up request.
                if (data != null) {
                    if (CommonUtil.null2Boolean(data.isActivityUser)) {
                        saveCancleUserActivity();
                    } else {
                        saveApplyActivity();
                    }
                }
            }
        });

        head_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data != null) {
                    ShareUtils.shareOther(context, data.share_title, data.share_content, data.shareUrl, data
                            .mainPhoto, shareListener);
                }
            }
        });

    }

    /**
     * Only onResult acts, reporting a completed share through saveToShare; errors, cancels and
     * starts are ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (data != null) {
                saveToShare(data.shareUrl);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

    @Override
    public void initData() {
        initDetailData();
    }

    /**
     * 初始化活动详情数据
     */
    protected void initDetailData() {
        // Network and system errors go to showRetry and server-reported errors to showEmpty; each
        // receives this method's name as a string.
        String url = CUrl.getStoreActivitiyDetail;
        Map<String, String> params = new HashMap<>();
        params.put("activityId", "" + id);
        helper.showLoading("正在加载数据");
        HttpUtil.post(params, url, new BaseParser<EXPActivitiyDetail>() {
            @Override
            public void pareserNetWorkError(String netbreakdown) {
                showRetry(netbreakdown, "initDetailData");
            }

            @Override
            public void pareserError(CoreDomain result, String msg) {
                showEmpty(msg, "initDetailData");
            }

            @Override
            public void pareserSystemError(String netbreakdown) {
                showRetry(netbreakdown, "initDetailData");
            }

            @Override
            public void pareserAll(CoreDomain result, EXPActivitiyDetail data) {
                // restore() runs before setData so the helper leaves its loading state before the
                // views are filled.
                helper.restore();
                setData(data);
            }

        });
    }

    /**
     * 报名
     */
    protected void saveApplyActivity() {
        // Dereferences data.id, so data must already be loaded, which the click handler checks. On
        // success the flag is set locally without a reload, and setData then shows the success
        // label and disables the button.
        String url = CUrl.saveApplyActivity;
        Map<String, String> parmas = new HashMap<>();
        parmas.put("activityId", "" + data.id);
        showProgressDialog("正在报名", false);
        HttpUtil.post(parmas, url, new BaseParser<String>() {


            @Override
            public void pareserNetWorkError(String netbreakdown) {
                closeProgressDialog();
                showToastMsg(netbreakdown);

            }

            @Override
            public void pareserError(CoreDomain result, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserSystemError(String netbreakdown) {
                closeProgressDialog();
                showToastMsg(netbreakdown);
            }

            @Override
            public void pareserAll(CoreDomain result, String data_) {
                closeProgressDialog();
                data.isActivityUser = true;
                setData(data);
            }

        });
    }

    /**
     * 取消报名
     */
    protected void saveCancleUserActivity() {
        // Mirrors saveApplyActivity. On success isActivityUser becomes false, and setData
        // re-enables the button with the sign-up label.
        String url = CUrl.saveCancleUserActivity;
        Map<String, String> parmas = new HashMap<>();
        parmas.put("activityId", "" + data.id);
        showProgressDialog("正在取消报名", false);
        HttpUtil.post(parmas, url, new BaseParser<String>() {


            @Override
            public void pareserNetWorkError(String netbreakdown) {
                closeProgressDialog();
                showToastMsg(netbreakdown);

            }

            @Override
            public void pareserError(CoreDomain result, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserSystemError(String netbreakdown) {
                closeProgressDialog();
                showToastMsg(netbreakdown);
            }

            @Override
            public void pareserAll(CoreDomain result, String data_) {
                closeProgressDialog();
                data.isActivityUser = false;
                setData(data);
            }

        });
    }


    private EXPActivitiyDetail data;

    /**
     * Also stores data for the click handlers and the share callback. A store_id that is null or
     * empty marks an official event with an orange label; any other value marks a store event with
     * a pink label. Text fields are prefixed with "", so null values display as "null".
     */
    public void setData(EXPActivitiyDetail data) {
        this.data = data;
        title_tv.setText("" + data.title);
        if (CommonUtil.isNullOrEmpty(data.store_id)) {
            type_tv.setText("官方活动");
            type_tv.setBackgroundColor(Color.parseColor("#ff9900"));
        } else {
            type_tv.setText("门店活动");
            type_tv.setBackgroundColor(Color.parseColor("#ff00b8"));
        }
        deadline.setText(String.format("报名截止时间：%s", "" + data.deadline));
        icon.loadRoundedCorners("" + data.mainPhoto, 4);
        status_tv.setText(NewsActivityListAdapter.getStatus("" + data.status));
        activityTime.setText(String.format("活动时间：%s", "" + data.activityTime));
        content.setText("" + data.content);
        notes.setText("" + data.notes);

        // Once the user is registered the button is disabled, so it cannot send another request.
        if (CommonUtil.null2Boolean(data.isActivityUser)) {
            apply_btn.setText("报名成功");
            apply_btn.setEnabled(false);
        } else {
            apply_btn.setText("我要报名");
            apply_btn.setEnabled(true);
        }

    }

    /**
     * 分享成功后上报分享记录
     *
     * @param url
     */
    public void saveToShare(String url) {
        // Encrypts "url||currentMillis" with AESOperator, passing CUrl.AESKEY for both key
        // arguments; for example, url "u" at millis 123456 becomes the plaintext "u||123456". If
        // encryption throws, the stack trace is printed and "from" is sent as the empty string.
        String share_app_end = CUrl.share_app_end;
        String params = "";
        try {
            params = AESOperator.getInstance().encrypt(url + "||" + new Date().getTime(), CUrl.AESKEY, CUrl.AESKEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> parmas = new HashMap<>();
        parmas.put("from", "" + params);
        HttpUtil.post(parmas, share_app_end, new BaseParser<String>() {


            @Override
            public void pareserNetWorkError(String netbreakdown) {
            }

            @Override
            public void pareserError(CoreDomain result, String msg) {
            }

            @Override
            public void pareserSystemError(String netbreakdown) {
            }

            @Override
            public void pareserAll(CoreDomain result, String data) {
                // Failures are silent; only a successful report shows the server's message as a
                // toast.
                showToastMsg("" + result.getMessage());

            }

        });
    }


}
