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
 * 带支付回调的网页浏览类
 */
@RuntimePermissions
public class PayWebUrlActivity extends CBaseActivity implements TencentWebView.JSCallbackLinstener, TencentWebView.JSPayCallbackLinstener {

    @ViewInject(R.id.webview)
    private TencentWebView webView;

    @ViewInject(R.id.close_img)
    View close_img;

    private String title;
    /**
     * URLs handed in by the caller. Every entry is pushed onto urlStack in order, so the last one
     * is the first page shown.
     */
    private String[] urls;
    /**
     * Navigation history kept by this activity. The top entry is the current page and the bottom
     * one is reloaded after login; more than one entry means back steps within the page instead of
     * leaving.
     */
    private Stack<String> urlStack = new Stack<>();

    public static void toActivity(Context context, String title, String[] urls) {
        Intent intent = new Intent(context, PayWebUrlActivity.class);
        intent.putExtra("title", title);
        // The array goes under the key "url", matching the getStringArray read in setView.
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
        // AlipayUtil receives mHandler, whose case 1 below parses an Alipay result map.
        alipayUtil = new AlipayUtil(context, mHandler);
        //从外部打开的处理
        Uri uri = getIntent().getData();
        if (uri != null && uri.getScheme().equals("yangsenapp") && uri.getHost().equals("towebview")) {
            this.title = uri.getQueryParameter("title");
            String url = uri.getQueryParameter("url");
            urls = TencentWebView.ownUrls(url);
        } else {
            this.title = getIntent().getExtras().getString("title");
            this.urls = getIntent().getExtras().getStringArray("url");
        }
        MyLogger.d(TAG, urls.toString());

        setHeadText(title);

        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back button pops the stack and moves the WebView back through its own
                // history. The hardware back key and the page's goBack instead reload the new top
                // URL.
                if (urlStack.size() > 1) {
                    urlStack.pop();
                    webView.goBack();
                    refreshHead();
                } else {
                    finish();
                }
            }

        });

        //关闭网页
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        webView.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Example: urls {A, B} gives a stack of A then B. initData loads B, the close icon shows,
        // and one back step returns to A.
        for (String temp : urls) {
            urlStack.add(temp);
        }
        refreshHead();

        webView.setOnOpenNewUrlListener(new TencentWebView.OnOpenNewUrlListener() {
            @Override
            public void onOpenNewUrl(String obj) {
                // A URL already on the stack is not pushed again, so reopening a page adds no
                // duplicate history entry.
                if (!urlStack.contains(obj)) {
                    urlStack.add(obj);
                }
                refreshHead();
            }
        });
        //回调监听
        webView.setJsCallbackLinstener(this);
        //支付回调
        webView.setJsPayCallbackLinstener(this);

    }

    void refreshHead() {
        // The close icon finishes the activity outright, so it only appears once there is history
        // to step back through.
        if (urlStack.size() <= 1) {
            close_img.setVisibility(View.GONE);
        } else {
            close_img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // Loads the top of the stack, which at start is the last initial URL.
        webView.loadUrlNew(urlStack.peek());
    }

    @Override
    protected void onNoLoginInEvent() {
        finish();
    }

    @Override
    protected void onLoginInEvent() {
        // After login the first URL of the stack is reloaded, and the stack itself is left as it
        // was.
        webView.loadUrlNew(urlStack.get(0));
    }

    //通过onKeyDown实现网页后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With history, back is consumed here and never reaches super; with one entry it falls
            // through to the normal handling.
            if (urlStack.size() > 1) {
                urlStack.pop();
                webView.loadUrlNew(urlStack.peek());
                refreshHead();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * screenModel is 1 while onConfigurationChanged last reported landscape and 0 for portrait.
     * refreshModel is 1 between opening a nested page and the next onResume.
     */
    private int screenModel = 0;
    private int refreshModel = 0;

    /**
     * 屏幕方向改变的监听
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = newConfig.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            screenModel = 0;
        } else {
            mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                screenModel = 1;
            }
        }
    }

    /**
     * 点击返回键的监听
     */
    @Override
    public void onBackPressed() {
        // In landscape, a back press only leaves fullscreen and forces portrait. Once
        // onConfigurationChanged reports portrait, the next press goes through normal back
        // handling.
        if (screenModel == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the WebView after the base handling, so the page also receives them.
        webView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the base onDestroy runs.
        webView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshModel is set by openNativeWeb. Coming back from the nested page reloads the
        // current top URL once, and clearing the flag stops later resumes from reloading.
        if (refreshModel == 1) {
            refreshModel = 0;
            webView.loadUrlNew(urlStack.peek());
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.pay_weburl_activity;
    }


    /**
     * 保存到相册
     *
     * @param url
     */
    @Override
    public void saveToAlbum(final String url) {
        // Posting to the UI thread lets the permission check and any request start on the
        // activity's main thread, whatever thread delivers the page's call.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayWebUrlActivityPermissionsDispatcher.saveToAlbumCheckWithPermissionCheck(PayWebUrlActivity.this, url);
            }
        });
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void saveToAlbumCheck(String url) {
        try {
            CAppContext.getInstance().saveToAlbum(context, url);
        } catch (Exception e) {
            e.printStackTrace();
            showToastMsg("保存失败");
        }
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onSTORAGEDenied() {
        // The dialog is not cancelable, so the user must either open the app's settings or dismiss
        // it.
        new AlertDialog.Builder(this).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                CAppContext.getInstance().getAppDetailSettingIntent(context);
            }

        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .setCancelable(false)
                .setMessage("需要开启存储权限，才能正常使用，建议您进行开启").show();
    }

    /**
     * 回到主页
     */
    @Override
    public void toHome() {
        finish();
    }

    /**
     * 返回
     */
    @Override
    public void goBack() {
        // Same stack step as the back key; with a single entry the activity finishes. refreshHead
        // is posted to the UI thread because it changes view visibility.
        if (urlStack.size() > 1) {
            urlStack.pop();
            webView.loadUrlNew(urlStack.peek());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshHead();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * 打开原生的网页
     */
    @Override
    public void openNativeWeb(String title, String url) {
        // Opens another instance of this activity for the url, and marks this one to reload its
        // current page on return.
        PayWebUrlActivity.toActivity(context, title, new String[]{url});
        refreshModel = 1;
    }

    /**
     * 去商品订单详情
     */
    @Override
    public void toGoodsOrderDetail(String id) {
        // Null or empty ids are ignored without feedback.
        if (!CommonUtil.isNullOrEmpty(id)) {
            UserGoodsOrderDetailActivity.toActivity(context, id);
        }
    }

    /**
     * 去积分订单详情
     */
    @Override
    public void toIntegralGoodsOrderDetail(String id) {
        if (!CommonUtil.isNullOrEmpty(id)) {
            UserIntegralGoodsOrderDetailActivity.toActivity(context, id);
        }
    }

    /**
     * 去商品详情
     */
    @Override
    public void toGoodsDetail(String id) {
        if (!CommonUtil.isNullOrEmpty(id)) {
            GoodsDetailNewActivity.toActivity(context, id);
        }
    }

    /**
     * 去积分商品详情
     */
    @Override
    public void toIntegralGoodsDetail(String id) {
        if (!CommonUtil.isNullOrEmpty(id)) {
            IntegralGoodsDetailActivity.toActivity(context, id);
        }
    }

    /**
     * 去购物车
     */
    @Override
    public void toGoodsCar() {
        GoodsCartActivity.toActivity(context);
    }

    /**
     * 去在线提问
     */
    @Override
    public void toUdeskChat() {
        UdeskTools.entryChat(context, null);
    }


    /**
     * 直接支付
     *
     * @param result
     */
    @Override
    public void toPay(String result, String type) {
        // Any type other than "wxpay" goes to Alipay. An exception while starting Alipay is
        // reported through the same PayResultEvent path as a -1 failure.
        if (type.equals("wxpay")) {
            WXpayUtil.getInstance().directPay(result, context);
        } else {
            try {
                alipayUtil.payOrderInfo(result);
            } catch (Exception e) {
                e.printStackTrace();
                EventBus.getDefault().post(new PayResultEvent(-1, "支付失败"));
            }
        }
    }


    @Override
    public void openfile(String name) {

    }

    /**
     * EventBus calls this on the main thread for each PayResultEvent. Both payment dialogs are
     * closed whichever method was used. Code 0, which Alipay's 9000 and 8000 both map to, steps
     * back one page or finishes.
     */
    public void onEventMainThread(final PayResultEvent Event) {
        WXpayUtil.getInstance().closeDialog();
        alipayUtil.closeDialog();
        this.showToastMsg(Event.getMessage());
        if (Event.getCode() == 0) {
            goBack();
        }
    }

    /**
     * Created in setView; used by toPay, by the result handler and by onEventMainThread.
     */
    private AlipayUtil alipayUtil;

    /**
     * Converts the Alipay result map carried in message 1 into a PayResultEvent; other message
     * codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // 支付宝支付结果
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                    alipayUtil.closeDialog();

                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        EventBus.getDefault().post(new PayResultEvent(0, "支付成功"));
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        EventBus.getDefault().post(new PayResultEvent(0, "支付结果确认中"));
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        EventBus.getDefault().post(new PayResultEvent(-1, "支付失败"));
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the dispatcher finish a pending save or show the denial dialog.
        PayWebUrlActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
