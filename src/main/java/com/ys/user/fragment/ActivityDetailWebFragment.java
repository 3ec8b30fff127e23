/*
 * Shows a web page for one activity: getInstance stores the URL in the arguments, initView reads
 * it back and loads it with caching off and the progress bar hidden, and onDestroy destroys the
 * web view before the fragment itself.
 */
package com.ys.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.ys.base.CBaseFragment;

import core.webview.TencentWebView;

import io.dcloud.H54305372.R;

public class ActivityDetailWebFragment extends CBaseFragment {

    /**
     * The URL is stored with putSerializable but read back with getString, which works because the
     * stored value is a String.
     */
    public static ActivityDetailWebFragment getInstance(String url) {
        ActivityDetailWebFragment fragment = new ActivityDetailWebFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    public TencentWebView wv_detail;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_detail_web, null);
    }

    @Override
    protected void initView() {
        String url = getArguments().getString("url");
        wv_detail = (TencentWebView) findViewById(R.id.wv_detail);
        wv_detail.setFocusable(false);
        wv_detail.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_detail.hideProgressbar();
        wv_detail.loadUrl(url);
    }

    @Override
    public void onVisableChange(boolean visiable) {

    }

    @Override
    public void onDestroy() {
        wv_detail.destroy();
        super.onDestroy();
    }
}
