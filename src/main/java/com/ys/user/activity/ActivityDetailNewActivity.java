/*
 * Shows one activity's detail screen. setView reads the activity id from the launching Intent and
 * wires the back, share and sign-up buttons. initData posts that id to the detail endpoint and, on
 * success, stores the result in data, builds the tabs with intPages and fills the header with
 * setData. The field data is shared by the click handlers and network callbacks, and the click
 * handlers and share callback check it for null first. Sign-up and cancel update data locally and
 * redraw through setData, while refreshData fetches the detail again after a login and passes it
 * to the evaluation and sign-in tabs.
 */
package com.ys.user.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.hugo.android.scanner.CaptureActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ys.adapter.PagerAdapter1;
import com.ys.base.CBaseActivity;
import com.ys.entity.FragmentBean;
import com.ys.user.entity.EXPActivitiyDetail;
import com.ys.user.fragment.ActivityDetailWebFragment;
import com.ys.user.fragment.ActivityEvaluateFragment;
import com.ys.user.fragment.ActivitySignFragment;
import com.ys.user.tools.QrcodeTools;
import com.ys.user.view.ActivityTitleView;
import com.ys.util.AESOperator;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.AppBarLayoutStateChangeListener;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.util.PostResultListener;
import core.util.StatusBarUtil;
import core.windget.AutoLoadImageView;
import core.windget.TabPageIndicator;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import syderix.ShareUtils;

/**
 * The generated ActivityDetailNewActivityPermissionsDispatcher routes the camera permission for
 * showCamera and onCameraDenied.
 */
