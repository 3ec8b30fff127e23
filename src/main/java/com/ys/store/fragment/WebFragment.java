/*
 * Shows one URL in a TencentWebView under a loading overlay. getInstance stores the URL as an
 * argument. initView reads it back and removes the overlay once loading progress passes 60, and
 * initData loads the URL and logs it.
 */
package com.ys.store.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.smtt.sdk.WebView;
import com.ys.base.CBaseFragment;

import core.util.MyLogger;
import core.webview.TencentWebView;

import io.dcloud.H54305372.R;

public class WebFragment extends CBaseFragment {

    private String url;
    @ViewInject(R.id.webview)
    private TencentWebView webView;

    /**
     * initView reads the URL back from the arguments, so create the fragment through this method.
     */
    public static WebFragment getInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.web_fragment, container, false);
    }

    @Override
    protected void initView() {
        url = getArguments().getString("url");
        initLoadViewHelper(webView);
        helper.showLoading("正在加载");
        webView.setOnProgressListener(new TencentWebView.OnProgressListener() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The overlay is removed at a progress of 61 or more, before the page has fully
                // finished, and every later update above 60 calls restore again.
                if (progress > 60) {
                    helper.restore();
                }
            }

            @Override
            public void onPageFinished(WebView view, String title) {

            }
        });
    }

    @Override
    public void initData() {
        // Uses the url that initView read from the arguments; the log tag is the fixed string
        // CommonWebActivity.
        webView.loadUrlNew(url);
        MyLogger.d("CommonWebActivity", url);
    }

    @Override
    public void onVisableChange(boolean visiable) {
    }
}
