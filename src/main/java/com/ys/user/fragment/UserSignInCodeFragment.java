/*
 * Signs a user in with a phone number and an SMS code inside UserSignInOrUpActivity. initView
 * wires the country picker and a 60-second resend timer, and onActivityCreated binds the host
 * activity that most button handlers forward to. The get-code button opens VerifyDialog and starts
 * the timer only when the dialog reports success. The sign-in button runs checkFormat, and then
 * requestSignIn posts the prefixed phone and the code. On success the mobile and uid are stored, a
 * LoginEvent is posted, the main screen is opened if needed and the host activity finishes.
 */
package com.ys.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseFragment;
import com.ys.event.LoginEvent;
import com.ys.tools.MessageNotifyTool;
import com.ys.user.activity.IndexMainActivity;
import com.ys.user.activity.UserSignInOrUpActivity;
import com.ys.user.dialog.CountrySelectDialog;
import com.ys.user.dialog.VerifyDialog;
import com.ys.user.entity.EXPCountry;
import com.ys.util.CTextUtils;
import com.ys.util.CUrl;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.util.StatusBarUtil;

import de.greenrobot.event.EventBus;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.Map;

public class UserSignInCodeFragment extends CBaseFragment {
    /**
     * Set only in onActivityCreated, and only when the host is a UserSignInOrUpActivity. The click
     * handlers skip it when null, but pareserAll calls it directly, so the success path expects it
     * to be set.
     */
    UserSignInOrUpActivity activity;

    @ViewInject(R.id.mobile)
    EditText mobile_edt;
    @ViewInject(R.id.code)
    EditText code;
    @ViewInject(R.id.header_lay)
    ViewGroup  header_lay;

    @ViewInject(R.id.tv_forgot_pwd)
    TextView mForgotPwdTV;
    @ViewInject(R.id.tv_sign_up)
    TextView mSignUpTV;
    @ViewInject(R.id.country_lay)
    View country_lay;
    /**
     * Holds the dialling prefix as "+" followed by the picked country's code; the request builders
     * strip the "+" before use.
     */
    @ViewInject(R.id.country_code)
    TextView country_code;
    @ViewInject(R.id.country_name)
    TextView country_name;
    /**
     * This label also shows the countdown, and it stays disabled while the timer runs.
     */
    @ViewInject(R.id.btn_getcode)
    TextView btn_getcode;

    /**
     * Created in initView, started only after VerifyDialog succeeds, and cancelled in onDetach.
     */
    CountDownTimer mSendCaptchaCountDownTimer;

    public static UserSignInCodeFragment newInstance() {
        UserSignInCodeFragment fragment = new UserSignInCodeFragment();
        return fragment;
    }