@RuntimePermissions
public class ActivityDetailNewActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @ViewInject(R.id.head_goback)
    ImageView head_goback;
    @ViewInject(R.id.head_title)
    TextView head_title;
    @ViewInject(R.id.activityTitleView)
    ActivityTitleView activityTitleView;
    /**
     * Holds the status-bar style last applied, so the offset listener calls StatusBarUtil only
     * when the style changes; it starts true to match the expanded header.
     */
    Boolean darkMode = true;

    @ViewInject(R.id.header_lay)
    View header_lay;
    @ViewInject(R.id.mainPhoto)
    AutoLoadImageView mainPhoto;

    @ViewInject(R.id.refreshLayoutP)
    BGARefreshLayout refreshLayout;
    @ViewInject(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @ViewInject(R.id.appbar)
    AppBarLayout appbar;
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.head_operate)
    View head_operate;

    @ViewInject(R.id.apply_btn)
    TextView apply_btn;

    @ViewInject(R.id.pager)
    ViewPager mViewPager;

    @ViewInject(R.id.mIndicator)
    TabPageIndicator mIndicator;

    private String id;
    /**
     * Latest detail from the server; null until the first load succeeds, then replaced by
     * refreshData and changed in place by the sign-up and cancel callbacks.
     */
    private EXPActivitiyDetail data;

    /**
     * Starts this screen for one activity id, which setView reads back from the "id" extra.
     */
    public static void toActivity(Context context, String id) {
        Intent it = new Intent(context, ActivityDetailNewActivity.class);
        it.putExtra("id", id);
        context.startActivity(it);
    }

    private PagerAdapter1 adapter;

    @Override
    protected void setStatusBar() {
        // Makes the status bar translucent so the header photo can draw beneath it.
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
    }

    /**
     * Tab titles and fragments handed to the pager adapter, filled by intPages.
     */
    List<FragmentBean> datas = new ArrayList<>();

    @Override
    protected void setView() {
        // The id is read here because both detail requests send it.
        id = getIntent().getStringExtra("id");
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRefreshLayout(refreshLayout);
        initLoadViewHelper(coordinatorLayout);
        refreshLayout.setDelegate(this);
        // The delegate is set, but loading more is turned off and its callback returns false.
        refreshLayout.setEnableLoadMore(false);
        head_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null)
                    ShareUtils.shareOther(context, data.share_title, data.share_content, data.shareUrl, data.mainPhoto, shareListener);
            }
        });
        apply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    // The click cancels when isActivityUser reads true and signs up otherwise; the
                    // button text comes from setData, but this flag picks the request.
                    if (CommonUtil.null2Boolean(data.isActivityUser)) {
                        saveCancleUserActivity();
                    } else {
                        saveApplyActivity();
                    }
                }
            }
        });
    }

    /**
     * Only a successful share is reported to the server, through saveToShare with the share URL;
     * start, error and cancel do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (data != null)
                saveToShare(data.shareUrl);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Kept so refreshData can update these tabs; both stay null for the online type, because
     * intPages creates them only for other types.
     */
    private ActivitySignFragment activitySignFragment;
    private ActivityEvaluateFragment activityEvaluateFragment;

    @Override
    public void initData() {
        initDetailData();
    }

    /**
     * Builds the tabs from data, so it may run only after data is set. Every type gets the detail
     * web page first. The online type adds one web tab from lotteryInfoUrl, giving 2 tabs. Any
     * other type adds the sign-in, review web page and evaluation tabs, giving 4. It also installs
     * the app-bar listeners, and only initDetailData calls it, so refreshData never adds tabs or
     * listeners a second time.
     */
    void intPages() {
        ActivityDetailWebFragment detail = ActivityDetailWebFragment.getInstance(data.detailUrl);
        datas.add(new FragmentBean("活动详情", detail, true));
        if ("线上活动".equals(data.activity_type)) {
            ActivityDetailWebFragment prize = ActivityDetailWebFragment.getInstance(data.lotteryInfoUrl);
            datas.add(new FragmentBean("中奖公告", prize, true));
        } else {
            activitySignFragment = ActivitySignFragment.getInstance(data);
            datas.add(new FragmentBean("现场签到", activitySignFragment, true));
            ActivityDetailWebFragment sign = ActivityDetailWebFragment.getInstance(data.reviewInfoUrl);
            datas.add(new FragmentBean("活动回顾", sign, true));
            activityEvaluateFragment = ActivityEvaluateFragment.getInstance(data);
            datas.add(new FragmentBean("活动评价", activityEvaluateFragment, true));
        }
        mViewPager.setAdapter(new PagerAdapter1(getSupportFragmentManager(), datas));
        // A limit far above the tab count keeps every tab's fragment alive when the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(2000);
        mIndicator.setViewPager(0, mViewPager);
        // Selecting a tab collapses the app bar through OnPageSelectedListener.
        mIndicator.setOnPageChangeListener(new OnPageSelectedListener());

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 when the bar is fully expanded to minus this range
                // when it is collapsed.
                int height = appBarLayout.getTotalScrollRange();
                // The back icon switches to the black version once the offset passes minus half of
                // dip2px(context, 42); if that returns 84, offsets below -42 switch it.
                if (verticalOffset < -(CommonUtil.dip2px(context, 42) / 2)) {
                    head_goback.setImageResource(R.mipmap.icon_back_black);
                } else {
                    head_goback.setImageResource(R.drawable.activity_icon_back_rec);
                }
                // Maps scroll progress to an alpha of 0 to 255. With a range of 510 and an offset
                // of -100, 255/510 × -100 = -50, giving 50. Above 20 the status bar gets light
                // mode; at 20 or less it goes back to dark mode, and darkMode makes each switch
                // happen once.
                int diff = (int) Math.abs(255f / height * verticalOffset);
                if (diff > 20) {
                    if (darkMode) {
                        StatusBarUtil.setLightMode(ActivityDetailNewActivity.this);
                        darkMode = false;
                    }
                } else {
                    if (!darkMode) {
                        StatusBarUtil.setDarkMode(ActivityDetailNewActivity.this);
                        darkMode = true;
                    }
                }
                // The toolbar turns opaque white and the title opaque black as the alpha reaches
                // 255 at full collapse.
                toolbar.setBackgroundColor(Color.argb(diff, 255, 255, 255));
                head_title.setTextColor(Color.argb(diff, 0, 0, 0));
            }
        });

        appbar.addOnOffsetChangedListener(new AppBarLayoutStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                switch (state) {
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Collapses the app bar, with animation, whenever a new tab is selected.
     */
    class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            appbar.setExpanded(false, true);
        }
    }


    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_detail_new;
    }

    /**
     * First load, shown behind the loading view. On success it restores the content, stores the
     * bean, builds the tabs and then fills the header, since both steps read the bean. A
     * server-reported error shows the empty state, and system or network errors show retry; both
     * pass the text "initDetailData", which matches this method's name.
     */
    protected void initDetailData() {
        String url = CUrl.getStoreActivitiyDetail;
        Map<String, String> params = new HashMap<>();
        // "" + id sends the text "null" when the Intent carried no id.
        params.put("activityId", "" + id);
        helper.showLoading("正在加载数据");
        HttpUtil.post(params, url, new BaseParser<EXPActivitiyDetail>() {
            @Override
            public void pareserError(CoreDomain t, String m) {
                showEmpty(m, "initDetailData");
            }

            @Override
            public void pareserAll(CoreDomain t, EXPActivitiyDetail bean) {
                helper.restore();
                data = bean;
                intPages();
                setData(bean);
            }

            @Override
            public void pareserSystemError(String m) {
                showRetry(m, "initDetailData");
            }

            @Override
            public void pareserNetWorkError(String m) {
                showRetry(m, "initDetailData");
            }
        });
    }

    @Override
    protected void onLoginInEvent() {
        super.onLoginInEvent();
        // After a login, the detail is fetched again through refreshData.
        refreshData();
    }

    /**
     * Fetches the detail again without the loading view and without rebuilding tabs. On success it
     * replaces data, redraws the header and passes the bean to the evaluation tab if that tab
     * exists; errors are ignored. The sign-in tab is told to reload right away, before the
     * response arrives, and only if it was created.
     */
    public void refreshData() {
        String url = CUrl.getStoreActivitiyDetail;
        Map<String, String> params = new HashMap<>();
        params.put("activityId", "" + id);
        postData(url, params, new PostResultListener<EXPActivitiyDetail>() {
            @Override
            public void error(CoreDomain t, String m) {

            }

            @Override
            public void success(CoreDomain t, EXPActivitiyDetail bean) {
                data = bean;
                setData(bean);
                if (activityEvaluateFragment != null) {
                    activityEvaluateFragment.refreshData(bean);
                }
            }
        });

        if (activitySignFragment != null) {
            activitySignFragment.initData();
        }
    }

    /**
     * Draws the header from the given bean; the parameter shadows the field, and the callbacks
     * pass the field itself. The button shows only for the online type. If can_apply is false it
     * is disabled and shows the status after a fixed prefix. Otherwise it is disabled with the
     * success text when is_apply is true, and enabled with the sign-up text when it is not. Other
     * types hide the button.
     */
    public void setData(EXPActivitiyDetail data) {
        mainPhoto.load(data.mainPhoto);
        head_title.setText(data.title);
        activityTitleView.setData(data);
        if ("线上活动".equals(data.activity_type)) {
            apply_btn.setVisibility(View.VISIBLE);
            if (!data.can_apply) {
                apply_btn.setVisibility(View.VISIBLE);
                apply_btn.setEnabled(false);
                apply_btn.setText("活动" + data.status);
            } else {
                if (data.is_apply) {
                    apply_btn.setText("报名成功");
                    apply_btn.setEnabled(false);
                } else {
                    apply_btn.setText("我要报名");
                    apply_btn.setEnabled(true);
                }
            }
        } else {
            apply_btn.setVisibility(View.GONE);
        }

    }

    public ViewPager getmViewPager() {
        return mViewPager;
    }

    /**
     * 分享
     */
    public void saveToShare(String shareUrl) {
        // Reports a finished share: the share URL and the current time in milliseconds, joined by
        // "||", are encrypted with CUrl.AESKEY passed as both key arguments and sent as "from".
        String url = CUrl.share_app_end;
        String from = "";
        try {
            from = AESOperator.getInstance().encrypt(shareUrl + "||" + new Date().getTime(), CUrl.AESKEY, CUrl.AESKEY);
        } catch (Exception e) {
            // If encryption throws, the stack trace is printed and the request is still sent with
            // from left at its starting value.
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("from", "" + from);
        HttpUtil.post(params, url, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain t, String m) {
            }

            @Override
            public void pareserAll(CoreDomain t, String bean) {
                // Only a parsed success gives feedback, a toast of the server message; every
                // failure is silent.
                showToastMsg("" + t.getMessage());
            }

            @Override
            public void pareserSystemError(String m) {
            }

            @Override
            public void pareserNetWorkError(String m) {
            }
        });
    }

    /**
     * 我要申请
     */
    protected void saveApplyActivity() {
        // Sends a sign-up for data.id behind a progress dialog; only the button handler calls it,
        // after checking data for null, and each of the four outcomes closes the dialog.
        String url = CUrl.saveApplyActivity;
        Map<String, String> params = new HashMap<>();
        params.put("activityId", "" + data.id);
        showProgressDialog("正在报名", false);
        HttpUtil.post(params, url, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain t, String m) {
                closeProgressDialog();
                showToastMsg(m);
            }

            @Override
            public void pareserAll(CoreDomain t, String bean) {
                showToastMsg(t.getMessage());
                closeProgressDialog();
                // On success the local flags are set without a new fetch, so the next click sends
                // a cancel and setData shows the success text.
                data.isActivityUser = true;
                data.is_apply = true;
                setData(data);
            }

            @Override
            public void pareserSystemError(String m) {
                closeProgressDialog();
                showToastMsg(m);
            }

            @Override
            public void pareserNetWorkError(String m) {
                closeProgressDialog();
                showToastMsg(m);
            }
        });
    }

    protected void saveCancleUserActivity() {
        // Cancels the sign-up for data.id; each outcome closes the progress dialog, and failures
        // toast the message.
        String url = CUrl.saveCancleUserActivity;
        Map<String, String> params = new HashMap<>();
        params.put("activityId", "" + data.id);
        showProgressDialog("正在取消报名", false);
        HttpUtil.post(params, url, new BaseParser<String>() {
            @Override
            public void pareserError(CoreDomain t, String m) {
                closeProgressDialog();
                showToastMsg(m);
            }

            @Override
            public void pareserAll(CoreDomain t, String bean) {
                closeProgressDialog();
                // Only isActivityUser is cleared before redrawing, so the next click sends a
                // sign-up again.
                data.isActivityUser = false;
                setData(data);
            }

            @Override
            public void pareserSystemError(String m) {
                closeProgressDialog();
                showToastMsg(m);
            }

            @Override
            public void pareserNetWorkError(String m) {
                closeProgressDialog();
                showToastMsg(m);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            // Result of the scanner started by showCamera: with RESULT_OK and a "result" extra,
            // the scanned text goes to QrcodeTools.processQrcodeStr.
            case QrcodeTools.SCANNIN_GREQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    if (intent != null && intent.getExtras() != null) {
                        String scanResult = intent.getExtras().getString("result");
                        QrcodeTools.processQrcodeStr(context, scanResult);
                    }
                }
                break;
        }

        // The base class still receives every result, including the scan.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The base class handles the result first; the dispatcher then runs showCamera or
        // onCameraDenied for the camera request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        ActivityDetailNewActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Opens the QR scanner for a result with hideAlbum set to true; the dispatcher calls it only
     * once camera permission is granted.
     */
    @NeedsPermission(value = {Manifest.permission.CAMERA})
    void showCamera() {
        {
            Intent it = new Intent();
            it.setClass(context, CaptureActivity.class);
            // If a scanner is already in this task, CLEAR_TOP closes the screens above it instead
            // of starting a second one.
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.putExtra("hideAlbum", true);
            startActivityForResult(it, QrcodeTools.SCANNIN_GREQUEST_CODE);
        }
    }

    /**
     * Called by the dispatcher when the camera request is refused; a toast asks the user to enable
     * the camera permission.
     */
    @OnPermissionDenied(value = {Manifest.permission.CAMERA})
    void onCameraDenied() {
        showToastMsg("请开启相机权限");
    }
}
