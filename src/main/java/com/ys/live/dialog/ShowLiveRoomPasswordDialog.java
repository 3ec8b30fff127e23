/*
 * Asks for a live room password in a centered dialog that only its buttons can close. onCreate
 * centers the window, turns off cancelling by the back key or an outside touch, and wires the
 * complete and cancel buttons to the OnCallbckListener given at construction. Complete closes the
 * dialog and passes on the typed text; cancel reports the cancel and then closes.
 */
package com.ys.live.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;

import core.activity.BaseDialog;

import io.dcloud.H54305372.R;

public class ShowLiveRoomPasswordDialog extends BaseDialog {

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.liveroom_password_dialog;
    }

    /**
     * No findViewById call assigns these three views; onCreate uses them after super.onCreate
     * returns and relies on the ViewInject annotations having been applied by then.
     */
    @ViewInject(R.id.btn_cancel)
    View btn_cancel;

    @ViewInject(R.id.btn_commplete)
    View btn_commplete;

    @ViewInject(R.id.room_password)
    EditText room_password;

    /**
     * May be null: both buttons check it, and with no listener they just close the dialog.
     */
    private final OnCallbckListener listener;

    public ShowLiveRoomPasswordDialog(Context context, OnCallbckListener listener) {
        super(context, 0.8, -2);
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
        // No key is consumed here, so the views still get typing and delete. Back passes through,
        // but with cancelable off it does not dismiss.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                } else {
                    return false;
                }
            }
        });
        btn_commplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the callback, and the text is passed as typed, even
                // when empty, with no check here.
                dismiss();
                if (listener != null) {
                    listener.onCommplete(room_password.getText().toString());
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel notifies first and closes after, the reverse of the complete order.
                if (listener != null) {
                    listener.onCancle();
                }
                dismiss();
            }
        });

    }

    @Override
    public void show() {
        // Because isShowing is checked inside the lock, a second show while the dialog is visible
        // does nothing.
        synchronized (this) {
            if (isShowing() == false) {
                super.show();
            }
        }
    }

    public interface OnCallbckListener {
        void onCommplete(String password);

        void onCancle();
    }
}
