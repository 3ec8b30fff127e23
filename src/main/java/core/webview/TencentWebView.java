/*
 * Wraps an X5 web view with a top progress bar, a script bridge and link routing so pages from the
 * shop's server can drive native screens. The constructor turns off the X5 small video window and
 * adds the bar. It installs a chrome client that updates the bar and a view client that routes
 * links. It also registers two script objects: an inner bridge under "dzuo" that forwards calls to
 * host-supplied listeners, and the view itself under "App". Progress, page-finish, scroll and
 * new-URL events reach the host through optional listeners that stay null until set. loadUrlNew
 * copies the app's stored HTTP cookies into the web view before loading.
 */
package core.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lidroid.xutils.http.cookie.DbCookieStore;
import com.tencent.qcloud.xiaozhibo.CUrlBase;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zxg.common.R;

import core.activity.CoreActivity;
import core.activity.SeePhotoDialog;
import core.event.DZRefreshCarEvent;
import core.util.CommonUtil;
import core.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.net.HttpCookie;
import java.util.Arrays;
import java.util.List;

public class TencentWebView extends X5WebView {

    private boolean isOtherLink = false;

    private ProgressBar progressbar;
    private int screenHeight;
    private WebChromeClient webChromeClient;
    private Activity activity;

    public TencentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (context instanceof Activity) {
            activity = (Activity) context;
        }


