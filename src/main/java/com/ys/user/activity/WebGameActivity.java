package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.ys.base.CBaseActivity;
import com.ys.event.LoginEvent;
import com.ys.util.AESOperator;
import com.ys.util.CUrl;

import core.activity.ScreenShotActivity;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.BitmapUtil;
import core.util.HttpUtil;
import core.util.MyLogger;
import core.util.ScreenShotListenManager;
import core.util.StatusBarUtil;
import core.webview.TencentWebView;

import io.dcloud.H54305372.R;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * 网页游戏
 */
@RuntimePermissions
public class WebGameActivity extends CBaseActivity {

    @ViewInject(R.id.head_lay)
    View head_lay;

    @ViewInject(R.id.webview)
    private TencentWebView webView;

    private String[] urls;
    private String title;

    /**
     * Holds the pages in visiting order, with the current one on top. The back key pops it until
     * one entry is left, and login events reload the bottom entry.
     */
    private Stack<String> urlStack = new Stack<>();

    ScreenShotListenManager screenShotListenManager;

    /**
     * The URL array goes under "url" and is read back with getStringArray on the normal path, so
     * callers pass a String array, not a single string.
     */
    public static void toActivity(Context context, String title, String[] urls) {
        Intent intent_learn = new Intent(context, WebGameActivity.class);
        intent_learn.putExtra("url", urls);
        intent_learn.putExtra("title", title);
        context.startActivity(intent_learn);
    }

