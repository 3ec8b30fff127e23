package com.ys.user.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.alipay.AlipayUtil;
import com.ys.alipay.PayResult;
import com.ys.base.CAppContext;
import com.ys.base.CBaseActivity;
import com.ys.tools.UdeskTools;

import core.util.CommonUtil;
import core.util.MyLogger;
import core.util.StatusBarUtil;
import core.webview.TencentWebView;

import de.greenrobot.event.EventBus;

import io.dcloud.H54305372.R;
import io.dcloud.H54305372.wxapi.PayResultEvent;
import io.dcloud.H54305372.wxapi.WXpayUtil;

import java.util.Map;
import java.util.Stack;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * Drives the permission dispatcher class, which runs saveToAlbumCheck only after both storage
 * permissions are granted and calls onSTORAGEDenied when they are refused.
 */
@RuntimePermissions
public class PayWebUrlNoTitleActivity extends CBaseActivity implements TencentWebView.JSCallbackLinstener, TencentWebView.JSPayCallbackLinstener {
    @ViewInject(R.id.webview)
    private TencentWebView webView;
    @ViewInject(R.id.close_img)
    View close_img;
    /**
     * Starting URLs from the deep link or the extra; setView copies them into urlStack.
     */
    private String[] urls;
    /**
     * Navigation history: index 0 is the first starting URL and the top is the page shown; entries
     * are unique because onOpenNewUrl skips URLs already present.
     */
    private Stack<String> urlStack = new Stack<>();

    /**
     * Written by onConfigurationChanged and read by onBackPressed to decide whether back leaves
     * landscape or leaves the page.
     */
    private int screenModel = 0;//0:竖直   1:水平
    /**
     * Set to 1 by openNativeWeb so that the next onResume reloads the current top page once and
     * then resets to 0.
     */
    private int refreshModel = 0;

    /**
     * The array travels as the "url" extra, which setView reads back with getStringArray; an empty
     * array leaves urlStack empty, and initData's peek then throws EmptyStackException.
     */
    public static void toActivity(Context context, String[] urls) {
        Intent intent = new Intent(context, PayWebUrlNoTitleActivity.class);
        intent.putExtra("url", urls);
        context.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(context, getResources().getColor(R.color.main_color), 80);
    }

    @Override
    protected void setView() {
        initEventBus();
        // Given mHandler, whose handleMessage treats a message with what == 1 as an Alipay result
        // map.
        alipayUtil = new AlipayUtil(context, mHandler);
        Uri uri = getIntent().getData();
        // The scheme must be yangsenapp and the host towebview; any other launch falls back to the
        // extras from toActivity.
        if (uri != null && uri.getScheme().equals("yangsenapp") && uri.getHost().equals("towebview")) {
            String url = uri.getQueryParameter("url");
            urls = TencentWebView.ownUrls(url);
        } else {
            urls = getIntent().getExtras().getStringArray("url");
        }
        MyLogger.d(TAG, urls.toString());
        webView.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Pushed in array order, so the last URL is loaded first; for {A, B}, B is shown and one
        // back step goes to A.
        for (String url : urls) {
            urlStack.add(url);
        }
        webView.setOnOpenNewUrlListener(new TencentWebView.OnOpenNewUrlListener() {
            @Override
            public void onOpenNewUrl(String url) {
                // An already-stacked URL is not pushed again, so back steps never revisit the same
                // entry twice.
                if (!urlStack.contains(url)) {
                    urlStack.add(url);
                }
            }
        });
        webView.setJsCallbackLinstener(this);
        webView.setJsPayCallbackLinstener(this);
    }

    @Override
    public void initData() {
        webView.loadUrlNew(urlStack.peek());
    }

    @Override
    protected void onNoLoginInEvent() {
        finish();
    }

    @Override
    protected void onLoginInEvent() {
        // After login, reloads the bottom entry without popping anything, so the stack and the
        // page on screen can differ.
        webView.loadUrlNew(urlStack.get(0));
    }

