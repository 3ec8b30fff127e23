/*
 * Hosts one or more web pages in a TencentWebView under the app's title bar and routes page-script
 * calls to native screens, payment and album saving. A stack of URLs drives back navigation, the
 * close button and reloads. The stack is seeded from the intent or from a custom-scheme link, and
 * grows through the view's new-URL callback. Its bottom entry is the page shared and reloaded on
 * login events; its top entry is the page on screen. Payment results from either provider arrive
 * as PayResultEvent on the event bus, and code 0 steps back one page. While a storage-gated
 * screenshot listener runs, a captured image is offered for sharing, and each successful share
 * reports the current URL to the server.
 */
package com.ys.user.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.ys.alipay.AlipayUtil;
import com.ys.alipay.PayResult;
import com.ys.base.CAppContext;
import com.ys.base.CBaseActivity;
import com.ys.event.LoginEvent;
import com.ys.tools.UdeskTools;
import com.ys.util.AESOperator;
import com.ys.util.CUrl;

import core.activity.ScreenShotActivity;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.BitmapUtil;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.util.MyLogger;
import core.util.ScreenShotListenManager;
import core.util.StatusBarUtil;
import core.webview.TencentWebView;

import de.greenrobot.event.EventBus;

import io.dcloud.H54305372.R;
import io.dcloud.H54305372.wxapi.PayResultEvent;
import io.dcloud.H54305372.wxapi.WXpayUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import syderix.ShareUtils;

@RuntimePermissions
public class WebUrlActivity extends CBaseActivity implements TencentWebView.JSCallbackLinstener, TencentWebView.JSPayCallbackLinstener {

    @ViewInject(R.id.webview)
    private TencentWebView webView;

    @ViewInject(R.id.close_img)
    ImageView close_img;

    /**
     * Initial page URLs, copied in order into urlStack; a deep link without a url parameter yields
     * a single empty string.
     */
    private String[] urls;

    private String title;

    private String showShare;

    private String isShowTitle;

    /**
     * Navigation history: index 0 is the first page and peek() is the page on screen. Every back
     * path pops only while more than one entry remains, so a seeded stack never empties.
     */
    private Stack<String> urlStack = new Stack<String>();

    /**
     * 0 for portrait and 1 for landscape, updated on configuration changes so the back key can
     * leave landscape before it leaves the screen.
     */
    private int screenModel = 0;

    /**
     * 1刷新
     */
    private int refreshModel = 0;

    /**
     * Built in setView with mHandler, which receives the payment result message; both mHandler and
     * the payment-event handler close its dialog.
     */
    private AlipayUtil alipayUtil;