    @Override
    protected void setView() {
        initEventBus();

        Uri uri = getIntent().getData();
        //自己web需要的操作
        if (uri != null && uri.getScheme().equals("dangjianapp") && uri.getHost().equals("towebview")) {
            String urls_str = uri.getQueryParameter("url");
            urls = TencentWebView.ownUrls(urls_str);
        } else {
            urls = getIntent().getExtras().getStringArray("url");
            title = getIntent().getExtras().getString("title");
        }

        MyLogger.d(TAG, urls.toString());

        //去掉头部
        head_lay.setVisibility(View.GONE);
        webView.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Pushing in array order makes the last URL the one initData loads first, and the first
        // URL the bottom entry. Example: {A, B} loads B, and back from B does not pop A.
        for (String url : urls) {
            urlStack.add(url);
        }

        // Pages the web view opens are pushed as well, so onKeyDown can return from them to the
        // page that was current before.
        webView.setOnOpenNewUrlListener(new TencentWebView.OnOpenNewUrlListener() {
            @Override
            public void onOpenNewUrl(String url) {
                urlStack.add(url);
            }
        });

        // Exposes WebGameObject to page scripts as the global object "game", so a page can call
        // game.shareDsqGame().
        webView.addJavascriptInterface(new WebGameObject(), "game");
        try {
            // 打开本地缓存提供JS调用
            webView.getSettings().setDomStorageEnabled(true);

            // KITKAT and later get a hardware layer, older versions a software layer. An exception
            // while setting this up is only printed, and setup ends there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, head_lay);
    }

    @Override
    public void initData() {
        // peek needs urlStack to be non-empty, which holds only when urls had at least one entry.
        // The dispatcher then checks storage permission and calls initScreenShotListenManager only
        // once it is granted.
        webView.loadUrlNew(urlStack.peek());
        WebGameActivityPermissionsDispatcher.initScreenShotListenManagerWithPermissionCheck(this);
    }

    // NOTE: delegate the permission handling to generated method
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwarding to the dispatcher is what runs initScreenShotListenManager after the user
        // grants the permission at the prompt.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WebGameActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void initScreenShotListenManager() {
        screenShotListenManager = ScreenShotListenManager.newInstance(context);
        screenShotListenManager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
            @Override
            public void onShot(String path) {
                // A new screenshot is ignored while a ScreenShotActivity is open, so the screen
                // already showing one shot is not replaced by another.
                if (appContext.getRuningActivity(ScreenShotActivity.class) != null) {
                    return;
                }
                // The shot is decoded from its path and combined with the screenshort_share_bottom
                // drawable by BitmapUtil.addBitmap. The result is written to the app cache
                // directory under the shot's own file name, and the share screen opens on that
                // copy. backgroundApha is then set to 0.5, which onResume sets back to 1.
                Bitmap finalBitmap = BitmapFactory.decodeFile(path);
                Bitmap barcodeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.screenshort_share_bottom);
                finalBitmap = BitmapUtil.addBitmap(finalBitmap, barcodeBitmap, true);
                String imagePath = new File(appContext.getCacheDir(), new File(path).getName()).getPath();
                try {
                    BitmapUtil.saveFile(finalBitmap, imagePath);
                    ScreenShotActivity.toActivity(context, imagePath, true);
                    backgroundApha(0.5f);
                    // The result listener is set after the share screen starts. Each choice
                    // decodes the saved copy, compresses it by quality, uses the notification icon
                    // as thumbnail and shares to WEIXIN or WEIXIN_CIRCLE, with shareListener as
                    // the callback.
                    ScreenShotActivity.setOnShareResultLinstener(new ScreenShotActivity.OnShareResultLinstener() {
                        @Override
                        public void onShareWeixin(String imagePath) {
                            UMImage image = new UMImage(context, BitmapFactory.decodeFile(imagePath));
                            image.compressStyle = UMImage.CompressStyle.QUALITY;
                            image.setThumb(new UMImage(context, R.drawable.jpush_notification_icon));

                            new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN)
                                    .withMedia(image)
                                    .setCallback(shareListener)
                                    .share();
                        }

                        @Override
                        public void onShareWeixinCircle(String imagePath) {
                            UMImage image = new UMImage(context, BitmapFactory.decodeFile(imagePath));
                            image.compressStyle = UMImage.CompressStyle.QUALITY;
                            image.setThumb(new UMImage(context, R.drawable.jpush_notification_icon));

                            new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .withMedia(image)
                                    .setCallback(shareListener)
                                    .share();
                        }
                    });
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 0 after the last configuration change reported portrait, 1 after landscape, and 0 until the
     * first change arrives. onBackPressed uses it to leave landscape before leaving the screen.
     */
    private int screenModel = 0;//0竖屏 1横屏

    /**
     * Used by both the screenshot shares and the game share. On a successful result it closes
     * ScreenShotActivity and reports the top URL of urlStack through saveToShare. Start, error and
     * cancel do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            appContext.finishActivity(ScreenShotActivity.class);
            if (urlStack != null && urlStack.size() > 0) {
                saveToShare(urlStack.peek());
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Builds the from parameter as the URL, "||" and the current time in milliseconds, encrypted
     * by AESOperator with CUrl.AESKEY as both the second and third arguments. If encryption
     * throws, from stays empty and the request is still sent. Only a success shows the server's
     * message; the error callbacks are empty.
     */
    public void saveToShare(String url) {
        String FullUrl = CUrl.share_app_end;
        String from = "";
        try {
            from = AESOperator.getInstance().encrypt(url + "||" + new Date().getTime(), CUrl.AESKEY, CUrl.AESKEY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("from", "" + from);
        HttpUtil.post(params, FullUrl, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String data) {
                showToastMsg("" + coreDomain.getMessage());
            }

            @Override
            public void pareserNetWorkError(String msgTip) {
            }

            @Override
            public void pareserSystemError(String msgTip) {
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String msgTip) {

            }
        });
    }


    /**
     * Methods here are called from page scripts and may run off the UI thread, so shareDsqGame
     * opens the share panel through runOnUiThread.
     */
    public class WebGameObject {

        @JavascriptInterface
        public void shareDsqGame() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The current time is appended as t, so the image URL differs on each share.
                    // The panel offers WEIXIN and WEIXIN_CIRCLE, and shareListener gets the
                    // result.
                    String url = CUrl.shareGameImage + "?t=" + new Date().getTime();
                    UMImage image = new UMImage(context, url);
                    image.compressStyle = UMImage.CompressStyle.QUALITY;
                    image.setThumb(new UMImage(context, R.drawable.share_dsq));
                    new ShareAction(context).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(image).setCallback(shareListener)
                            .open();
                }
            });
        }
    }

    @Override
    public void onEventMainThread(LoginEvent event) {
        Log.d(getClass().getSimpleName(), "onEventMainThread收到了消息：" + event.getMsg());
        if (event.getCode() == -1) {
            //重新请求加载
            webView.loadUrlNew(urlStack.get(0));
        } else if (event.getCode() == 3) {
            finish();
        } else {
            webView.loadUrlNew(urlStack.get(0));
        }
    }


    @Event(value = {R.id.tv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (urlStack.size() > 1) {
                urlStack.pop();
                webView.loadUrlNew(urlStack.peek());
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            screenModel = 0;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            screenModel = 1;
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back leaves fullscreen and requests portrait instead of closing the
        // screen. screenModel is set back to 0 only by onConfigurationChanged.
        if (screenModel == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WebGameActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the value that the screenshot flow set to 0.5 when ScreenShotActivity opened.
        backgroundApha(1f);

    }

    @Override
    public void onStop() {
        webView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the screenshot listener is stopped and before the
        // activity's own onDestroy runs.
        webView.onDestroy();
        // Null while the storage permission has not been given.
        if (screenShotListenManager != null) {
            screenShotListenManager.stopListen();
        }
        screenShotListenManager = null;
        super.onDestroy();
    }


    @Override
    protected int getContentView() {
        return R.layout.web_notitlebar_activity;
    }
}
