/*
 * A password-change screen. The step button checks three fields on the device and then posts the
 * old and new passwords. On success it shows the server's message and closes; on failure it shows
 * the error and stays open. The back button also closes the screen.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.Map;

public class CChangePasswordActivity extends CBaseActivity {
    @ViewInject(R.id.oldpassword)
    EditText oldpassword;
    @ViewInject(R.id.password)
    EditText password;
    @ViewInject(R.id.rpassword)
    EditText rpassword;

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, CChangePasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setView() {
        setHeadText("修改密码");
    }

    @Event(value = {R.id.btn_step2, R.id.head_goback, R.id.btn_changepass})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_step2:
                checkFormat2();
                break;
            case R.id.head_goback:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order, and the first one that fails shows its toast and stops. For example, an
     * empty old password together with mismatched new ones shows only the old-password prompt.
     */
    private void checkFormat2() {
        if(oldpassword.getText().toString().isEmpty()){
            showToastMsg("请输入原密码");
            return;
        }
        if(password.getText().toString().isEmpty()){
            showToastMsg("请输入新密码");
            return;
        }
        if(rpassword.getText().toString().isEmpty()){
            showToastMsg("请输入确认密码");
            return;
        }
        // Compares the exact text without trimming, so "abc " and "abc" count as different.
        if(!password.getText().toString().equals(rpassword.getText().toString())){
            showToastMsg("两次密码输入不一致");
            return;
        }

        showProgressDialog("",false);
        Map<String,String> map = new HashMap<String,String>();
        map.put("oldPassword",oldpassword.getText().toString());
        // rpassword is sent, which equals password once the check above has passed.
        map.put("newPassword",rpassword.getText().toString());
        HttpUtil.post(map,  CUrl.changepassword, new core.parser.BaseParser<String>() {
            @Override
            public void pareserNetWorkError(String netWorkExceptionInfo) {
                closeProgressDialog();
                showToastMsg(netWorkExceptionInfo);
            }

            @Override
            public void pareserSystemError(String systemExceptionInfo) {
                closeProgressDialog();
                showToastMsg(systemExceptionInfo);
            }

            @Override
            public void pareserError(CoreDomain domain, String error) {
                closeProgressDialog();
                showToastMsg(error);
            }

            @Override
            public void pareserAll(CoreDomain domain, String data) {
                closeProgressDialog();
                // Shows the message the server returned with a successful result, then closes the
                // screen.
                showToastMsg(domain.getMessage());
                finish();
            }
        });
    }


    @Override
    protected int getContentView() {
        return R.layout.c_fragment_changepassword_phone;
    }

    @Override
    public void initData() {
    }
}