    /**
     * 启动此Activity
     *
     * @param context
     * @param title
     * @param urls
     * @param isShowTitle
     * @param showShare
     */
    public static void toActivity(Context context, String title, String[] urls, String isShowTitle, String showShare) {
        // These extra keys must match the ones setView reads; the URL array travels under the key
        // "url".
        Intent intent = new Intent(context, WebUrlActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", urls);
        intent.putExtra("isShowTitle", isShowTitle);
        intent.putExtra("showShare", showShare);
        context.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(context, Color.rgb(255, 255, 255), 80);
    }

    @Override
    protected int getContentView() {
        return R.layout.weburl_activity;
    }

    @Override
    protected void setView() {
        initEventBus();

        // Must exist before any toPay call or payment event arrives, since both dereference it.
        alipayUtil = new AlipayUtil(context, mHandler);

        Uri uri = getIntent().getData();

        // A link with the app's custom scheme and host "towebview" carries the page settings as
        // query parameters, and TencentWebView.ownUrls turns its url parameter into the URL array.
        // Any other launch relies on the extras that toActivity writes.
        if (uri != null && uri.getScheme().equals("yangsenapp") && uri.getHost().equals("towebview")) {
            // 从链接参数中读取页面信息
            title = uri.getQueryParameter("title");
            String url = uri.getQueryParameter("url");
            urls = url == null ? new String[]{""} : TencentWebView.ownUrls(url);
            isShowTitle = uri.getQueryParameter("isShowTitle");
            showShare = uri.getQueryParameter("showShare");
        } else {
            title = getIntent().getExtras().getString("title");
            urls = getIntent().getExtras().getStringArray("url");
            isShowTitle = getIntent().getExtras().getString("isShowTitle");
            showShare = getIntent().getExtras().getString("showShare");
        }

        MyLogger.d(TAG, urls.toString());

        setHeadText(title);
        // Only the exact string "false" hides the title, and INVISIBLE keeps its space in the
        // header; null or any other value shows it.
        if (isShowTitle != null && isShowTitle.equals("false")) {
            head_title.setVisibility(View.INVISIBLE);
        } else {
            head_title.setVisibility(View.VISIBLE);
        }

        // When CommonUtil.null2Boolean gives false for showShare, the share button is removed from
        // the layout.
        if (!CommonUtil.null2Boolean(showShare)) {
            head_operate.setVisibility(View.GONE);
        } else {
            head_operate.setVisibility(View.VISIBLE);
        }

        head_goback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Pops the current entry and steps back in the web view's own history. The back
                // key and goBack() instead reload the new top URL through loadUrlNew.
                if (urlStack.size() > 1) {
                    urlStack.pop();
                    webView.goBack();
                    refreshHead();
                } else {
                    finish();
                }
            }
        });

        close_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 分享
        head_operate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares the first stacked URL, not the page currently on screen.
                ShareUtils.shareOther(context, getString(R.string.share_title),
                        title, urlStack.get(0), R.drawable.jpush_notification_icon, shareListener);
            }
        });

        webView.setCacheMode(WebSettings.LOAD_DEFAULT);
        // URLs are pushed in array order, so the last one ends on top and initialData loads it.
        // Example: urls {A, B} gives the stack [A, B], which loads B and shows the close button;
        // one back press pops B and loads A.
        for (String url : urls) {
            urlStack.add(url);
        }
        refreshHead();
        // Each link the page opens is pushed so that the back paths can return to it.
        webView.setOnOpenNewUrlListener(new TencentWebView.OnOpenNewUrlListener() {

            @Override
            public void onOpenNewUrl(String url) {
                urlStack.add(url);
                refreshHead();
            }
        });
        webView.setJsCallbackLinstener(this);
        webView.setJsPayCallbackLinstener(this);
    }

    /**
     * The close button finishes the screen at once. It is shown only when there is history to step
     * through, that is, when more than one URL is stacked.
     */
    void refreshHead() {
        if (urlStack.size() <= 1) {
            close_img.setVisibility(View.GONE);
        } else {
            close_img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // Must run after setView has seeded urlStack, since peek on an empty Stack throws
        // EmptyStackException.
        webView.loadUrlNew(urlStack.peek());

        // Requests storage access; the listener is created only after it is granted, otherwise
        // onSTORAGEDenied shows the settings prompt.
        WebUrlActivityPermissionsDispatcher.initScreenShotListenManagerWithPermissionCheck(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant result on so that the dispatcher runs the pending storage-gated method
        // or the denial handler.
        WebUrlActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Null until storage permission is granted and again after onDestroy, so each lifecycle use
     * checks for null.
     */
    ScreenShotListenManager screenShotListenManager;

    // 监听截屏事件
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void initScreenShotListenManager() {
        screenShotListenManager = ScreenShotListenManager.newInstance(context);
        screenShotListenManager.setListener(
                new ScreenShotListenManager.OnScreenShotListener() {
                    @Override
                    public void onShot(String imagePath) {

                        // Ignores shots while a ScreenShotActivity is running, so only one preview
                        // is open at a time.
                        if (appContext.getRuningActivity(ScreenShotActivity.class) != null) {
                            return;
                        }

                        Bitmap screenBitmap = BitmapFactory.decodeFile(imagePath);
                        Bitmap bottomBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.screenshort_share_bottom);
                        // Decodes the captured file and joins it with the screenshort_share_bottom
                        // drawable into a new bitmap.
                        Bitmap newBitmap = BitmapUtil.addBitmap(screenBitmap, bottomBitmap, true);

                        // 保存图片到缓存目录，然后使用友盟分享的图片功能进行分享
                        String cachePathString = appContext.getCacheDir() + File.separator + new File(imagePath).getName();
                        try {
                            // Writes the combined image into the app cache directory under the
                            // screenshot's own file name, and hands that path to the preview
                            // screen.
                            BitmapUtil.saveFile(newBitmap, cachePathString);

                            ScreenShotActivity.toActivity(context, cachePathString, true);

                            // Dims this window while the preview sits on top; onResume sets the
                            // alpha back to 1.
                            backgroundApha(0.5f);

                            // Registered through a static setter after the preview is launched.
                            // Both callbacks share the chosen image with quality compression and
                            // the notification icon as thumbnail, reporting to shareListener.
                            ScreenShotActivity.setOnShareResultLinstener(new ScreenShotActivity.OnShareResultLinstener() {

                                @Override
                                public void onShareWeixinCircle(String shareImagePath) {
                                    UMImage umImage = new UMImage(context, BitmapFactory.decodeFile(shareImagePath));
                                    umImage.compressStyle = UMImage.CompressStyle.QUALITY;
                                    umImage.setThumb(new UMImage(context, R.drawable.jpush_notification_icon));

                                    new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(umImage).setCallback(shareListener).share();
                                }

                                @Override
                                public void onShareWeixin(String shareImagePath) {
                                    UMImage umImage = new UMImage(context, BitmapFactory.decodeFile(shareImagePath));
                                    umImage.compressStyle = UMImage.CompressStyle.QUALITY;
                                    umImage.setThumb(new UMImage(context, R.drawable.jpush_notification_icon));

                                    new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umImage).setCallback(shareListener).share();
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }
        );
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onSTORAGEDenied() {
        // Non-cancelable prompt: the positive button opens this app's detail settings and the
        // negative one only dismisses it.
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
        }).setCancelable(false).setMessage("需要开启存储权限，才能正常使用，建议您进行开启").show();
    }

    /**
     * Shared by the header share button and both screenshot shares; only a successful result does
     * anything.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            // 关闭截屏分享页
            appContext.finishActivity(ScreenShotActivity.class);

            // After a successful share, closes the screenshot preview and reports the page on top
            // of the stack.
            if (urlStack != null && urlStack.size() > 0) {
                saveToShare(urlStack.peek());
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Posts the shared URL to the share endpoint as a single encrypted "from" field. Example: url
     * "page" at millisecond time 12345 gives the plaintext "page||12345", and CUrl.AESKEY is
     * passed for both key arguments.
     */
    public void saveToShare(final String url) {
        // 服务器地址
        String requestUrl = CUrl.share_app_end;

        String result = "";

        try {
            // If encryption throws, the parameter is posted with result's initial value.
            result = AESOperator.getInstance().encrypt(url + "||" + new Date().getTime(), CUrl.AESKEY, CUrl.AESKEY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("from", result + "");

        HttpUtil.post(params, requestUrl, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain domain, String data) {
                // Only a fully parsed response shows the server message; server, network and
                // system errors produce no output.
                showToastMsg(domain.getMessage() + "");
            }

            @Override
            public void pareserError(CoreDomain domain, String data) {

            }

            @Override
            public void pareserNetWorkError(String data) {

            }

            @Override
            public void pareserSystemError(String data) {

            }
        });
    }

    @Override
    public void onEventMainThread(LoginEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        Log.d(this.getClass().getSimpleName(), msg);
        // Code 3 closes the screen; every other code, -1 included, reloads the first stacked URL.
        if (event.getCode() == -1) {
            webView.loadUrlNew(urlStack.get(0));
        } else if (event.getCode() == 3) {
            finish();
        } else {

            webView.loadUrlNew(urlStack.get(0));
        }

    }

    @Event(value = {R.id.close_img})
    public void onClick(View v) {

        switch (v.getId()) {

            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While history remains, the back key pops and reloads the new top URL instead of using
        // web view history. With one entry left it falls through to the superclass handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // 返回键
            if (urlStack.size() > 1) {
                urlStack.pop();
                webView.loadUrlNew(urlStack.peek());
                refreshHead();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int ori = newConfig.orientation; //获取屏幕方向

        // Other orientation values leave screenModel unchanged.
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            screenModel = 0;
        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            screenModel = 1;
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape a back press only clears fullscreen and requests portrait. The screen
        // closes on a later press, once the configuration change has reset screenModel to 0.
        if (screenModel == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The screenshot listener runs only between onResume and onStop; onDestroy stops it again
        // and drops it.
        if (screenShotListenManager != null) {
            screenShotListenManager.startListen();
        }

        backgroundApha(1f);

        // Set by openNativeWeb, so returning from the screen it opened reloads the current URL
        // once.
        if (refreshModel == 1) {
            refreshModel = 0;
            webView.loadUrlNew(urlStack.peek());
        }
    }

    @Override
    public void onStop() {
        if (screenShotListenManager != null) {
            screenShotListenManager.stopListen();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        webView.onDestroy();

        if (screenShotListenManager != null) {
            screenShotListenManager.stopListen();
        }
        screenShotListenManager = null;

        super.onDestroy();
    }

    /**
     * Page-script entry point; it posts the permission-gated save to the UI thread, and
     * saveToAlbumCheck runs once storage access is granted.
     */
    @Override
    public void saveToAlbum(final String imageUrl) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                WebUrlActivityPermissionsDispatcher.saveToAlbumCheckWithPermissionCheck(WebUrlActivity.this, imageUrl);
            }
        });
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void saveToAlbumCheck(String imageUrl) {
        try {

            // Any exception from the save becomes a failure toast.
            CAppContext.getInstance().saveToAlbum(context, imageUrl);
        } catch (Exception e) {
            showToastMsg("保存失败");
        }
    }

    @Override
    public void openfile(String fileUrl) {

    }


    @Override
    public void toHome() {
        finish();
    }

    /**
     * Follows the same stack rule as the back key: pop and reload the new top while history
     * remains, otherwise close. Only the header refresh is posted to the UI thread. It also runs
     * after a payment event with code 0.
     */
    @Override
    public void goBack() {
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

    @Override
    public void openNativeWeb(String title, String url) {
        // Opens the URL in PayWebUrlActivity and flags this page for a reload in onResume.
        PayWebUrlActivity.toActivity(context, title, new String[]{url});
        refreshModel = 1;
    }

    @Override
    public void toGoodsOrderDetail(String orderId) {
        // Null or empty ids are ignored and no screen opens; the other detail launchers below
        // follow the same rule.
        if (!CommonUtil.isNullOrEmpty(orderId))
            UserGoodsOrderDetailActivity.toActivity(context, orderId);
    }

    @Override
    public void toIntegralGoodsOrderDetail(String orderId) {
        if (!CommonUtil.isNullOrEmpty(orderId))
            UserIntegralGoodsOrderDetailActivity.toActivity(context, orderId);
    }

    @Override
    public void toGoodsDetail(String goodsId) {
        if (!CommonUtil.isNullOrEmpty(goodsId))
            GoodsDetailNewActivity.toActivity(context, goodsId);
    }

    @Override
    public void toIntegralGoodsDetail(String goodsId) {
        if (!CommonUtil.isNullOrEmpty(goodsId))
            IntegralGoodsDetailActivity.toActivity(context, goodsId);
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
    public void toPay(String orderInfo, String payType) {
        // Only payType "wxpay" takes the WeChat path; every other value goes to Alipay, and any
        // exception there is posted as a failure event with code -1.
        if (payType.equals("wxpay")) {
            WXpayUtil.getInstance().directPay(orderInfo, context);
        } else {
            try {
                alipayUtil.payOrderInfo(orderInfo);
            } catch (Exception e) {
                e.printStackTrace();
                EventBus.getDefault().post(new PayResultEvent(-1, "支付失败"));
            }
        }
    }

    public void onEventMainThread(PayResultEvent payResultEvent) {

        // Closes both providers' progress dialogs whichever one was used, shows the message, and
        // on code 0 steps back through goBack, which closes the screen when no history remains.
        WXpayUtil.getInstance().closeDialog();
        alipayUtil.closeDialog();

        showToastMsg(payResultEvent.getMessage());
        if (payResultEvent.getCode() == 0) {
            goBack();
        }

    }

    /**
     * 处理支付宝支付结果：
     * 返回码 9000 代表支付成功
     * 返回码 8000 代表支付结果确认中
     * 其余返回码视为支付失败
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only what 1 is handled, and msg.obj must be the result map that PayResult reads.
                // Status 8000 also posts code 0, so a pending payment steps back one page just as
                // a success does.
                case 1:

                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    alipayUtil.closeDialog();

                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        EventBus.getDefault().post(new PayResultEvent(0, "支付成功"));

                    } else if (TextUtils.equals(resultStatus, "8000")) {

                        EventBus.getDefault().post(new PayResultEvent(0, "支付结果确认中"));

                    } else {

                        EventBus.getDefault().post(new PayResultEvent(-1, "支付失败"));
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