    @Override
    protected int getContentView() {
        return R.layout.pay_weburl_notitle_activity;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With one entry left, the key falls through to the default handling, which reaches
        // onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && urlStack.size() > 1) {
            urlStack.pop();
            webView.loadUrlNew(urlStack.peek());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only portrait and landscape update screenModel; any other orientation keeps the previous
        // value.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenModel = 0;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenModel = 1;
        }

    }

    @Override
    public void onBackPressed() {
        // In landscape, back leaves fullscreen and forces portrait instead of closing the page; a
        // second press then closes it.
        if (screenModel == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on so the web view gets the results of activities it started.
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        webView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshModel == 1) {
            refreshModel = 0;
            webView.loadUrlNew(urlStack.peek());
        }
    }

    @Override
    public void saveToAlbum(final String imageUrl) {
        // Switches to the UI thread before the permission check, which can open a system dialog;
        // JavaScript bridge calls may arrive on another thread.
        PayWebUrlNoTitleActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayWebUrlNoTitleActivityPermissionsDispatcher.saveToAlbumCheckWithPermissionCheck(PayWebUrlNoTitleActivity.this, imageUrl);
            }
        });
    }

    @Override
    public void openfile(String fileurl) {

    }

    /**
     * Reached directly when both permissions are held, or through the dispatcher once they are
     * granted; any exception from the save only shows a toast.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void saveToAlbumCheck(String imageUrl) {
        try {
            CAppContext.getInstance().saveToAlbum(context, imageUrl);
        } catch (Exception ex) {
            showToastMsg("保存失败");
        }
    }

    /**
     * Called when the user refuses the permissions; the dialog cannot be dismissed by tapping
     * outside, so the user must pick settings or cancel.
     */
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onSTORAGEDenied() {
        new android.app.AlertDialog.Builder(this)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        CAppContext.getInstance().getAppDetailSettingIntent(context);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .setMessage("需要开启存储权限，才能正常使用，建议您进行开启").show();
    }

    @Override
    public void toHome() {
        finish();
    }

    @Override
    public void goBack() {
        // Same pop and reload as the back key, but with one entry left it finishes the activity
        // instead.
        if (urlStack.size() > 1) {
            urlStack.pop();
            webView.loadUrlNew(urlStack.peek());
        } else {
            finish();
        }
    }

    @Override
    public void openNativeWeb(String titleName, String url) {
        // Opens a new instance of this activity with only this URL, and titleName is not used;
        // refreshModel makes this page reload its top when the user comes back.
        toActivity(context, new String[]{url});
        refreshModel = 1;
    }

    @Override
    public void toGoodsOrderDetail(String orderId) {
        // Null or empty ids are ignored, so the page stays where it is.
        if (!CommonUtil.isNullOrEmpty(orderId)) {
            UserGoodsOrderDetailActivity.toActivity(context, orderId);
        }
    }

    @Override
    public void toIntegralGoodsOrderDetail(String orderId) {
        if (!CommonUtil.isNullOrEmpty(orderId)) {
            UserIntegralGoodsOrderDetailActivity.toActivity(context, orderId);
        }
    }

    @Override
    public void toGoodsDetail(String itemId) {
        if (!CommonUtil.isNullOrEmpty(itemId)) {
            GoodsDetailNewActivity.toActivity(context, itemId);
        }
    }

    @Override
    public void toIntegralGoodsDetail(String itemId) {
        if (!CommonUtil.isNullOrEmpty(itemId)) {
            IntegralGoodsDetailActivity.toActivity(context, itemId);
        }
    }

    @Override
    public void toGoodsCar() {
        GoodsCartActivity.toActivity(context);
    }

    @Override
    public void toUdeskChat() {
        UdeskTools.entryChat(context, null);
    }


    @Override
    public void toPay(String url, String payType) {
        // Any payType other than "wxpay" is sent to Alipay; a null payType throws here.
        if (payType.equals("wxpay")) {//判断是否是微信支付
            WXpayUtil.getInstance().directPay(url, context);
        } else {
            try {
                alipayUtil.payOrderInfo(url);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure to start Alipay becomes a code -1 event, so it reaches
                // onEventMainThread like any other failed payment.
                EventBus.getDefault().post(new PayResultEvent(-1, "支付失败"));
            }
        }
    }

    /**
     * EventBus calls this on the main thread for each PayResultEvent. Code 0 covers both success
     * and the 8000 pending status, and it triggers goBack, which finishes the page when only one
     * entry is left.
     */
    public void onEventMainThread(PayResultEvent event) {
        WXpayUtil.getInstance().closeDialog();//支付结束，关闭loading
        alipayUtil.closeDialog();
        showToastMsg(event.getMessage());
        if (event.getCode() == 0) {
            goBack();
        }
    }

    private AlipayUtil alipayUtil;
    /**
     * Receives Alipay results from alipayUtil and turns each one into a PayResultEvent, so Alipay
     * and WeChat payments end in the same handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is cast to the result map unchecked; message codes other than 1 are
                    // ignored.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    alipayUtil.closeDialog();
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new PayResultEvent(0, "支付成功"));
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        //"支付结果确认中"
                        EventBus.getDefault().post(new PayResultEvent(0, "支付结果确认中"));
                    } else {
                        //该笔订单的支付，已经失败。支付失败。
                        EventBus.getDefault().post(new PayResultEvent(-1, "支付失败"));
                    }
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the outcome to the dispatcher, which either saves the image or shows the denial
        // dialog.
        PayWebUrlNoTitleActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
