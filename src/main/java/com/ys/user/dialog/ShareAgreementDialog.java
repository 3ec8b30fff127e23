/*
 * Presents the share agreement page in a TencentWebView inside a dialog that neither the back key
 * nor outside taps can close. On each scroll, the agree button is enabled or disabled depending on
 * whether the page can scroll further down, so consent follows reading to the end. Agreeing stores
 * the flag through MessageNotifyTool and passes the dialog to the listener. Declining shows a
 * toast and reports to the listener, and neither handler dismisses the dialog itself. Links tapped
 * in the page open outside the embedded view. A static isShowing flag, shared by all instances,
 * keeps a second show call from displaying another copy.
 */
package com.ys.user.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ys.tools.MessageNotifyTool;
import com.ys.user.activity.WebUrlActivity;
import com.ys.util.CUrl;

import core.activity.BaseDialog;
import core.webview.TencentWebView;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;

public class ShareAgreementDialog extends BaseDialog {
    @ViewInject(R.id.btn_dis_agree)
    private TextView btn_dis_agree;
    @ViewInject(R.id.btn_agree)
    private TextView btn_agree;
    @ViewInject(R.id.webview)
    TencentWebView webview;

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd");

    private OnCallbckListener listener;
    /**
     * Static, so it spans instances: it is set in show and cleared in dismiss and in
     * onDetachedFromWindow.
     */
    public static Boolean isShowing=false; //当前dialog是否正在显示

    public ShareAgreementDialog(Context context, OnCallbckListener listener ) {
        super(context,-1.0,-1.0);
        this.listener = listener;

    }

    @Override
    protected int getContentViewId() {
        return R.layout.share_agreement_dialog;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER ;
        getWindow().setAttributes(lp);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the back key so it cannot close the dialog; all other keys pass
                // through.
                if (keyCode == KeyEvent.KEYCODE_BACK ) {
                    return true;
                }
                return false;
            }
        });
        btn_dis_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToastMsg("为保障您的权益，您需同意云禾协议方可继续");
                // The dialog stays open, and closing it is left to the listener's onDisAgree.
                if (listener != null) {
                    listener.onDisAgree(ShareAgreementDialog.this);
                }
            }
        });
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageNotifyTool.setShowAgreementShareGoods(true);
                if (listener != null) {
                    // As with declining, this handler does not dismiss; the listener receives the
                    // dialog so it can close it.
                    listener.onAgree(ShareAgreementDialog.this);
                }
            }
        });
        webview.loadUrlNew(CUrl.share_protocol);
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Any URL not starting with http, such as a tel: or mailto: link, goes to the
                // system as a VIEW intent. If nothing can handle it, the exception is only
                // printed.
                if(!s.startsWith("http") && !s.startsWith("https")) {
                    //使用系统默认方式打开
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }else{
                    // Web links open in a separate WebUrlActivity. Returning true keeps the
                    // agreement page itself from navigating away.
                    WebUrlActivity.toActivity(getContext(), "", new String[]{ s },"true", "false");

                }
                return true;
            }
        });
        // 滑动到底部才能点击同意
        webview.setOnCustomScrollChangeListener(new TencentWebView.ScrollInterface(){
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // canScrollVertically(1) is false once the page cannot move further down. The
                // agree button is therefore enabled only at the bottom and disabled again after
                // scrolling back up.
                if (!webview.canScrollVertically(1)) {
                    //到底啦
                    btn_agree.setEnabled(true);
                    } else   {
                    //还有
                    btn_agree.setEnabled(false);

                }
            }

        });

    }
    @Override
    public void show() {
        synchronized (this) {
            // If any instance is already showing, the call is ignored.
            if (!isShowing) {
                isShowing=true;
                super.show();
            }
        }
    }

    @Override
    public void dismiss() {
        isShowing=false;
        super.dismiss();
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isShowing=false;
    }
    public interface OnCallbckListener {
        void onAgree(ShareAgreementDialog dlg);
        void onDisAgree(ShareAgreementDialog dlg);

    }
}
