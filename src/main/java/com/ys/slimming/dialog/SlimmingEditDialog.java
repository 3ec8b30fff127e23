/*
 * A centered form for editing one slimming record: date, weight and four body measures. It is
 * filled from an EXPSlimmingArchives when one is given, or else shows today's date. The back key,
 * the cancel flag and outside touches are all blocked, so only code, usually the listener, closes
 * it. Complete checks the weight and date, then passes every field as raw text to onPerfect, and
 * cancel calls onCancle; neither one dismisses. Tapping the date opens a SelectDateDialog seeded
 * from the Calendar kept in the date view's tag, and a static isShowing flag limits the screen to
 * one instance.
 */
package com.ys.slimming.dialog;

import android.content.Context;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 瘦身记录编辑对话框
 * 
 */
public class SlimmingEditDialog extends BaseDialog {

	/**
	 * The same pattern parses a stored record date into a Calendar and writes today's date for a
	 * new entry, and each dialog holds its own formatter.
	 */
	private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd");

	@ViewInject(R.id.btn_cancel)
	View btn_cancel;
	@ViewInject(R.id.btn_commplete)
	View btn_commplete;
	@ViewInject(R.id.time_tv)
	TextView time_tv;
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
	private OnCallbckListener listener;
	@ViewInject(R.id.title_tv)
	TextView title_tv;
	/**
	 * A null record means a blank form dated today.
	 */
	EXPSlimmingArchives slimmingArchives;
	private String title = "";

	public SlimmingEditDialog(Context context, String title,
			EXPSlimmingArchives slimmingArchives, OnCallbckListener listener) {
		super(context, 0.8, WindowManager.LayoutParams.WRAP_CONTENT);
		this.listener = listener;
		this.slimmingArchives = slimmingArchives;
		this.title = title;
	}

	public static interface OnCallbckListener {
		public void onPerfect(SlimmingEditDialog dialog, String date,
				String weight, String waistline, String hipline, String thigh,
				String brachium);

		public void onCancle(SlimmingEditDialog dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent keyEvent) {
				// Returning true consumes the back key, so back does nothing here, while every
				// other key is passed on.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
			}
		});
		// Concatenating with "" makes a null title show as the text "null" rather than fail.
		title_tv.setText("" + title);
		btn_commplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener, the complete button does nothing, not even validation.
				if (listener != null) {
					// Weight is the only required measure: text that null2Decimal turns into 0 or
					// less, such as "0" or "-2", raises a toast and stops. Waistline, hipline,
					// thigh and brachium may be empty.
					if (CommonUtil.null2Decimal(weight.getText().toString())
							.floatValue() <= 0) {
						showToastMsg("体重不正确");
						return;
					} else if (CommonUtil.isNullOrEmpty(time_tv.getText()
							.toString())) {
						showToastMsg("请选择时间");
						return;
					}
					listener.onPerfect(SlimmingEditDialog.this, time_tv
							.getText().toString(), weight.getText().toString(),
							waistline.getText().toString(), hipline.getText()
									.toString(), thigh.getText().toString(),
							brachium.getText().toString());
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancle(SlimmingEditDialog.this);
				}
			}
		});
		if (slimmingArchives != null) {
			// Each measure is filled only when above 0, and the cursor is placed at the end of
			// its text. For example, "62.5" puts it at index 4, after the last digit.
			if (CommonUtil.null2Decimal(slimmingArchives.weight).floatValue() > 0) {
				weight.setText(slimmingArchives.weight.toString());
				weight.setSelection(weight.getText().length());
			}
			if (CommonUtil.null2Decimal(slimmingArchives.waistline)
					.floatValue() > 0) {
				waistline.setText(slimmingArchives.waistline.toString());
				waistline.setSelection(waistline.getText().length());
			}
			if (CommonUtil.null2Decimal(slimmingArchives.hipline).floatValue() > 0) {
				hipline.setText(slimmingArchives.hipline.toString());
				hipline.setSelection(hipline.getText().length());
			}
			if (CommonUtil.null2Decimal(slimmingArchives.thigh).floatValue() > 0) {
				thigh.setText(slimmingArchives.thigh.toString());
				thigh.setSelection(thigh.getText().length());
			}
			if (CommonUtil.null2Decimal(slimmingArchives.brachium).floatValue() > 0) {
				brachium.setText(slimmingArchives.brachium.toString());
				brachium.setSelection(brachium.getText().length());
			}
			// The date text is set before parsing, so a ParseException is printed and leaves the
			// text shown but the tag unset, and the picker then opens with no Calendar.
			try {
				if (!CommonUtil
						.isNullOrEmpty(slimmingArchives.slimming_date)) {
					time_tv.setText(slimmingArchives.slimming_date.toString());
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(formateDate.parse(slimmingArchives.slimming_date));
					time_tv.setTag(calendar);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			// A new entry gets today's text but no tag, so the first picker open is given a null
			// Calendar.
			time_tv.setText(formateDate.format(new Date()));
		}
		time_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SelectDateDialog(getContext(),(Calendar) time_tv.getTag(),new SelectDateDialog.OnselectListener() {
					@Override
					public void commplete(String date,Calendar calendar) {
						// Text and tag are replaced together, which keeps the shown date and the
						// picker's starting Calendar in step for the next open.
						time_tv.setText(date);
						time_tv.setTag(calendar);
					}
				}).show();
			}
		});
	}

	@Override
	protected int getContentViewId() {
		return R.layout.slimming_edit_dialog;
	}

	/**
	 * This is static and shared by all instances. A second show() is ignored until dismiss()
	 * or the window's detachment clears it.
	 */
	public static Boolean isShowing = false;

	/**
	 * 防止同时显示多个Dialog
	 */
	public void show() {
		synchronized (this) {
			// Under the lock, the check and the set on the shared flag run as one step for calls
			// on this instance.
			if (!isShowing) {
				isShowing = true;
				super.show();
			}
		}
	}

	public void dismiss() {
		// The flag is cleared before super.dismiss(), so a show() triggered during the dismissal
		// is already allowed.
		isShowing = false;
		super.dismiss();
	}

	@Override
	public void onDetachedFromWindow() {
		isShowing = false;
		super.onDetachedFromWindow();
	}
}
