/*
 * Hosts the login, password recovery and registration steps in one activity. Each step other than
 * login is swapped into fragment_container with slide animations and added to the back stack, so
 * back or onLogin returns to the previous step. mIsFinish lets a fragment make back close the
 * whole activity. If the activity is destroyed while not logged in, a LoginEvent with code 3 and
 * "登录取消" is posted on the default EventBus.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lidroid.xutils.view.annotation.Event;
import com.ys.base.CAppContext;
import com.ys.base.CBaseActivity;
import com.ys.event.LoginEvent;
import com.ys.user.fragment.UserFindPasswordFragment;
import com.ys.user.fragment.UserRegFragment;
import com.ys.user.fragment.UserRegNextFragment;
import com.ys.user.fragment.UserSignInCodeFragment;
import com.ys.user.fragment.UserSignInFragment;
import com.ys.user.vo.UserVo;

import core.util.StatusBarUtil;

import de.greenrobot.event.EventBus;

import io.dcloud.H54305372.R;

/**
 * 登录或注册Activity
 * 用户登录，找回密码，注册
 */
public class UserSignInOrUpActivity extends CBaseActivity {


    public static void toActivity(Context context) {
        Intent i = new Intent(context, UserSignInOrUpActivity.class);
        context.startActivity(i);
    }


    private UserSignInFragment loginFragment;
    private FragmentManager mFragmentManager;

    /**
     * When true, back closes the activity at once instead of popping a step; fragments set it
     * through setmIsFinish.
     */
    private boolean mIsFinish = false;

    @Override
    protected int getContentView() {
        return R.layout.user_sign_in_or_up_activity;
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(context, 0, null);
    }

    @Override
    protected void setView() {
        mFragmentManager = getSupportFragmentManager();
        // The login fragment is declared in the layout rather than added by a transaction, so it
        // is looked up by id.
        loginFragment = (UserSignInFragment) mFragmentManager.findFragmentById(R.id.storeSignInFragment);
    }

    @Override
    public void initData() {

    }


    @Override
    public void onBackPressed() {
        if (mIsFinish) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Event(R.id.left)
    void onAppBarClick(View view) {
        int viewId = view.getId();
        if (viewId == cn.udesk.R.id.left) {
            // Routed through onBackPressed so the mIsFinish rule also applies to the toolbar
            // arrow.
            onBackPressed();
        }
    }

    public void hideBackButton() {
    }

    /**
     * 找回密码
     */
    public void onFindPassword() {
        // The four animations are enter, exit, pop-enter and pop-exit. addToBackStack lets back
        // return to the screen that was replaced. onSignUp and onLoginByCode follow the same
        // pattern.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.setCustomAnimations(com.zxg.common.R.anim.c_slide_right_in, com.zxg.common.R.anim.c_slide_left_out,
                com.zxg.common.R.anim.c_slide_left_in, com.zxg.common.R.anim.c_slide_right_out);
        transaction.replace(R.id.fragment_container, UserFindPasswordFragment.newInstance());
        transaction.addToBackStack(null);
        transaction.commit();
    }


    /**
     * 注册Fragment
     */
    public void onSignUp() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.setCustomAnimations(com.zxg.common.R.anim.c_slide_right_in, com.zxg.common.R.anim.c_slide_left_out,
                com.zxg.common.R.anim.c_slide_left_in, com.zxg.common.R.anim.c_slide_right_out);
        transaction.replace(R.id.fragment_container, UserRegFragment.newInstance());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * 验证码登录
     */
    public void onLoginByCode() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.setCustomAnimations(com.zxg.common.R.anim.c_slide_right_in, com.zxg.common.R.anim.c_slide_left_out,
                com.zxg.common.R.anim.c_slide_left_in, com.zxg.common.R.anim.c_slide_right_out);
        transaction.replace(R.id.fragment_container, UserSignInCodeFragment.newInstance());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * 登录Fragment
     */
    public void onLogin() {
        // Pops synchronously back to the step before the current one; with an empty back stack
        // nothing is popped.
        mFragmentManager.popBackStackImmediate();
    }

    /**
     * 注册 下一步
     */
    public void onRegNext(UserVo uservo) {
        // This step is added to the back stack, so back undoes this replacement on its
        // own.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.setCustomAnimations(com.zxg.common.R.anim.c_slide_right_in, com.zxg.common.R.anim.c_slide_left_out,
                com.zxg.common.R.anim.c_slide_left_in, com.zxg.common.R.anim.c_slide_right_out);
        // The user data collected in the first registration step is handed to the next fragment
        // through newInstance.
        transaction.replace(R.id.fragment_container, UserRegNextFragment.newInstance(uservo));
        transaction.addToBackStack(null);
        transaction.commit();
    }


    public void setmIsFinish(boolean mIsFinish) {
        this.mIsFinish = mIsFinish;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked after super.onDestroy. Any exit without a completed login is reported as a
        // cancellation.
        if (!CAppContext.getInstance().isLogin()) {
            EventBus.getDefault().post(new LoginEvent(3, "登录取消"));
        }
    }

}
