package core.webview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's X5 web view: JavaScript and DOM storage on. Scrolling of the page goes through
 * tbs_onScrollChanged, and activity results reach the file chooser of an X5ChromeClient.
 */
public class X5WebView extends WebView {
    private X5ChromeClient chromeClient;

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client);
        chromeClient = client instanceof X5ChromeClient ? (X5ChromeClient) client : null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        tbs_onScrollChanged(l, t, oldl, oldt, this);
    }

    protected void tbs_onScrollChanged(int l, int t, int oldl, int oldt, View view) {
        super_onScrollChanged(l, t, oldl, oldt);
    }
}