    @Override
    public void onVisableChange(boolean isvisible) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_fragment_code_sign_in, container, false);
    }

    @Override
    protected void initView(){
        super.initView();
        setHeadText("短信登陆");

        // Runs for 60000 ms with a tick every 1000 ms; onFinish restores the button so another
        // code can be requested.
        mSendCaptchaCountDownTimer=new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 42700 ms left shows "42 s".
                btn_getcode.setText((millisUntilFinished / 1000)+" s   ");
            }

            @Override
            public void onFinish() {
                btn_getcode.setEnabled(true);
                btn_getcode.setText("获取验证码");
            }
        };

        // getRedBoldUnderline is given the label's current text, so the wording still comes from
        // the layout.
        mSignUpTV.setText(CTextUtils.getRedBoldUnderline(getActivity(), mSignUpTV.getText().toString(), com.muzhi.camerasdk.R.color.white));
        mForgotPwdTV.setText(CTextUtils.getRedBoldUnderline(getActivity(), mForgotPwdTV.getText().toString(), com.muzhi.camerasdk.R.color.white));

        country_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard();
                // Picking a country only updates the two labels; the prefix is read back from
                // country_code when a request is built.
                new CountrySelectDialog(context, new CountrySelectDialog.OnSelectListener() {
                    @Override
                    public void onSelect(EXPCountry item) {
                        country_code.setText("+"+item.country_code);
                        country_name.setText(item.name);
                    }
                }).show();
            }
        });
        // Push the header below the status bar
        header_lay.setPadding(header_lay.getPaddingLeft(), StatusBarUtil.getStatusBarHeight(getContext()), header_lay.getPaddingRight(), header_lay.getPaddingBottom());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context comes from CBaseFragment; any other host leaves activity null.
        if (context instanceof UserSignInOrUpActivity) {
            activity = (UserSignInOrUpActivity) context;
        }
    }

    /**
     * xUtils routes clicks on these view IDs to this method; btn_getcode is handled here, unlike
     * on the password screen.
     */
    @Event({R.id.head_goback, R.id.btn_sign_in, R.id.tv_forgot_pwd, R.id.tv_sign_up,R.id.btn_getcode})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_goback:
                if (activity != null) {
                    activity.finish();
                }
                break;
            case R.id.btn_sign_in:
                checkFormat();
                break;
            case R.id.tv_forgot_pwd:
                if (activity != null) {
                    activity.onFindPassword();
                }
                break;
            case R.id.tv_sign_up:
                if (activity != null) {
                    activity.onSignUp();
                }
                break;
            case R.id.btn_getcode:
                // This test uses the untrimmed text, so input made only of spaces passes and is
                // sent unchanged.
                if(mobile_edt.getText().toString().isEmpty()){
                    showToastMsg("手机号不能为空");
                }else{
                    // The "+" is stripped so VerifyDialog gets the prefix as digits, along with
                    // the raw mobile; "4" is passed through unchanged.
                    new VerifyDialog(context, country_code.getText().toString().replaceAll("\\+",""),mobile_edt.getText().toString(), "4", new VerifyDialog.OnCallbackListner() {
                        @Override
                        public void success() {
                            // The button is disabled before the timer starts, which blocks repeat
                            // requests until onFinish enables it again.
                            btn_getcode.setEnabled(false);
                            mSendCaptchaCountDownTimer.start();
                        }

                        // On failure nothing changes: the button stays enabled and no countdown
                        // starts.
                        @Override
                        public void error(String errorMsg) {

                        }
                    }).show();
                }
                break;
        }
    }

    /**
     * Both fields are trimmed and the mobile is tested first, so at most one toast shows. Only
     * non-empty input reaches requestSignIn, and no other format check is made.
     */
    private void checkFormat() {
        String mobile = mobile_edt.getText().toString().trim();
        String Password = code.getText().toString().trim();
        if (mobile.isEmpty()) {
            showToastMsg("帐号格式不正确");
        } else if (Password.isEmpty()) {
            showToastMsg("验证码不能为空");
        } else {
            requestSignIn(mobile, Password);
        }
    }

    private void requestSignIn(final String mobile, final String captcha) {
        Map<String, String> mReqParams = new HashMap<>();
        // The prefix digits and the mobile are joined with no separator, so "+44" and "7700900000"
        // give "447700900000".
        mReqParams.put("phone", country_code.getText().toString().replaceAll("\\+","")+mobile);
        mReqParams.put("code", captcha);
        // Each of the four parser callbacks closes this dialog before it shows its toast.
        showProgressDialog("正在登录", true);
        HttpUtil.post(mReqParams, CUrl.loginByPhoneCode, new BaseParser<String>() {
            @Override
            public void pareserNetWorkError(String error) {
                closeProgressDialog();
                showToastMsg(error);
            }

            @Override
            public void pareserSystemError(String error) {
                closeProgressDialog();
                showToastMsg(error);
            }

            @Override
            public void pareserError(CoreDomain domain, String dataStr) {
                closeProgressDialog();
                showToastMsg(dataStr);
            }

            @Override
            public void pareserAll(CoreDomain domain, String data) {
                closeProgressDialog();
                // Shows the fixed success text when the server message is empty after null2String.
                showToastMsg(CommonUtil.null2String(domain.getMessage()).equals("") ? "登录成功" : domain.getMessage());

                // The uid is read from the "userId" key of the JSON in data.
                String uId = JSON.parseObject(data).getString("userId");

                activity.setmIsFinish(true);
                // Stores the trimmed mobile as typed, without the country prefix.
                MessageNotifyTool.setLoginMobile(mobile);
                // The sign-in code is not kept on the device; "" clears a password an earlier version stored.
                MessageNotifyTool.setLoginPwd("");
                MessageNotifyTool.setUid(uId);
                EventBus.getDefault().post(new LoginEvent(0, domain.getMessage() + ""));

                // A new IndexMainActivity is started only when AppContext reports none running; in
                // both cases the host activity then finishes.
                if (AppContext.getInstance().getRuningActivity(IndexMainActivity.class) == null) {
                    Intent intent = new Intent(activity, IndexMainActivity.class);
                    activity.startActivity(intent);
                }

                activity.finish();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling stops further ticks, so the timer no longer updates btn_getcode after the
        // fragment detaches.
        mSendCaptchaCountDownTimer.cancel();
    }
}
