// Stand-in for the Tencent X5 (TBS) WebView (not the real library): a FrameLayout around the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;

/**
 * The page's touches go through super_onTouchEvent and its scrolling is reported through this
 * view's onScrollChanged, so subclasses can take part in both.
 */
public class WebView extends FrameLayout {
    private final Web web;
    private final WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        web = new Web(context);
        addView(web, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(web.getSettings());
    }

    public WebSettings getSettings() {
        return settings;
    }

    /**
     * There is no X5 core here, so its extra calls do nothing.
     */
    public IX5WebViewExtension getX5WebViewExtension() {
        // Hands back an extension whose invokeMiscMethod does nothing and gives null for every
        // method, since no X5 core runs here; with the X5 core the named method is carried out.
        return new IX5WebViewExtension() {
            @Override
            public Object invokeMiscMethod(String method, Bundle bundle) {
                return null;
            }
        };
    }

    public void addJavascriptInterface(Object object, String name) {
        web.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        web.loadUrl(url);
    }

    public String getUrl() {
        return web.getUrl();
    }

    public String getTitle() {
        return web.getTitle();
    }

    public int getContentHeight() {
        return web.getContentHeight();
    }

    @SuppressWarnings("deprecation")
    public float getScale() {
        return web.getScale();
    }

    public boolean canGoBack() {
        return web.canGoBack();
    }

    public void goBack() {
        web.goBack();
    }

    public void stopLoading() {
        web.stopLoading();
    }

    public void destroy() {
        removeView(web);
        web.destroy();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return web.canScrollVertically(direction);
    }

    public void setWebViewClient(final WebViewClient client) {
        // Only URL overriding, page finish and HTTP auth requests reach the client here; any other
        // page events the X5 view reports are not passed on.
        web.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onReceivedHttpAuthRequest(android.webkit.WebView view, final android.webkit.HttpAuthHandler handler, String host, String realm) {
                client.onReceivedHttpAuthRequest(WebView.this, new HttpAuthHandler() {
                    @Override
                    public boolean useHttpAuthUsernamePassword() {
                        return handler.useHttpAuthUsernamePassword();
                    }

                    @Override
                    public void cancel() {
                        handler.cancel();
                    }
                }, host, realm);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        // Only progress and file-chooser requests reach the client here; other chrome events the
        // X5 view reports, such as titles or JavaScript dialogs, are dropped.
        web.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView view, final android.webkit.ValueCallback<Uri[]> callback, final FileChooserParams params) {
                return client.onShowFileChooser(WebView.this, new ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] value) {
                        callback.onReceiveValue(value);
                    }
                }, new WebChromeClient.FileChooserParams() {
                    @Override
                    public Intent createIntent() {
                        return params.createIntent();
                    }
                });
            }
        });
    }

    /**
     * The page's own handling of a touch.
     */
    public boolean super_onTouchEvent(MotionEvent event) {
        return web.touch(event);
    }

    public void super_onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private class Web extends android.webkit.WebView {
        Web(Context context) {
            super(context);
        }

        boolean touch(MotionEvent event) {
            return super.onTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return super_onTouchEvent(event);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            WebView.this.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
