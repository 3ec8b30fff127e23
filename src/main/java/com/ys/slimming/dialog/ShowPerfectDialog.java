/*
 * A centered prompt that back presses and outside touches cannot close, offering three controls.
 * The close icon only dismisses. The complete button calls onPerfect and leaves the dialog open.
 * The cancel button calls onCancle and then dismisses. A static isShowing flag is set in show()
 * and cleared in dismiss() and onDetachedFromWindow(), which keeps a second instance from
 * appearing while one is on screen. The cancel button's id is read from the camera SDK's R class,
 * while the other views and the layout come from the app's R.
 */
package com.ys.slimming.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;

import core.activity.BaseDialog;

public class ShowPerfectDialog extends BaseDialog {

	@ViewInject(R.id.btn_cancle)
	View btn_cancle;
	@ViewInject(io.dcloud.H54305372.R.id.close_img)
	View close_img;
	@ViewInject(io.dcloud.H54305372.R.id.btn_commplete)
	View btn_commplete;
	private OnCallbckListener listener;

	public ShowPerfectDialog(Context context, OnCallbckListener listener) {
		super(context, 0.8, WindowManager.LayoutParams.WRAP_CONTENT);
		this.listener = listener;
	}

	public static interface OnCallbckListener {
		public void onCancle();

		public void onPerfect();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		close_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btn_commplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// onPerfect does not dismiss, so closing after completion is left to the
					// listener.
					listener.onPerfect();
				}
			}
		});
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The listener hears the cancel before the window closes.
					listener.onCancle();
				}
				dismiss();
			}
		});
	}

	@Override
	protected int getContentViewId() {
		return io.dcloud.H54305372.R.layout.show_perfect_dialog;
	}

	/**
	 * This is static, so it is shared by every instance. While one is showing, show() on any
	 * instance does nothing until dismiss() or the window's detachment clears it.
	 */
	public static Boolean isShowing = false;

	/**
	 * 防止同时显示多个Dialog
	 */
	public void show() {
		synchronized (this) {
			// The check and the set happen under one lock on this instance, so repeated show()
			// calls on it open the window only once.
			if (!isShowing) {
				isShowing = true;
				super.show();
			}
		}
	}

	public void dismiss() {
		// Here the flag is cleared after super.dismiss(); the detachment callback clears it as
		// well, so either path lets the next show() through.
		super.dismiss();
		isShowing = false;
	}

	@Override
	public void onDetachedFromWindow() {
		isShowing = false;
		super.onDetachedFromWindow();
	}
}
