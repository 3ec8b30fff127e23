package core.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Chrome client that lets a page pick a file: the picker is started from the web view's activity,
 * whose onActivityResult passes the result on through X5WebView.onActivityResult.
 */
public class X5ChromeClient extends WebChromeClient {
    public static final int FILE_CHOOSER_REQUEST = 0x5C;
    private ValueCallback<Uri[]> filePathCallback;

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        if (!(webView.getContext() instanceof Activity)) {
            return false;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        ((Activity) webView.getContext()).startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
        return true;
    }

    /**
     * A cancelled pick hands the page null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST || filePathCallback == null) {
            return;
        }
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        filePathCallback = null;
    }
}
