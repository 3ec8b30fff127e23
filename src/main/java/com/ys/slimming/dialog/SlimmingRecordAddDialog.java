/*
 * A centered form for adding a slimming record: date, a free-text info field, weight and four body
 * measures, which back presses and outside touches cannot close. Given an EXPSlimmingArchives, it
 * fills info and any measure above zero but takes no date from it. Given none, it shows today's
 * date. Complete requires a positive weight and a non-empty date before passing every field as raw
 * text to onPerfect; cancel calls onCancle; neither dismisses. The date view opens a
 * SelectDateDialog and stores the chosen Calendar in its tag, and a static isShowing flag allows
 * one instance on screen at a time.
 */
package com.ys.slimming.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.slimming.entity.EXPSlimmingArchives;

import core.activity.BaseDialog;
import core.util.CommonUtil;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SlimmingRecordAddDialog extends BaseDialog {
	private OnCallbckListener listener;
	/**
	 * Used only to write today's date when no record is given; nothing is parsed here.
	 */
	private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd");

	@ViewInject(R.id.btn_cancel)
	View btn_cancel;
	@ViewInject(R.id.btn_commplete)
	View btn_commplete;
	@ViewInject(R.id.time_tv)
	TextView time_tv;
	/**
	 * Only this view's id comes from the cn.udesk R class; the rest use the app's R.
	 */
	@ViewInject(cn.udesk.R.id.info)
	EditText info;
	@ViewInject(R.id.weight)
	EditText weight;
	@ViewInject(R.id.waistline)
	EditText waistline;
	@ViewInject(R.id.hipline)
	EditText hipline;
	@ViewInject(R.id.thigh)
	EditText thigh;
	@ViewInject(R.id.brachium)
	EditText brachium;

	EXPSlimmingArchives slimmingArchives;

	public SlimmingRecordAddDialog(Activity context,
			EXPSlimmingArchives slimmingArchives, OnCallbckListener listener) {
		super(context, 0.8, WindowManager.LayoutParams.WRAP_CONTENT);
		this.listener = listener;
		this.slimmingArchives = slimmingArchives;
	}

	public static interface OnCallbckListener {
		public void onPerfect(SlimmingRecordAddDialog dialog, String date,
				String info, String weight, String waistline, String hipline,
				String thigh, String brachium);

		public void onCancle(SlimmingRecordAddDialog dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent keyEvent) {
				// Consuming the back key means this dialog closes only through code such as the
				// listener.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
			}
		});
		btn_commplete.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener, neither validation nor the callback runs.
				if (listener != null) {
					// Text that null2Decimal turns into 0 or less, such as "0", blocks the
					// callback with a toast; only weight and date are checked.
					if (CommonUtil.null2Decimal(weight.getText().toString())
							.floatValue() <= 0) {
						showToastMsg("体重不正确");
						return;
					} else if (CommonUtil.isNullOrEmpty(time_tv.getText()
							.toString())) {
						showToastMsg("请选择时间");
						return;
					}
					listener.onPerfect(SlimmingRecordAddDialog.this, time_tv
							.getText().toString(), info.getText().toString(),
							weight.getText().toString(), waistline.getText()
									.toString(), hipline.getText().toString(),
							thigh.getText().toString(), brachium.getText()
									.toString());
				}
			}
		});
		btn_cancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancle(SlimmingRecordAddDialog.this);
				}
			}
		});
		if (slimmingArchives != null) {
			// Info passes through null2String, and unlike the measures below it is set without any
			// threshold.
			info.setText(CommonUtil.null2String(slimmingArchives.info));
			// A measure of 0 or less leaves its field as the layout provides it, and no cursor is
			// moved.
			if (CommonUtil.null2Decimal(slimmingArchives.weight).floatValue() > 0) {
				weight.setText(slimmingArchives.weight.toString());
			}
			if (CommonUtil.null2Decimal(slimmingArchives.waistline)
					.floatValue() > 0) {
				waistline.setText(slimmingArchives.waistline.toString());
			}
			if (CommonUtil.null2Decimal(slimmingArchives.hipline).floatValue() > 0) {
				hipline.setText(slimmingArchives.hipline.toString());
			}
			if (CommonUtil.null2Decimal(slimmingArchives.thigh).floatValue() > 0) {
				thigh.setText(slimmingArchives.thigh.toString());
			}
			if (CommonUtil.null2Decimal(slimmingArchives.brachium).floatValue() > 0) {
				brachium.setText(slimmingArchives.brachium.toString());
			}
		} else {
			// With a record, this branch is skipped and the date view keeps the layout's text
			// until a date is picked, which the complete check then looks at.
			time_tv.setText(formateDate.format(new Date()));
		}
		
		time_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag stays null until a date is picked, so the first picker open receives a
				// null Calendar.
				new SelectDateDialog(getContext(),(Calendar) time_tv.getTag(),new SelectDateDialog.OnselectListener() {
					@Override
					public void commplete(String date,Calendar calendar) {
						time_tv.setText(date);
						time_tv.setTag(calendar);
					}
				}).show();
			}
		});
	}

	@Override
	protected int getContentViewId() {
		return R.layout.slimming_record_add_dialog;
	}

	/**
	 * Static and shared by every instance: while one is shown, show() on any instance is ignored
	 * until dismiss() or detachment clears it.
	 */
	public static Boolean isShowing = false;

	/**
	 * 防止同时显示多个Dialog
	 */
	public void show() {
		synchronized (this) {
			// The check and the set run together under this instance's lock, so repeated calls
			// open the window once.
			if (!isShowing) {
				isShowing = true;
				super.show();
			}
		}
	}

	public void dismiss() {
		// Cleared before super.dismiss(); onDetachedFromWindow clears it too, for windows that go
		// away without dismiss().
		isShowing = false;
		super.dismiss();
	}

	@Override
	public void onDetachedFromWindow() {
		isShowing = false;
		super.onDetachedFromWindow();
	}
}
