/*
 * Fragment that shows a single web page, given as a URL at creation, in an embedded web view.
 * getInstance stores the URL in the arguments, and initView reads it back and loads it with
 * caching off. onDestroy destroys the web view before the fragment itself is destroyed.
 */
package com.ys.elecLive.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.ys.base.CBaseFragment;

import core.webview.TencentWebView;

import io.dcloud.H54305372.R;

public class ElecLiveDetailWebFragment extends CBaseFragment{


	public TencentWebView wv_detail;

	public static ElecLiveDetailWebFragment getInstance(String url) {
		ElecLiveDetailWebFragment fragment = new ElecLiveDetailWebFragment();
		Bundle b = new Bundle();
		b.putSerializable("url", url);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_detail_web, null);
		return v;
	}

	@Override
	protected void initView() {
		 String url = getArguments().getString("url");
		wv_detail = (TencentWebView)findViewById(R.id.wv_detail);
		wv_detail.setFocusable(false);
		// LOAD_NO_CACHE makes each load fetch the page from the network instead of using a cached
		// copy.
		wv_detail.setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv_detail.hideProgressbar();
		wv_detail.loadUrl(url);
	}


	@Override
	public void onVisableChange(boolean isVisableToUser) {

	}

	@Override
	public void onDestroy() {
		wv_detail.destroy();
		super.onDestroy();
	}
}
