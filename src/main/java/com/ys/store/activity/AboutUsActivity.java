/*
 * Shows the "关于我们" screen as a TencentWebView under a loading overlay from initLoadViewHelper,
 * which is removed once the page reports progress above 60.
 */
package com.ys.store.activity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.smtt.sdk.WebView;
import com.ys.base.CBaseActivity;

import core.webview.TencentWebView;

import io.dcloud.H54305372.R;

public class AboutUsActivity extends CBaseActivity {

    @ViewInject(R.id.webview)
    private TencentWebView webView;

    @Override
    public void initData() {

    }

    @Override
    protected void setView() {
        setHeadText("关于我们");
        initLoadViewHelper(webView);
        helper.showLoading("正在加载");
        webView.setOnProgressListener(new TencentWebView.OnProgressListener() {
            @Override
            public void onPageFinished(WebView webView, String url) {

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // This check runs on every progress callback, so restore() is called again for
                // each later update above 60, for example at 70, 85 and 100.
                if (newProgress > 60){
                   helper.restore();
                }
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.about_us_activity;
    }
}
