/*
 * Shows the registration agreement as a centred modal dialog that the user has to answer with one
 * of two buttons. onCreate blocks cancelling, outside taps and the back key, and wires both
 * buttons to the listener. It also turns the agreement title inside the text into an underlined
 * link that opens CUrl.regProtocol in WebUrlActivity. The static isShowing flag is set in show and
 * cleared in dismiss and onDetachedFromWindow, and it is shared by every instance, so only one
 * agreement dialog is put on screen at a time. Neither button closes the dialog itself; the
 * listener receives it and decides.
 */
package com.ys.user.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.user.activity.WebUrlActivity;
import com.ys.util.CUrl;

import core.activity.BaseDialog;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;

//用户注册-协议
//用户注册时显示的注册协议
public class AgreementDialog extends BaseDialog {

    public static Boolean isShowing = false;
    String text = "欢迎使用示例APP!在您使用我们的产品/服务时，需要连接移动网络或WLAN,产生的流量费用请咨询当地运营商。\n" +
            "示例为了更好地保护您的隐私和信息安全，根据国家相关法律规定和国家定制了《示例用户注册及使用APP隐私协议》，请您在使用前务必仔细阅读并透彻理解，您同意并接受全部条款后再开始使用我们的产品/服务。";
    @ViewInject(R.id.btn_commplete)
    View btn_commplete;
    @ViewInject(R.id.content_tv)
    TextView content_tv;
    @ViewInject(R.id.btn_cancel)
    View btn_cancel;
    private OnCallbckListener listener;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd");

    public AgreementDialog(Context context, OnCallbckListener listener) {
        //初始化页面
        super(context, 0.8, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //加载view
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so together with setCancelable(false) the
                // two buttons are the only ways out.
                if (keyCode == KeyEvent.KEYCODE_BACK) {//拦截返回键
                    return true;
                }
                return false;
            }
        });
        btn_commplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAgree(AgreementDialog.this);
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancle(AgreementDialog.this);
                }
            }
        });

        SpannableStringBuilder spanableInfo = new SpannableStringBuilder(text);
        int index = text.indexOf("《示例用户注册及使用APP隐私协议》");
        // The span runs from index over 18 characters, the exact length of the bracketed title
        // searched for above, so only the title becomes the link; changing that title means
        // changing 18 as well.
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebUrlActivity.toActivity(getContext(), "", new String[]{CUrl.regProtocol}, "true", "false");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getContext().getResources().getColor(R.color.main_color));
                ds.setUnderlineText(true);
            }
        }, index, index + 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //解决textview点击span中出现背影蓝色
        content_tv.setHighlightColor(0);
        //显示在textview
        content_tv.setText(spanableInfo);
        //设置Span文字可以点击
        content_tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void show() {
        synchronized (this) {
            // While the flag is set, a show() on any instance does nothing.
            if (!isShowing) {
                isShowing = true;
                super.show();
            }
        }
    }

    @Override
    public void dismiss() {
        // Cleared before closing, so a later show() can put a new agreement dialog on screen.
        isShowing = false;
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing here too resets the flag when the window goes away without dismiss(), so later
        // dialogs can still appear.
        isShowing = false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.agreement_dialog;
    }


    public interface OnCallbckListener {
        void onAgree(AgreementDialog dialog);

        void onCancle(AgreementDialog dialog);
    }
}
