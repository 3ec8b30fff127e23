/*
 * Hosts web pages in a video-capable web view, draws a thin progress bar over its top edge and
 * exposes a small script bridge. The constructor wires three collaborators. A chrome client moves
 * the bar and passes each progress value to an optional listener. A view client decides which
 * links load in place and which start native screens or the dialer. A bridge object lets page
 * scripts close or refresh the hosting activity. Calling setFullView replaces the chrome client
 * with one that also knows the full-screen container and the loading view.
 */
package core.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.zxg.common.R;

import core.activity.CoreActivity;

public class ProgressWebView1 extends VideoEnabledWebView {

    private boolean isOtherLink=false;

    private ProgressBar progressbar;
    private int screenHeight;
    private VideoEnabledWebChromeClient webChromeClient;
    private Activity activity;
    public ProgressWebView1(Context context, AttributeSet attrs) {
        super(context, attrs);

        // activity stays null when the view is inflated with a non-Activity context, and the
        // bridge methods then do nothing.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        progressbar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        // Three pixels high, full width, at x 0 and y 0 of the web view, so the bar sits over the
        // top of the page.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3, 0, 0));
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        progressbar.setProgressDrawable(context.getResources().getDrawable(R.color.darkgreen));
        addView(progressbar);

        // loadingView is still null here because only setFullView assigns it, so this first client
        // has neither a loading view nor a full-screen frame.
        webChromeClient = new WebChromeClient(context, this, this.loadingView, null);
        setWebChromeClient(webChromeClient);

        setWebViewClient(new InsideWebViewClient());
        // Page scripts reach the bridge as "dzuo". Only its @JavascriptInterface methods are
        // callable, and they run off the UI thread, which is why each one posts its work to the
        // main looper.
        addJavascriptInterface(new BaseObject(), "dzuo");
    }

    public void setCacheMode(int mode){
        WebSettings webSettings = getSettings();
        webSettings.setCacheMode(mode);
    }

    /**
     * onStop and onDestroy map host lifecycle callbacks onto the view; after onDestroy the view is
     * destroyed and must not be used again.
     */
    public void onStop(){
        this.stopLoading();
    }


    public void onDestroy(){
        this.destroy();
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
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
     * Receives every progress value after the bar has already been updated for it.
     */
    public interface OnProgressListener {
        void onProgressChanged(android.webkit.WebView view, int progress);
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }
    OnProgressListener onProgressListener;
    public class BaseObject {
        @android.webkit.JavascriptInterface
        public void closeNative() {
            // Finishes the activity on the main thread one second after the script call.
            if (activity != null) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                }, 1000);
            }
        }

        @android.webkit.JavascriptInterface
        public void refreshNative() {
            // Refresh applies only when the host is a CoreActivity or a subclass; its initData
            // runs on the main thread after 500 ms.
            if (activity != null && CoreActivity.class.isAssignableFrom(activity.getClass())) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((CoreActivity)activity).initData();
                    }
                }, 500);
            }
        }
    }

    /**
     * Set custom Full View WebChromeClient.
     * @param fullView Probably will be FrameLayout
     * @param loadingView drawable loading view
     */
    private ViewGroup fullView;
    private View loadingView;
    /**
     * The new client replaces the current one, and because it is the same inner class the progress
     * bar keeps updating.
     */
    public void setFullView(ViewGroup fullView, View loadingView){
        this.fullView = fullView;
        this.loadingView = loadingView;
        webChromeClient = new WebChromeClient(getContext(), this, this.loadingView, this.fullView);
        setWebChromeClient(webChromeClient);
    }

    private class InsideWebViewClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            String protocol = Uri.parse(url).getScheme();
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                ProgressWebView1.this.getContext().startActivity(intent);
            } else if (url.startsWith("easyapp:")) {
                try {
                    Class clazz = null;
                    switch (String.valueOf(Uri.parse(url).getHost())) {
                        case "toLogin":
                            clazz = Class.forName("com.rongyi.ui.activity.CSignInOrUpActivity");
                            break;
                        case "toPay":
                            clazz = Class.forName("com.rongyi.ui.activity.PayOrderActivity");
                            break;
                        case "toMap":
                            clazz = Class.forName("com.rongyi.ui.activity.CShowMapActivity");
                            break;
                    }
                    if (clazz != null) {
                        Intent intent = new Intent(ProgressWebView1.this.getContext(), clazz);
                        intent.setData(Uri.parse(url));
                        ProgressWebView1.this.getContext().startActivity(intent);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                isOtherLink = true;
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }


    public class WebChromeClient extends VideoEnabledWebChromeClient {

        public WebChromeClient(Context activityNonVideoView, VideoEnabledWebView webView, View loadingView, ViewGroup frame) {
            super(activityNonVideoView, webView, loadingView, frame);
        }
        @Override
        public void onProgressChanged(android.webkit.WebView view, int progress) {
            // At 100 the bar hides; a lower value re-shows a hidden bar. For example, 100 followed
            // by 10 on a new load makes the bar visible again at 10.
            if (progress == 100) {
                progressbar.setVisibility(GONE);
            } else {
                if (progressbar.getVisibility() == GONE)
                    progressbar.setVisibility(VISIBLE);
                progressbar.setProgress(progress);
            }
            if(onProgressListener != null){
                onProgressListener.onProgressChanged(view, progress);
            }
            super.onProgressChanged(view, progress);
        }

    }
}
