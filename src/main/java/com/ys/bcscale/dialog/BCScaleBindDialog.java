/*
 * Full-screen, non-cancellable prompt that asks the user to search for a scale to bind. The back
 * button only closes it. The search button first reports onSearch to the listener and then closes
 * it. show, dismiss and window detachment keep the static isShowing flag current across the
 * dialog's lifecycle.
 */
package com.ys.bcscale.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;

import core.activity.BaseDialog;

import io.dcloud.H54305372.R;

public class BCScaleBindDialog extends BaseDialog {
    /**
     * The flag is static and shared by every instance. show() opens this dialog only while no
     * dialog of this class is marked showing, and dismiss() or the window's detachment clears
     * the flag.
     */
    public static Boolean isShowing = false;
    private OnCallbckListener listener;
    @ViewInject(R.id.btn_search)
    View btn_search;
    @ViewInject(R.id.head_goback)
    protected View head_goback;
    @ViewInject(R.id.head_title)
    protected TextView head_title;

    @Override
    protected int getContentViewId() {
        return R.layout.bc_show_bindscale_dialog;
    }

    public interface OnCallbckListener {
        public void onSearch();
    }

    public BCScaleBindDialog(Context mContext, OnCallbckListener listener) {
        super(mContext, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Centers the window. Back press and outside touches are turned off, so the two buttons
        // are the only ways to close the dialog.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);


        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the dialog is still open while it runs.
                if (listener != null) {
                    listener.onSearch();
                }
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        synchronized (this) {
            if (!isShowing) {
                isShowing = true;
                super.show();
            }
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared only after super.dismiss, so the flag stays set until the dismiss call has gone
        // through.
        isShowing = false;
    }

    @Override
    public void onDetachedFromWindow() {
        // Also cleared here, so the flag resets even when the window is removed without going
        // through dismiss.
        isShowing = false;
        super.onDetachedFromWindow();
    }
}
