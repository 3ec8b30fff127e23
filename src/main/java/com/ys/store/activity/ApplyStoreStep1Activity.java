/*
 * Shows the store agreement page in a web view; its submit button opens the application form,
 * passing along the user center data.
 */
package com.ys.store.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.smtt.sdk.WebView;
import com.ys.base.CBaseActivity;
import com.ys.user.entity.ExportUserCenter;
import com.ys.util.CUrl;

import core.webview.TencentWebView;

import io.dcloud.H54305372.R;

public class ApplyStoreStep1Activity extends CBaseActivity {
    @ViewInject(R.id.webview)
    TencentWebView webView;
    @ViewInject(R.id.submmit)
    Button submmit;

    public static void toActivity(Context context, ExportUserCenter userCenter){
        Intent intent = new Intent(context,ApplyStoreStep1Activity.class);
        intent.putExtra("userCenter",userCenter);
        context.startActivity(intent);
    }
    ExportUserCenter userCenter;
    @Override
    protected int getContentView() {
        return R.layout.apply_store_step1_activity;
    }

    @Override
    protected void setView() {
        userCenter = (ExportUserCenter) getIntent().getSerializableExtra("userCenter");
        submmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here means pressing back on the form does not return to the agreement.
                ApplyStoreActivity.toActivity(context,userCenter);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        initLoadViewHelper(webView);
        // The overlay wraps the web view and stays until the progress listener removes it.
        helper.showLoading("正在加载");

        webView.setOnProgressListener(new TencentWebView.OnProgressListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The loading overlay is removed once progress passes 60 instead of waiting for
                // the page to finish.
                if (newProgress>60){
                    helper.restore();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });

        webView.loadUrlNew(CUrl.store_agreement);
    }
}
