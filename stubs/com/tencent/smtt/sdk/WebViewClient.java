// Stand-in for the Tencent X5 (TBS) WebViewClient (not the real library).
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;

public class WebViewClient {

    /**
     * @return true when the url was handled here and the page must not load it
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        handler.cancel();
    }
}
