/*
 * Runs the first registration step, which collects a country code, a mobile number, an SMS code, a
 * password entered twice and a referrer phone, then posts them to the registration URL. Views are
 * bound through the injection annotations. initView builds the validators, the countdown and the
 * click listeners, and the annotated onClick sends taps to either the code-request dialog or
 * checkFormat. checkFormat fills a UserVo and passes it to requestSignIn. On success the host's
 * onLogin runs if the host is a UserSignInOrUpActivity; otherwise the host activity finishes.
 */
package com.ys.user.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseFragment;
import com.ys.user.activity.UserSignInOrUpActivity;
import com.ys.user.activity.WebUrlActivity;
import com.ys.user.dialog.CountrySelectDialog;
import com.ys.user.dialog.VerifyDialog;
import com.ys.user.entity.EXPCountry;
import com.ys.user.vo.UserVo;
import com.ys.util.CUrl;

import core.listener.VText;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.util.StatusBarUtil;

import io.dcloud.H54305372.R;

import java.util.Map;

public class UserRegFragment extends CBaseFragment {
    /**
     * Assigned in onActivityCreated only when the host context is a UserSignInOrUpActivity;
     * otherwise it stays null, which is why every use of it checks for null first.
     */
    UserSignInOrUpActivity activity;
    @ViewInject(R.id.referrer_phone)
    EditText referrer_phone;

    @ViewInject(R.id.country_code)
    TextView country_code;
    @ViewInject(R.id.country_name)
    TextView country_name;
    @ViewInject(R.id.country_lay)
    View country_lay;

    @ViewInject(R.id.mobile)
    EditText mobile;
    @ViewInject(R.id.code)
    EditText code;
    @ViewInject(R.id.btn_getcode)
    TextView btn_getcode;
    @ViewInject(R.id.password)
    EditText password;
    @ViewInject(R.id.rpassword)
    EditText rpassword;

    @ViewInject(R.id.ck_regProtocol)
    CheckBox ck_regProtocol;
    @ViewInject(R.id.tv_regProtocol)
    TextView tv_regProtocol;
    @ViewInject(R.id.tv_userProtocol)
    TextView tv_userProtocol;
    @ViewInject(R.id.tv_accountProtocol)
    TextView tv_accountProtocol;
    @ViewInject(R.id.btn_sign_in)
    Button btn_sign_in;

    @ViewInject(R.id.header_lay)
    ViewGroup header_lay;
    /**
     * Each validator wraps one input and supplies the getHasError, getErrorMessage and getText
     * values that the click handlers and checkFormat read.
     */
    private VText v_code, v_mobile, v_referrer, v_password, v_rpassword, v_referrer_phone;

    /**
     * Created in initView, started only when VerifyDialog reports success, and cancelled in
     * onDetach.
     */
    CountDownTimer mSendCaptchaCountDownTimer;

    public static UserRegFragment newInstance() {
        UserRegFragment fragment = new UserRegFragment();
        return fragment;
    }

