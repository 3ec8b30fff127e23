/*
 * Wraps a TencentWebView from its own layout and forwards page loads to it. Only the two-argument
 * constructor exists, so the view is built from XML. loadUrl needs the injected webview, which the
 * constructor sets only outside the layout editor.
 */
package com.ys.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.melbelor.LoadViewHelper;

import core.webview.TencentWebView;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;

public class GoodsDetailWebView extends LinearLayout {

	@ViewInject(R.id.webview)
	TencentWebView webview;

	protected LoadViewHelper helper;

	SimpleDateFormat formate = new SimpleDateFormat("yyyy年MM月");
	
	public GoodsDetailWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.goodsdetail_web_view, this);
		if (!isInEditMode()) {
			x.view().inject(this);
			// LOAD_DEFAULT lets the web view reuse cached pages under the normal HTTP cache rules.
			webview.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
	}

	public void loadUrl(String url) {
		webview.loadUrlNew(url);
	}
	
}
