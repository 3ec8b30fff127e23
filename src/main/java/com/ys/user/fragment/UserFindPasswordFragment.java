/*
 * Resets a forgotten password by phone. The user picks a country code, requests an SMS code, then
 * sends the phone, the code and the new password twice to the server. initView builds the
 * 60-second resend countdown, the four VText validators and the country picker. getCode posts to
 * the verify-code URL and starts the countdown only on success. checkFormat2 validates every
 * field, posts to the reset URL and, on success, hands back to the host's login screen. onDetach
 * cancels the countdown.
 */
package com.ys.user.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseFragment;
import com.ys.user.activity.UserSignInOrUpActivity;
import com.ys.user.dialog.CountrySelectDialog;
import com.ys.user.entity.EXPCountry;
import com.ys.util.CUrl;

import core.listener.VText;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.util.StatusBarUtil;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码
 */
public class UserFindPasswordFragment extends CBaseFragment{

    @ViewInject(R.id.header_lay)
    ViewGroup header_lay;

    @ViewInject(R.id.step1_lay)
    View step1_lay;
    @ViewInject(R.id.country_lay)
    View country_lay;
    @ViewInject(R.id.country_code)
    TextView country_code;
    @ViewInject(R.id.country_name)
    TextView country_name;

    @ViewInject(R.id.phone)
    EditText phone;
    @ViewInject(R.id.code)
    EditText code;
    @ViewInject(R.id.password)
    EditText password;
    @ViewInject(R.id.rpassword)
    EditText rpassword;

    @ViewInject(R.id.btn_getcode)
    TextView btn_getcode;

    /**
     * Assigned in onActivityCreated only when the host is a UserSignInOrUpActivity; the back
     * button does nothing while it is null.
     */
    UserSignInOrUpActivity activity;

    /**
     * Created in initView, so they exist before any button click reads them; onClick and
     * checkFormat2 ask each for its error state and text.
     */
    private VText v_phone;
    private VText v_code;
    private VText v_password;
    private VText v_rpassword;

    /**
     * 定义计时器*/
    private CountDownTimer mSendCaptchaCountDownTimer;

    public static UserFindPasswordFragment newInstance() {
        UserFindPasswordFragment fragment = new UserFindPasswordFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_fragment_findpassword_phone, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(context instanceof UserSignInOrUpActivity){
            activity= (UserSignInOrUpActivity) context;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs 60,000 ms with a tick every 1,000 ms, and the label shows whole seconds: 59,400 ms
        // left gives "59 s". onFinish re-enables the button that a successful getCode disabled.
        mSendCaptchaCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_getcode.setText(millisUntilFinished / 1000 + " s    ");
            }

            @Override
            public void onFinish() {
                btn_getcode.setEnabled(true);
                btn_getcode.setText("获取验证码");
            }
        };
        setHeadText("找回密码");
        v_phone=VText.validate(phone, VText.Regex.TEXT,"手机号码");
        v_code=VText.validate(code, VText.Regex.TEXT,"验证码");
        v_password=VText.validate(password, VText.Regex.TEXT,"密码");
        v_rpassword=VText.validate(rpassword, VText.Regex.TEXT,"确认密码");

        country_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before the country dialog opens over the form.
                hideSoftKeyboard();
                new CountrySelectDialog(context, new CountrySelectDialog.OnSelectListener() {
                    @Override
                    public void onSelect(EXPCountry country) {
                        // The code is stored with a leading "+", which getCode strips again before
                        // sending.
                        country_code.setText("+"+country.country_code);
                        country_name.setText(country.name);
                    }
                }).show();
            }
        });

        //顶部留出状态栏高度
        header_lay.setPadding(header_lay.getPaddingLeft(), StatusBarUtil.getStatusBarHeight(getContext()),header_lay.getPaddingRight(),header_lay.getPaddingBottom());
    }

    @Event(value = { R.id.head_goback,R.id.btn_step2,R.id.btn_getcode},type = View.OnClickListener.class)
    void onClick(View v){
        switch (v.getId()){
            case R.id.btn_getcode:
                // Only the phone field is checked before asking for a code; the other fields are
                // checked at the reset step.
                if( v_phone.getHasError()){
                    showToastMsg(v_phone.getErrorMessage());
                    return;
                }

                getCode(v_phone.getText());

                break;
            case R.id.btn_step2:
                checkFormat2();
                break;
            case R.id.head_goback:
                if(activity!=null){
                    activity.onBackPressed();
                }
                break;
        }
    }

    private void getCode(String phone) {
        Map<String, String> map = new HashMap<>();
        // The country code digits are put in front of the number: "+86" and "12345" give
        // "8612345". checkFormat2 sends the phone without this prefix.
        map.put("phone",country_code.getText().toString().replaceAll("\\+","")+phone);
        map.put("type", "2");
        map.put("countryCode",country_code.getText().toString().replaceAll("\\+",""));

        showProgressDialog("正在获取验证码",true);
        HttpUtil.post(map, CUrl.getMobileVerifyCode, new BaseParser<String>() {
            @Override
            public void pareserNetWorkError(String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }
            @Override
            public void pareserSystemError(String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            @Override
            public void pareserError(CoreDomain info, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }

            // Only this success path disables the button and starts the countdown; the three error
            // paths leave the button enabled, so the user can retry at once.
            @Override
            public void pareserAll(CoreDomain info, String msg) {
                closeProgressDialog();
                showToastMsg(info.getMessage());
                btn_getcode.setEnabled(false);
                mSendCaptchaCountDownTimer.start();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure. The phone and code errors show a toast,
     * but password and repeat-password errors return without any message.
     */
    private void checkFormat2() {
        if(v_phone.getHasError()){
            showToastMsg(v_phone.getErrorMessage());
            return;
        }else if(v_code.getHasError()){
            showToastMsg(v_code.getErrorMessage());
            return;
        }else if(v_password.getHasError()){
            return;
        }else if(v_rpassword.getHasError()){
            return;
        }else if(!v_password.getText().equals(v_rpassword.getText())){
            showToastMsg("两次密码输入不一致");
            return;
        }

        showProgressDialog("",false);
        Map<String,String> map=new HashMap<>();
        map.put("phone",v_phone.getText());
        map.put("code",v_code.getText());
        map.put("newPassword",v_password.getText());
        map.put("rePassword",v_rpassword.getText());

        HttpUtil.post(map, CUrl.getpassword, new BaseParser<String>() {
            @Override
            public void pareserNetWorkError(String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }
            @Override
            public void pareserSystemError(String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }
            @Override
            public void pareserError(CoreDomain info, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }
            @Override
            public void pareserAll(CoreDomain info, String msg) {
                closeProgressDialog();
                showToastMsg(info.getMessage());
                // After a successful reset the host switches back to its login view.
                activity.onLogin();
            }

        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the countdown so that no later tick or finish updates btn_getcode after the
        // fragment leaves its activity.
        mSendCaptchaCountDownTimer.cancel();
    }

    @Override
    public void onVisableChange(boolean b) {

    }
}