        // Any failure while applying the X5 video parameters is only logged, so construction
        // continues.
        try {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);
            /*******X5视频播放器*********/
            data.putBoolean("supportLiteWnd", false);//false：关闭小窗；true：开启小窗；不设置默认开启小窗。
            data.putInt("DefaultVideoScreen", 1);
            getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressbar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        // Four pixels high and full width; setMax(100) matches the 0–100 range that
        // onProgressChanged delivers.
        progressbar.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 4, 0));
        progressbar.setMax(100);
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        progressbar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_states));
        addView(progressbar);
        webChromeClient = new WebChromeClient();
        setWebChromeClient(webChromeClient);
        setWebViewClient(new InsideWebViewClient());
        addJavascriptInterface(new BaseObject(), "dzuo");
        // Exposing the view itself as "App" makes ClickImage, closeNative and resize callable from
        // page scripts.
        addJavascriptInterface(this, "App");
    }

    OnOpenNewUrlListener onOpenNewUrlListener;

    public void setOnOpenNewUrlListener(OnOpenNewUrlListener onOpenNewUrlListener) {
        this.onOpenNewUrlListener = onOpenNewUrlListener;
    }

    public void setCacheMode(int mode) {
        WebSettings webSettings = getSettings();
        webSettings.setCacheMode(mode);
    }

    @JavascriptInterface
    public void ClickImage(final String[] item, final String current) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new SeePhotoDialog(activity, Arrays.asList(item), current).show();
            }
        });
    }

    @JavascriptInterface
    public void closeNative() {
        if (activity != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            }, 200);
        }
    }

    //web重置自身的高
    @JavascriptInterface
    public void resize(final float height) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    int viewHeight = (int) (height * getResources().getDisplayMetrics().density);
                    getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
                    getLayoutParams().height = viewHeight;
                    requestLayout();
                }
            }
        });
    }

    /**
     * Each bridge method that forwards here does nothing while this listener is null.
     */
    JSCallbackLinstener jsCallbackLinstener;

    public void setJsCallbackLinstener(JSCallbackLinstener jsCallbackLinstener) {
        this.jsCallbackLinstener = jsCallbackLinstener;
    }


    /**
     * Payment calls go to this separate listener rather than to jsCallbackLinstener.
     */
    JSPayCallbackLinstener jsPayCallbackLinstener;

    public void setJsPayCallbackLinstener(JSPayCallbackLinstener jsPayCallbackLinstener) {
        this.jsPayCallbackLinstener = jsPayCallbackLinstener;
    }

    public interface JSCallbackLinstener {
        void toGoodsCar();

        void toUdeskChat();

        void toGoodsDetail(String goodsId);

        void toIntegralGoodsDetail(String goodsId);

        void toGoodsOrderDetail(String goodsId);

        void toIntegralGoodsOrderDetail(String integralGoodsId);

        void openNativeWeb(String url, String title);

        void toHome();

        void goBack();

        void saveToAlbum(String url);

        void openfile(String url);
    }

    public interface JSPayCallbackLinstener {
        void toPay(String orderInfo, String orderType);
    }

    public void onStop() {
        this.stopLoading();
    }


    public void onDestroy() {
        this.destroy();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        loadUrl("javascript:window.dzuo.getHtmlContentWidth(" + "document.getElementsByTagName('html')[0].scrollWidth);");
        loadUrl("javascript:window.dzuo.getHtmlContentHeight(" + "document.getElementsByTagName('html')[0].scrollHeight);");
    }

    /**
     * All web view cookies are cleared first. Then each cookie from the app's DbCookieStore is set
     * under its own domain, so the page shares the app's session. Syncing uses CookieSyncManager
     * before Lollipop and flush from then on. All of this happens before super.loadUrl so the
     * first request already carries the cookies.
     */
    public void loadUrlNew(String url) {
        List<HttpCookie> cookies = DbCookieStore.INSTANCE.getCookies();
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.setAcceptCookie(true);
        for (HttpCookie cookie : cookies) {
            cookieManager.setCookie(cookie.getDomain(), cookie.toString());
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }

        super.loadUrl(url);

        MyLogger.d("tencentwebview", "" + this.getUrl());

    }


    @Override
    public boolean canGoBack() {
        return super.canGoBack();
    }

    @Override
    public void goBack() {
        super.goBack();
    }


    /**
     * onPageFinished here is called from the view client; onProgressChanged is called from the
     * chrome client.
     */
    public interface OnProgressListener {
        void onProgressChanged(WebView view, int progress);

        void onPageFinished(WebView view, String url);
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    OnProgressListener onProgressListener;

    public class BaseObject {

        @JavascriptInterface
        public void toGoodsCar() {
            if (jsCallbackLinstener != null) {
                jsCallbackLinstener.toGoodsCar();
            }
        }

        @JavascriptInterface
        public void toUdeskChat() {
            if (jsCallbackLinstener != null) {
                jsCallbackLinstener.toUdeskChat();
            }
        }

        @JavascriptInterface
        public void toGoodsDetail(String goodsId) {
            if (jsCallbackLinstener != null) {
                jsCallbackLinstener.toGoodsDetail(goodsId);
            }
        }

        @JavascriptInterface
        public void toIntegralGoodsDetail(String integralGoodsId) {
            if (jsCallbackLinstener != null) {
                jsCallbackLinstener.toIntegralGoodsDetail(integralGoodsId);
            }
        }

        @JavascriptInterface
        public void toGoodsOrderDetail(String orderId) {
            if (jsCallbackLinstener != null) {
                jsCallbackLinstener.toGoodsOrderDetail(orderId);
            }
        }

        @JavascriptInterface
        public void toIntegralGoodsOrderDetail(String integralOrderId) {
            if (jsCallbackLinstener != null) {
                jsCallbackLinstener.toIntegralGoodsOrderDetail(integralOrderId);
            }
        }

        @JavascriptInterface
        public void openNativeWeb(String url, String title) {
            if (jsCallbackLinstener != null) {
                jsCallbackLinstener.openNativeWeb(url, title);
            }
        }

        @JavascriptInterface
        public void toHome() {
            if (jsCallbackLinstener != null) {
                jsCallbackLinstener.toHome();
            }
        }

        @JavascriptInterface
        public void goBack() {
            if (jsCallbackLinstener != null) {
                jsCallbackLinstener.goBack();
            }
        }

        /**
         * Same as the view's own closeNative: finishes the activity on the main thread after 200
         * ms.
         */
        @JavascriptInterface
        public void closeNative() {
            if (activity != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                }, 200);
            }
        }

        @JavascriptInterface
        public void saveToAlbum(String url) {
            if (jsCallbackLinstener != null) {
                jsCallbackLinstener.saveToAlbum(url);
            }
        }


        /**
         * Passes the order data straight to jsPayCallbackLinstener when one is set.
         */
        @JavascriptInterface
        public void toPay(String orderInfo, String orderType) {
            if (jsPayCallbackLinstener != null) {
                jsPayCallbackLinstener.toPay(orderInfo, orderType);
            }
        }

        @JavascriptInterface
        public void refreshNative() {
            // Runs initData on the main thread after 200 ms, and only for a CoreActivity host.
            if (activity != null && CoreActivity.class.isAssignableFrom(activity.getClass())) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((CoreActivity) activity).initData();
                    }
                }, 200);
            }
        }

        @JavascriptInterface
        public void getHtmlContentWidth(String htmlWidth) {
            if (htmlWidth != null) {
                int width = Integer.parseInt(htmlWidth);
            }
        }

        @JavascriptInterface
        public void getHtmlContentHeight(final String htmlHeight) {
            if (htmlHeight != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    int temp = CommonUtil.null2Int(htmlHeight);
                    int height = (int) (temp * getScale());
                    int vh = (int) (getContentHeight() * getScale());
                    if (height < vh)
                        height = vh;
                    getLayoutParams().height = height;
                    if (getContext() instanceof Activity) {
                        ((Activity)getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                requestLayout();
                            }
                        });
                    }
                }
                    }
                });
            }
        }
    }

    /**
     * Set custom Full View WebChromeClient.
     *
     * @param fullView    Probably will be FrameLayout
     * @param loadingView drawable loading view
     */
    private ViewGroup fullView;
    private View loadingView;

    /**
     * Stores both views and installs a fresh chrome client in place of the current one.
     */
    public void setFullView(ViewGroup fullView, View loadingView) {
        this.fullView = fullView;
        this.loadingView = loadingView;
        webChromeClient = new WebChromeClient();
        setWebChromeClient(webChromeClient);
    }

    /**
     * INVISIBLE rather than GONE keeps the bar hidden for the rest of the current load.
     * onProgressChanged re-shows it only from GONE, so a 30 leaves it invisible, while a 100 or
     * page finish sets GONE and the next load shows it again.
     */
    public void hideProgressbar() {
        if (progressbar != null) {
            progressbar.setVisibility(INVISIBLE);
        }
    }

    private class InsideWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            progressbar.setVisibility(GONE);
            if(onProgressListener != null){
                onProgressListener.onPageFinished(view, url);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            try {
                String protocol = Uri.parse(url).getScheme();
                if (url.startsWith("dzuo:")) {
                    try {
                        Class clazz = null;
                        switch ("" + Uri.parse(url).getHost()) {
                            case "toLogin":
                                clazz = Class.forName("com.rongyi.store.activity.StoreSignInOrUpActivity");
                                break;
                            case "toPay":
                                clazz = Class.forName("com.rongyi.store.activity.PayOrderActivity");
                                break;
                            case "toMap":
                                clazz = Class.forName("com.rongyi.store.activity.CShowMapActivity");
                                break;
                            case "dz_refreshCar":
                                EventBus.getDefault().post(new DZRefreshCarEvent(1));
                                break;
                            case "toMyOrder":
                                clazz = Class.forName("com.rongyi.store.activity.MyOrderStatusListActivity");
                                break;
                            case "toWaimai":
                                clazz = Class.forName("com.rongyi.store.activity.WaimaiDetailWebActivity");
                                break;
                            case "toJfzfok_tg":
                                clazz = Class.forName("com.rongyi.store.activity.TuanOrderListActivity");
                                break;
                            case "toJfzfok_wm":
                                clazz = Class.forName("com.rongyi.store.activity.WaimaiOrderListActivity");
                                break;
                        }
                        Intent intent = new Intent(TencentWebView.this.getContext(), clazz);
                        intent.setData(Uri.parse(url));
                        TencentWebView.this.getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ((url.startsWith("http") || url.startsWith("https")) && isOwnUrl(url)) {
                    isOtherLink = true;
                    view.loadUrl(url);
                    if (onOpenNewUrlListener != null) {
                        onOpenNewUrlListener.onOpenNewUrl(url);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    TencentWebView.this.getContext().startActivity(intent);
                }
            } catch (Exception e) {

            }
            return true;
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // Every HTTP authentication challenge is cancelled, so the user is never prompted for
            // credentials.
            handler.cancel();
        }
    }

    /**
     * Whether the address is a page on the shop's server. Only such links are followed inside this
     * view, whose scripts reach the native bridges; any other link opens outside the app.
     */
    public static boolean isOwnUrl(String url) {
        // Hosts must match exactly, so a subdomain counts as foreign; scheme and port play no
        // part.
        return TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(CUrlBase.Url).getHost());
    }

    /**
     * The comma-separated addresses of a deep link, or one blank page when any of them lies off
     * the shop's server.
     */
    public static String[] ownUrls(String urls) {
        // For example, "a,b" where b is on another host yields {""} instead of both addresses.
        String[] list = urls.split(",");
        for (String url : list) {
            if (!isOwnUrl(url)) {
                return new String[]{""};
            }
        }
        return list;
    }

    public interface OnOpenNewUrlListener {
        void onOpenNewUrl(String url);
    }


    public class WebChromeClient extends X5ChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // At 100 the bar is hidden; a lower value shows it again only if it was GONE, then
            // sets the value.
            if (progress == 100) {
                progressbar.setVisibility(GONE);
            } else {
                if (progressbar.getVisibility() == GONE)
                    progressbar.setVisibility(VISIBLE);
                progressbar.setProgress(progress);
            }
            if (onProgressListener != null) {
                onProgressListener.onProgressChanged(view, progress);
            }
            super.onProgressChanged(view, progress);
        }
    }

    @Override
    protected void tbs_onScrollChanged(int l, int t, int oldl, int oldt, View view) {
        super.tbs_onScrollChanged(l, t, oldl, oldt, view);
        // Scroll offsets are forwarded after the superclass has handled them, and only when a
        // listener is set.
        if (mScrollInterface != null) {
            mScrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }

    public interface ScrollInterface {
        public void onSChanged(int l, int t, int oldl, int oldt);
    }

    public void setOnCustomScrollChangeListener(ScrollInterface scrollInterface) {
        this.mScrollInterface = scrollInterface;
    }

    ScrollInterface mScrollInterface;
}
