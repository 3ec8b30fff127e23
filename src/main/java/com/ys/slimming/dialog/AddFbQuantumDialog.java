/*
 * Shows a centred dialog with a begin field and an end field that the user fills in by picking
 * times. Tapping either field opens a SelectTimeDialog whose chosen string is written straight
 * into that field. The complete button passes the two field texts, as displayed, to the
 * OnCallbckListener given at construction and then closes the dialog; cancel only closes it.
 */
package com.ys.slimming.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;

import core.activity.BaseDialog;

import io.dcloud.H54305372.R;

public class AddFbQuantumDialog extends BaseDialog {

	@ViewInject(R.id.time_begin)
	TextView time_begin;
	@ViewInject(R.id.time_end)
	TextView time_end;
	@ViewInject(R.id.btn_commplete)
	View btn_commplete;
	@ViewInject(R.id.btn_cancel)
	View btn_cancel;

	private OnCallbckListener listener;

	public AddFbQuantumDialog(Context context, OnCallbckListener listener) {
		super(context, 0.8, LayoutParams.WRAP_CONTENT);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.gravity = Gravity.CENTER;
		getWindow().setAttributes(wl);
		// With the dialog not cancelable, a back press does not cancel it either, so only the two
		// buttons close it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		// Every key except back is consumed here; back is passed on, but the dialog is not
		// cancelable, so it has no effect.
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// 除返回键外的按键都被消费
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return false;
				} else {
					return true;
				}
			}
		});

		btn_commplete.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null listener is allowed; the dialog still closes. If a field was never
				// picked, its text from the layout is reported as it is.
				if (listener != null) {
					listener.onPerfect(time_begin.getText().toString(), time_end.getText().toString());
				}
				dismiss();
			}
		});

		btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		time_begin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectTimeDialog dialog = new SelectTimeDialog(getContext(), new SelectTimeDialog.OnselectListener() {
					@Override
					public void commplete(String date) {
						time_begin.setText(date);
					}
				});
				dialog.show();
			}
		});
		time_end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectTimeDialog dialog = new SelectTimeDialog(getContext(), new SelectTimeDialog.OnselectListener() {
					@Override
					public void commplete(String date) {
						time_end.setText(date);
					}
				});
				dialog.show();
			}
		});

	}

	/**
	 * Receives the begin and end strings exactly as they were shown in the two fields when
	 * complete was tapped.
	 */
	public interface OnCallbckListener {
		public void onPerfect(String begin, String end);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.add_fbquantum_dialog_layout;
	}
}
