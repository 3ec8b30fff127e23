/*
 * Asks for a graphic captcha before requesting a mobile verification code for a phone number. On
 * creation it fetches a captcha from CUrl.kaptcha, and tapping the captcha view fetches a fresh
 * one. Submit posts the typed text, with country code, phone and type, to
 * CUrl.getMobileVerifyCode. The listener hears success after an accepted request, or error when
 * the user closes the dialog. Back presses and cancel are blocked, and a server-side error
 * dismisses the dialog without calling the listener.
 */
package com.ys.user.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ys.util.CUrl;
import com.ys.view.VerifyCodeView;

import core.activity.BaseDialog;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.Map;

public class VerifyDialog extends BaseDialog {

    EditText livePassword_edt;
    VerifyCodeView verifyCodeView;
    ImageView close_img;
    TextView submit_tv;
    private String country_code;
    private String phone;
    /**
     * Sent as the request's type field and set once in the constructor.
     */
    private final String type;
    OnCallbackListner onCallbackListner;
    DialogInterface.OnKeyListener keylistener=new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            // Consumes the first back press (repeat count 0) so that back does not close the
            // dialog. Repeated events from a held key return false.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && keyEvent.getRepeatCount() == 0) {
                return true;
            } else {
                return false; // 默认返回 false
            }
        }
    };
    public VerifyDialog(Activity context,String country_code, String phone, String type,OnCallbackListner onCallbackListner) {
        super(context, 1.0, 1.0);
        this.country_code=country_code;
        this.phone=phone;
        this.type=type;
        this.onCallbackListner=onCallbackListner;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.eleclive_verifylivepassword_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER  ;
        // Height wraps the content even though the constructor passes 1.0 for both dimensions.
        lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        setCancelable(false);
        setOnKeyListener(keylistener);
        livePassword_edt=findViewById(R.id.livePassword_edt);
        verifyCodeView=findViewById(R.id.verifyCodeView);
        close_img=findViewById(R.id.close_img);
        submit_tv=findViewById(R.id.submit_tv);
        submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode(country_code,phone);
            }
        });
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports the fixed message "user closed graphic code verification"
                // through error and then dismisses; both steps depend on a listener being set.
                if (onCallbackListner != null) {
                    onCallbackListner.error("用户关闭图形码验证");
                    dismiss();
                }
            }
        });
        verifyCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getKaptcha();
            }
        });
        // The first captcha is fetched as soon as the views are bound, so it is ready before the
        // user types.
        getKaptcha();
    }
    private void getCode(String countryCode, String phone) {
        // A raw Map whose values are all strings. Type and the typed captcha text are turned into
        // strings by concatenation, so a null type would be sent as the text null.
        Map map = new HashMap<>();
        map.put("countryCode", countryCode);
        map.put("phone", phone);
        map.put("type", ""+type);
        map.put("version", "1");
        map.put("kaptcha", ""+livePassword_edt.getText().toString());
        // The progress dialog is closed in every one of the four result callbacks.
        showProgressDialog("正在获取验证码", true);
        HttpUtil.post(map, CUrl.getMobileVerifyCode, new BaseParser<String>() {
            @Override
            public void pareserNetWorkError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserSystemError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserError(CoreDomain domain, String message) {
                // A rejected request closes this dialog without calling the listener. Network and
                // system errors leave it open so the user can submit again.
                closeProgressDialog();
                showToastMsg(message);
                dismiss();
            }

            @Override
            public void pareserAll(CoreDomain domain, String message) {
                closeProgressDialog();
                showToastMsg(domain.getMessage());
                // Success shows the server's message, then dismisses before notifying the
                // listener. Without a listener the dialog stays open.
                if (onCallbackListner != null) {
                    dismiss();
                    onCallbackListner.success();
                }
            }
        });
    }
    protected void getKaptcha() {
        String url = CUrl.kaptcha;
        HashMap<String, String> map = new HashMap<>();

        showProgressDialog("正在获取图形码", true);
        HttpUtil.get(map, url, new BaseParser<String>() {
            @Override
            public void pareserNetWorkError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserSystemError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserError(CoreDomain domain, String message) {
                closeProgressDialog();
                // A failed fetch only shows a toast, and tapping the captcha view tries again.
                showToastMsg(message);
            }

            @Override
            public void pareserAll(CoreDomain domain, String message) {
                closeProgressDialog();
                // The response string is stored as the view's tag and handed to refresh.
                verifyCodeView.setTag(message);
                verifyCodeView.refresh(message);
            }
        });
    }

    public interface OnCallbackListner{
        void error(String message);
        void success();
    }
}
