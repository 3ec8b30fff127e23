/*
 * Shows the agreement page in a web view and waits for the user's choice. Agreeing records
 * acceptance through MessageNotifyTool, starts FlashActivity and closes this screen. Disagreeing
 * opens a dialog that either exits or returns to the page. Links tapped inside the page never load
 * in place. http and https links open in WebUrlActivity, and any other scheme is handed to the
 * system.
 */
package com.ys.user.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ys.base.CBaseActivity;
import com.ys.tools.MessageNotifyTool;
import com.ys.util.CUrl;

import core.webview.TencentWebView;

import io.dcloud.H54305372.R;

/**
 * 软件协议页面
 */
public class ProtocolActivity extends CBaseActivity {

    @ViewInject(R.id.webview)
    TencentWebView webview;
    @ViewInject(R.id.btn_agree)
    private TextView btn_agree;
    @ViewInject(R.id.btn_dis_agree)
    private TextView btn_dis_agree;

    @Override
    protected int getContentView() {
        return R.layout.protocol_activity;
    }

    @Override
    protected void setView() {
        btn_dis_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button closes only this screen, and the positive button just
                // dismisses the dialog so the user can still agree.
                new AlertDialog.Builder(context).setMessage("为保障您的权益，您需同意示例协议方可继续").setNegativeButton("不同意并退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }).setPositiveButton("我知道", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
            }
        });
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the acceptance before FlashActivity starts; finish removes this screen
                // from the back stack.
                MessageNotifyTool.setShowAgreementIndexProtocol(true);
                startActivity(new Intent(ProtocolActivity.this, FlashActivity.class));
                finish();
            }
        });
        webview.loadUrlNew(CUrl.index_protocol);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                if (!s.startsWith("http") && !s.startsWith("https")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    try {
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    WebUrlActivity.toActivity(context, "", new String[]{s}, "true", "false");
                }
                // Returning true for every URL stops the web view from loading any tapped link
                // itself.
                return true;
            }

        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
