/*
 * Base of every screen. onCreate registers the activity with AppContext, inflates getContentView,
 * injects views, then calls setView and initData in that order. onDestroy dismisses open progress
 * dialogs, leaves EventBus if registered, and removes the activity from AppContext's list.
 */
package core.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.lidroid.xutils.xutils.x;
import com.melbelor.LoadViewHelper;
import com.melbelor.OnLoadingAndRetryListener;

import core.AppContext;
import core.util.CommonUtil;
import core.windget.MyProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen. onCreate sets the layout of getContentView, injects the annotated views,
 * then runs setView and initData, in that order.
 */
public abstract class CoreActivity extends AppCompatActivity {
    protected Activity context;
    protected LoadViewHelper helper;
    public AppContext appContext;

    private InputMethodManager inputMethodManager;
    protected List<MyProgressDialog> progressDialogs = new ArrayList<MyProgressDialog>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        appContext = (AppContext) getApplication();
        // Puts the screen on AppContext's list so that the finish methods there can reach it;
        // onDestroy takes it off.
        appContext.addActivity(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(getContentView());
        // Injection comes before setView so that the annotated fields can be used there.
        x.view().inject(this);
        setView();
        initData();
    }

    protected abstract int getContentView();

    /**
     * 设置视图，注入完成后执行一次
     */
    protected abstract void setView();

    /**
     * 加载数据，setView之后执行，刷新时可再次调用
     */
    public abstract void initData();

    /**
     * Empty by default; subclasses override it to react to a login.
     */
    protected void onLoginInEvent() {
    }

    /**
     * Empty by default; subclasses override it to react to a logout.
     */
    protected void onNoLoginInEvent() {
    }

    public void initLoadViewHelper(View loadsuccessview, OnLoadingAndRetryListener onLoadingAndRetryListener) {
        helper = new LoadViewHelper(loadsuccessview, onLoadingAndRetryListener);
    }

    public void initLoadViewHelper(View loadsuccessview) {
        initLoadViewHelper(loadsuccessview, new OnLoadingAndRetryListener() {
        });
    }

    /**
     * 显示等待框
     */
    protected void showProgressDialog(String msg, boolean cancelable) {
        // Each dialog is kept, so several can be open and all of them are closed together.
        progressDialogs.add(MyProgressDialog.show(context, msg, cancelable));
    }

    /**
     * 隐藏等待框
     */
    protected void closeProgressDialog() {
        for (MyProgressDialog dialog : progressDialogs) {
            dialog.dismiss();
        }
        progressDialogs.clear();
    }

    public void showToastMsg(String msg) {
        CommonUtil.showToast(context, msg);
    }

    /**
     * Dims (below 1) or restores (1) the whole window, behind a popup.
     */
    public void backgroundApha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Applies to the whole window; 0.5 dims it to half, and 1 makes it fully opaque again.
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    protected void hideSoftKeyboard() {
        // Does nothing when no view has focus, because there is then no window token to use.
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog still showing so that none outlives the activity.
        closeProgressDialog();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Removes the screen from AppContext's list before the base class destroys it.
        appContext.remove(this);
        super.onDestroy();
    }
}
