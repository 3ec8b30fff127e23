/*
 * Full-screen, non-cancellable dialog shown while a weighing is in progress, showing the live
 * weight and any error. setData turns the scale's WeightData into the weight text, and setError
 * shows a failure message. Tapping that message asks the listener to start scanning again. The
 * cancel button reports onCancle and closes the dialog. Like the other scale dialogs, it guards
 * show with a static isShowing flag.
 */
package com.ys.bcscale.dialog;

import aicare.net.cn.iweightlibrary.entity.WeightData;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;

import core.activity.BaseDialog;

public class BCScaleShowingDialog extends BaseDialog {
    public static Boolean isShowing = false;
    private OnCallbckListener listener;
    @ViewInject(io.dcloud.H54305372.R.id.weight)
    protected TextView weight;
    @ViewInject(R.id.btn_cancle)
    View btn_cancle;
    @ViewInject(io.dcloud.H54305372.R.id.err_tv)
    protected TextView err_tv;


    @Override
    protected int getContentViewId() {
        return io.dcloud.H54305372.R.layout.bc_showing_dialog;
    }

    public interface OnCallbckListener {
        public void onCancle();

        public void onStartScan();
    }

    public void setError(String msg) {
        // The given message is appended to a fixed prefix, so a null message shows as the text
        // null.
        err_tv.setText("称重失败，请重新进行称重" + msg);
    }

    public BCScaleShowingDialog(Context mContext, OnCallbckListener listener) {
        super(mContext, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);


        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancle();
                }
                dismiss();
            }
        });

        err_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStartScan();
                }
            }
        });
    }

    public void setData(WeightData data) {
        if (weight != null && data != null) {
            // The raw weight is divided by 10.0, so a reading of 652 shows as 65.2. Nothing
            // changes when the view is not yet injected or the data is null.
            weight.setText("" + data.getWeight() / 10.0);
        }
    }

    @Override
    public void show() {
        synchronized (this) {
            if (!isShowing) {
                isShowing = true;
                super.show();
                // Set after super.show, which runs onCreate on the first show and so injects the
                // weight view. Each fresh show starts at 0.
                weight.setText("0");
            }
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShowing = false;
    }

    @Override
    public void onDetachedFromWindow() {
        isShowing = false;
        super.onDetachedFromWindow();
    }
}
