/*
 * Full-screen, non-cancellable dialog that asks the user to turn on Bluetooth. Its open and cancel
 * buttons report onOpenBlooth or onCancle to the listener and then dismiss the dialog, leaving the
 * next step to the caller. Showing is guarded by the static isShowing flag, which is cleared in
 * dismiss and on window detachment.
 */
package com.ys.bcscale.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;

import core.activity.BaseDialog;

public class OpenBloothDialog extends BaseDialog {
    public static Boolean isShowing = false;
    private OnCallbckListener listener;
    /**
     * This id comes from com.muzhi.camerasdk.R while btn_open uses the app's R class, so the
     * layout must contain both ids.
     */
    @ViewInject(R.id.btn_cancle)
    View btn_cancle;
    @ViewInject(io.dcloud.H54305372.R.id.btn_open)
    View btn_open;

    @Override
    protected int getContentViewId() {
        return io.dcloud.H54305372.R.layout.bc_show_open_blooth_dialog;
    }

    public interface OnCallbckListener {
        public void onOpenBlooth();
        public void onCancle();

    }

    public OpenBloothDialog(Context mContext, OnCallbckListener listener) {
        super(mContext, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        // Back press and outside touches are turned off, leaving the two buttons as the only ways
        // to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);


        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenBlooth();
                }
                dismiss();
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancle();
                }
                dismiss();
            }
        });
    }

    /**
     * The flag is static and shared by every instance, so a second show() is skipped until
     * dismiss() or the window's detachment clears it.
     */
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
        // Reset after super.dismiss so that a later show of any instance can open again.
        isShowing = false;
    }

    @Override
    public void onDetachedFromWindow() {
        isShowing = false;
        super.onDetachedFromWindow();
    }
}
