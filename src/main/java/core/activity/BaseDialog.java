/*
 * Base of the app's dialogs, with two ways of sizing the window: sizes given in the constructor,
 * or a gravity and animation applied to the window's own size. onCreate inflates getContentViewId,
 * injects views and applies the chosen window attributes. The helpers cover the empty-state view,
 * refresh header and footer, posting to the server, progress dialogs, toasts and hiding the
 * keyboard.
 */
package core.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.xutils.x;
import com.melbelor.LoadViewHelper;
import com.melbelor.OnLoadingAndRetryListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zxg.common.R;

import core.util.CommonUtil;
import core.util.HttpUtil;
import core.util.PostResultListener;
import core.windget.MyProgressDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's dialogs. onCreate sets the layout of getContentViewId, injects the annotated
 * views and sizes the window, before the subclass's own onCreate code runs.
 */
public abstract class BaseDialog extends Dialog {
    protected LoadViewHelper helper;
    protected List<MyProgressDialog> progressDialogs = new ArrayList<MyProgressDialog>();
    /**
     * Each size is a share of the screen when in (0, 1], dp when above 1, and a LayoutParams
     * constant (MATCH_PARENT -1, WRAP_CONTENT -2) otherwise.
     */
    private double width, height;
    /**
     * Set only by the size constructor, and chooses which branch onCreate applies.
     */
    private boolean sized;
    private int gravity, animation;

    public BaseDialog(Context context, double width, double height) {
        // Both constructors use the same dialog style.
        super(context, R.style.mydialog);
        this.width = width;
        this.height = height;
        sized = true;
    }

    /**
     * Keeps the window's own size; only a non-zero gravity and a window animation style are set.
     */
    public BaseDialog(Context context, int gravity, int animation) {
        super(context, R.style.mydialog);
        this.gravity = gravity;
        this.animation = animation;
    }

    protected abstract int getContentViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Injects into this dialog from the decor view, so the layout set just above must already
        // be in place.
        x.view().inject(this, getWindow().getDecorView());
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (sized) {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            params.width = size(width, dm.widthPixels, dm.density);
            params.height = size(height, dm.heightPixels, dm.density);
        } else {
            if (gravity != 0) params.gravity = gravity;
            // A gravity of 0 or an animation of 0 or less leaves the window's current value
            // unchanged.
            if (animation > 0) params.windowAnimations = animation;
        }
        getWindow().setAttributes(params);
    }

    private static int size(double value, int screen, float density) {
        // 0.8 on a 1080-pixel screen gives 864 pixels; 300 at density 3 gives 900 pixels; -1 and
        // -2 pass through as MATCH_PARENT and WRAP_CONTENT; exactly 1 gives the full screen.
        if (value <= 0) return (int) value;
        return value <= 1 ? (int) (screen * value) : (int) (value * density + 0.5f);
    }

    public void initLoadViewHelper(View loadsuccessview) {
        // The listener is an empty anonymous subclass, so the helper runs with its default
        // callbacks.
        helper = new LoadViewHelper(loadsuccessview, new OnLoadingAndRetryListener() {
        });
    }

    public void initRefreshLayout(BGARefreshLayout mRefreshLayout) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()).setSpinnerStyle(SpinnerStyle.Scale));
        mRefreshLayout.setRefreshFooter((ClassicsFooter) new ClassicsFooter(getContext()).setTextSizeTitle(13.0F)
                .setDrawableArrowSize(10.0F).setFinishDuration(0).setSpinnerStyle(SpinnerStyle.FixedBehind));
    }

    /**
     * The button of the empty view calls the named no-argument method declared on the runtime
     * class. Nothing is shown while helper is null.
     */
    public void showEmpty(String text, String method) {
        if (helper == null) {
            return;
        }
        Method m = null;
        try {
            // getDeclaredMethod finds only methods declared on the runtime class itself, not
            // inherited ones; when the lookup fails, m stays null and tapping the button prints
            // the error from invoke.
            m = getClass().getDeclaredMethod(method);
            m.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Method emptyButtonMethod = m;
        helper.showEmpty(text, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    emptyButtonMethod.invoke(BaseDialog.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected <T> void postData(String server_address, Map<String, String> map, PostResultListener<T> listener) {
        HttpUtil.post(map, server_address, listener);
    }

    protected void showProgressDialog(String msg, boolean cancelable) {
        // Each dialog shown is kept so that closeProgressDialog can dismiss all of them together.
        progressDialogs.add(MyProgressDialog.show(getContext(), msg, cancelable));
    }

    protected void closeProgressDialog() {
        for (MyProgressDialog dialog : progressDialogs) {
            dialog.dismiss();
        }
        // Emptied after dismissing so that a later call does not dismiss the same dialogs again.
        progressDialogs.clear();
    }

    public void showToastMsg(String msg) {
        CommonUtil.showToast(getContext(), msg);
    }

    protected void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // With no focused view, the decor view's window token is used, so the keyboard is still
        // hidden.
        imm.hideSoftInputFromWindow((focus != null ? focus : getWindow().getDecorView()).getWindowToken(), 0);
    }
}
