// Stand-in for the Tencent X5 (TBS) WebChromeClient (not the real library).
package com.tencent.smtt.sdk;

import android.content.Intent;
import android.net.Uri;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    /**
     * @return true when the callback will be given the chosen files (or null)
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    public abstract static class FileChooserParams {
        /**
         * An intent that lets the user pick files of the types the page accepts.
         */
        public abstract Intent createIntent();
    }
}
