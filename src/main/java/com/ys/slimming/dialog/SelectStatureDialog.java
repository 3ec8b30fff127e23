/*
 * A centered dialog with one text field for a stature value, which is filled from the default
 * string given at construction. Back presses and outside touches cannot close it. The cancel
 * button only dismisses. The confirm button hands the field's text to the listener and leaves the
 * dialog open, so the listener closes it through the dialog reference it receives.
 */
package com.ys.slimming.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;

import core.activity.BaseDialog;
import core.util.CommonUtil;

import io.dcloud.H54305372.R;

/**
 * 选择身高的dialog
 *
 */
public class SelectStatureDialog extends BaseDialog {

	@ViewInject(R.id.cancle_btn)
	TextView cancle_btn;
	@ViewInject(R.id.confirm_btn)
	TextView confirm_btn;
	@ViewInject(R.id.value_edit)
	EditText value_edit;// 身高的文本
	private OnSelectSuccess listener;
	private String defaultString;

	public SelectStatureDialog(Context context, int gravity, int animation,
			String defaultString, OnSelectSuccess listener) {
		super(context, gravity, animation);
		this.listener = listener;
		this.defaultString = defaultString;
	}

	public static interface OnSelectSuccess {
		public void succress(SelectStatureDialog dialog, String valueString);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		cancle_btn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		confirm_btn
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The text goes out exactly as typed, with no check for an empty or
						// non-numeric value, and a null listener makes confirm do nothing.
						if (listener != null) {
							listener.succress(SelectStatureDialog.this,
									value_edit.getText().toString());
						}
					}
				});
		// The default passes through null2String before use, and when the result has any
		// characters the cursor moves past the last one, so "170" puts it at index 3.
		value_edit.setText(CommonUtil.null2String(defaultString));
		if (CommonUtil.null2String(defaultString).length() > 0) {
			value_edit.setSelection(CommonUtil.null2String(defaultString)
					.length());
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.slimming_select_stature_dialog_layout;
	}

	@Override
	public void dismiss() {
		// The soft keyboard is hidden before super.dismiss(), while the window is still attached.
		hideSoftInput();
		super.dismiss();
	}
}