    public UserRegFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.user_fragment_reg, container, false);
    }

    @Override
    public void onVisableChange(boolean isVisible) {

    }

    @Override
    protected void initView() {
        super.initView();
        setHeadText("注册");
        // Runs for 60000 ms in total with a tick every 1000 ms. Integer division shows whole
        // seconds, so 42500 ms left is shown as "42 s". onFinish re-enables the button and
        // restores its label.
        mSendCaptchaCountDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                btn_getcode.setText(millisUntilFinished / 1000 + " s   ");
            }

            @Override
            public void onFinish() {
                btn_getcode.setEnabled(true);
                btn_getcode.setText("获取验证码");
            }
        };

        v_referrer = VText.validate(mobile, VText.Regex.TEXT, "邀请码");
        v_mobile = VText.validate(mobile, VText.Regex.TEXT, "手机号码");
        v_code = VText.validate(code, VText.Regex.TEXT, "验证码");
        v_password = VText.validate(password, VText.Regex.TEXT, "密码");
        v_rpassword = VText.validate(rpassword, VText.Regex.TEXT, "确认密码");
        v_referrer_phone = VText.validate(referrer_phone, VText.Regex.TEXT, "推荐人手机号码");
        // The keyboard is requested 500 ms later through postDelayed rather than at once, which
        // gives the field time to be attached and focused first.
        mobile.requestFocus();
        mobile.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftKeyboard(mobile);
            }
        }, 500);
        // All three protocol links open WebUrlActivity in the same way and differ only in the CUrl
        // address they pass.
        tv_regProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebUrlActivity.toActivity(context, "", new String[]{CUrl.app_protocol}, "true", "false");
            }
        });

        tv_userProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebUrlActivity.toActivity(context, "", new String[]{CUrl.user_protocol}, "true", "false");
            }
        });
        tv_accountProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebUrlActivity.toActivity(context, "", new String[]{CUrl.account_protocol}, "true", "false");
            }
        });

        // The keyboard is hidden before the dialog opens. A selection writes the code with a
        // leading "+" (for example 86 becomes "+86"), and that "+" is stripped again wherever the
        // code is sent.
        country_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                new CountrySelectDialog(context, new CountrySelectDialog.OnSelectListener() {
                    @Override
                    public void onSelect(EXPCountry item) {
                        country_code.setText("+" + item.country_code);
                        country_name.setText(item.name);
                    }
                }).show();
            }
        });

        // Sets the top padding to the status bar height and keeps the other three paddings, so the
        // header content starts below the status bar.
        header_lay.setPadding(header_lay.getPaddingLeft(),
                StatusBarUtil.getStatusBarHeight(getContext()),
                header_lay.getPaddingRight(),
                header_lay.getPaddingBottom());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (context instanceof UserSignInOrUpActivity) {
            activity = (UserSignInOrUpActivity) context;
        }
    }

    @Event(value = {R.id.btn_sign_in, R.id.head_goback, R.id.btn_getcode})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_goback:
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            case R.id.btn_getcode:
                // A code can only be requested after the mobile field passes validation. The
                // dialog receives the country code with every "+" removed ("+86" becomes "86").
                // Because error() does nothing, a failed request leaves the button enabled with no
                // countdown.
                if (v_mobile.getHasError()) {
                    showToastMsg(v_mobile.getErrorMessage());
                    return;
                }
                new VerifyDialog(context, country_code.getText().toString().replaceAll("\\+", ""), v_mobile.getText().toString(), "1", new VerifyDialog.OnCallbackListner() {
                    @Override
                    public void success() {
                        btn_getcode.setEnabled(false);
                        mSendCaptchaCountDownTimer.start();
                    }

                    @Override
                    public void error(String errorCode) {

                    }
                }).show();

                break;
            case R.id.btn_sign_in:
                checkFormat();
                break;
        }
    }

    /**
     * Checks run in a fixed order: agreement checkbox, mobile, code, password, confirmation, then
     * equality of the two passwords. The first failure shows a toast and returns, so nothing is
     * sent. For example, "abc123" against "abc124" stops at the mismatch message.
     */
    private void checkFormat() {
        if (!ck_regProtocol.isChecked()) {
            showToastMsg("同意隐私协议才能注册");
            return;
        }
        UserVo userVo1 = new UserVo();

        if (v_mobile.getHasError()) {
            showToastMsg(v_mobile.getErrorMessage());
            return;
        }
        userVo1.phone = v_mobile.getText();
        if (v_code.getHasError()) {
            showToastMsg(v_code.getErrorMessage());
            return;
        }
        userVo1.code = v_code.getText();

        if (v_password.getHasError()) {
            showToastMsg(v_password.getErrorMessage());
            return;
        }
        if (v_rpassword.getHasError()) {
            showToastMsg(v_rpassword.getErrorMessage());
            return;
        }
        if (!v_password.getText().equals(v_rpassword.getText())) {
            showToastMsg("两次密码输入不一致");
            return;
        }
        userVo1.password = v_password.getText();
        userVo1.rpassword = v_rpassword.getText();

        // The referrer text is copied as it is, without checking its validator's error state.
        userVo1.inviter = v_referrer_phone.getText();
        requestSignIn(userVo1);
    }


    /**
     * objectToMap turns the UserVo into form fields. countryCode is then added as digits only,
     * taken from the displayed "+"-prefixed code.
     */
    private void requestSignIn(final UserVo userVo) {
        showProgressDialog("正在注册", true);
        Map<String, String> map = CommonUtil.objectToMap(userVo);
        map.put("countryCode", country_code.getText().toString().replaceAll("\\+", ""));
        // Every callback closes the progress dialog first. The three error callbacks only show
        // their text, while pareserAll shows the server message and then moves on.
        HttpUtil.post(map, CUrl.saveRegister, new BaseParser<String>() {
            @Override
            public void pareserNetWorkError(String errorCode) {
                closeProgressDialog();
                showToastMsg(errorCode);
            }

            @Override
            public void pareserSystemError(String errorCode) {
                closeProgressDialog();
                showToastMsg(errorCode);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String any) {
                closeProgressDialog();
                showToastMsg(any);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, String any) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                if (activity != null) {
                    activity.onLogin();
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Stops the countdown so that its ticks no longer update btn_getcode once the fragment has
     * left its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mSendCaptchaCountDownTimer.cancel();
    }
}
