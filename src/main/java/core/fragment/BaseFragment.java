/*
 * Base fragment that runs data loading once, lazily, and bundles helpers for progress dialogs, the
 * soft keyboard, EventBus and fragment replacement. initData runs only when the activity is
 * created, the view has been built and the fragment is visible to the user. Both onActivityCreated
 * and setUserVisibleHint check these flags, so whichever arrives last triggers the load, and
 * isDataLoad blocks later runs. Subclasses implement initData and onVisableChange, and may
 * override initView, which runs after x.view().inject in onViewCreated. onDestroyView unregisters
 * from EventBus and dismisses tracked dialogs.
 */
package core.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.xutils.x;
import com.melbelor.LoadViewHelper;
import com.melbelor.OnLoadingAndRetryListener;

import core.AppContext;
import core.util.CommonUtil;
import core.util.MyLogger;
import core.windget.MyProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment {
    /**
     * Set in onViewCreated and cleared in onDestroy.
     */
    protected Fragment instance;
    /**
     * The host activity, set in onCreate. showProgressDialog and showToastMsg use it, so they need
     * onCreate to have run.
     */
    protected Activity context;
    private static final String TAG = "BaseFragment";
    /**
     * Stays null until one of the initLoadViewHelper overloads is called.
     */
    protected LoadViewHelper helper;

    public AppContext appContext;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the application class to be AppContext, and any other class throws
        // ClassCastException here.
        appContext = (AppContext) getActivity().getApplication();
        context = getActivity();
    }

    protected Boolean isViewLoad = false;

    private InputMethodManager inputMethodManager;
    /**
     * Every dialog opened by showProgressDialog is added here, so closeProgressDialog can dismiss
     * all of them.
     */
    protected List<MyProgressDialog> progressDialogs = new ArrayList<MyProgressDialog>();
    protected Boolean isDataLoad = false;
    protected Boolean isActivityCreated = false;
    protected Boolean isUserVisibleHint = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        MyLogger.d(TAG, "onViewCreated");
        // Injection runs before initView so injected fields are ready when initView uses them.
        x.view().inject(this, getView());
        instance = this;
        initView();
        // Set after initView, so onVisableChange is never called before the view is set up.
        isViewLoad = true;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MyLogger.d(TAG, "onActivityCreated");
        // inputMethodManager stays null until here, which is why the keyboard helpers check it for
        // null.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        isActivityCreated = true;

        // Covers the order where setUserVisibleHint(true) arrived before the view and activity
        // were ready. initData is posted to the view's message queue, so it runs after this
        // lifecycle call returns.
        if (isActivityCreated && isUserVisibleHint && isViewLoad && !isDataLoad) {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    isDataLoad = true;
                    initData();
                }
            });
        }
    }

    /**
     * 如果要使用xutils加载依赖注解，则重写改方法
     */
    protected void initView() {

    }

    /**
     * 数据的加载都在这个方法中，在视图创建完成且对用户可见时执行一次
     */
    protected abstract void initData();

    /**
     * Called on every visibility hint change once the view is loaded. On the change that triggers
     * loading, initData runs first.
     */
    public abstract void onVisableChange(boolean isVisable);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored before the checks below, which read the new value.
        isUserVisibleHint = isVisibleToUser;
        MyLogger.d(getClass().getSimpleName(), "setUserVisibleHint" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Covers the order where the view and activity were ready first and the fragment becomes
        // visible later.
        if (isActivityCreated && isUserVisibleHint && isViewLoad && !isDataLoad) {
            isDataLoad = true;
            initData();
        }
        if (isViewLoad) {
            onVisableChange(isVisibleToUser);
        }
    }

    public void initLoadViewHelper(View loadsuccessview, OnLoadingAndRetryListener onLoadingAndRetryListener) {
        helper = new LoadViewHelper(loadsuccessview, onLoadingAndRetryListener);
    }


    public void initLoadViewHelper(View loadsuccessview) {
        // Passes a listener that overrides nothing, for callers with no loading or retry
        // callbacks.
        OnLoadingAndRetryListener onLoadingAndRetryListener = new OnLoadingAndRetryListener() {
        };
        helper = new LoadViewHelper(loadsuccessview, onLoadingAndRetryListener);
    }

    protected View findViewByName(String id) {
        // The name is resolved to an id in the app package, and the search covers the activity's
        // whole view hierarchy, not only this fragment's view.
        int viewId = getResources().getIdentifier(id, "id", getActivity().getPackageName());
        return getActivity().findViewById(viewId);
    }

    /**
     * 替换fragment
     *
     * @param fragment
     * @param replaceId
     */
    protected void replaceFragment(Fragment fragment, int replaceId) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A fragment that is not added replaces whatever is in replaceId. One already added is
        // just shown. Any exception from replace or commit is caught, and the call returns without
        // a change.
        if (fragment.isAdded() == false) {
            try {
                getFragmentManager().beginTransaction();
                ft.replace(replaceId, fragment);
                ft.commit();
            } catch (Exception e) {
            }
        } else {
            ft.show(fragment);
            ft.commit();
        }
    }

    /**
     * 显示等待框
     */
    protected void showProgressDialog(String msg, boolean cancelable) {
        // The dialog is shown before its message is set. Touches outside it never dismiss it,
        // whatever cancelable is.
        final MyProgressDialog dialog = new MyProgressDialog(context);
        dialog.show();
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(false);
        if (!cancelable) {
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes the back key so a non-cancelable dialog cannot be closed with it.
                    // Other keys pass through.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
        progressDialogs.add(dialog);
    }

    /**
     * 隐藏等待框
     */
    protected void closeProgressDialog() {
        // Dismisses each dialog in the list that is not null.
        for (MyProgressDialog dialog : progressDialogs) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    public void showToastMsg(String msg) {
        CommonUtil.showToast(context, msg);
    }

    /**
     * 直接设置该属性，来达到隐藏输入法的效果
     */
    @SuppressLint("NewApi")
    protected void hideSoftInput() {
        // Changes the soft input mode of the whole activity window, not only this fragment.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public String v(View view) {
        String text = "";
        // EditText extends TextView, so the second check reads the same text again. A null view or
        // one that is not a TextView yields "".
        if (view instanceof TextView) {
            text = ((TextView) view).getText().toString();
        }
        if (view instanceof EditText) {
            text = ((EditText) view).getText().toString();
        }
        return text;
    }

    protected void initEventBus() {
        // Checking first keeps a second call from registering this fragment twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void onNoLoginInEvent() {
    }

    protected void onLoginInEvent() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with initEventBus, so a fragment registered there stops receiving events once its
        // view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        closeProgressDialog();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    protected void hideSoftKeyboard() {
        // Hides the keyboard only when the window's mode is not already SOFT_INPUT_STATE_HIDDEN
        // and some view has focus, because its window token is needed.
        if (inputMethodManager != null && getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void showSoftKeyboard(View view) {
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    /**
     * Hook for subclasses, called with the attaching context once per attach.
     */
    protected void onAttachToContext(Context context) {

    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The version checks split the work between the two onAttach overloads, so the hook runs
        // from only one of them on a given device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            onAttachToContext(context);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }
}
