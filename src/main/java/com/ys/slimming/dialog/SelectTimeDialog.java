/*
 * A centered, wrap-content dialog that shows a TimePicker set to the current time. When the
 * positive button is pressed it reports the picker's time string to a listener and then closes.
 * The click is bound through the xUtils @Event annotation rather than setOnClickListener, so the
 * id in the annotation and the case in the switch must match for the handler to run.
 */
package com.ys.slimming.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;

import core.activity.BaseDialog;
import core.timepicker.TimePicker;

import io.dcloud.H54305372.R;

import java.util.Calendar;

/**
 * 选择时间
 */
public class SelectTimeDialog extends BaseDialog {

	@ViewInject(R.id.positiveButton)
	private Button positiveButton;

	@ViewInject(R.id.dateTimePicker)
	TimePicker dateTimePicker;

	private OnselectListener listener;

	public SelectTimeDialog(Context context, OnselectListener listener) {
		super(context, (double) WindowManager.LayoutParams.WRAP_CONTENT,
				(double) WindowManager.LayoutParams.WRAP_CONTENT);
		this.listener = listener;
	}

	public static interface OnselectListener {
		public void commplete(String timeString);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
		// The picker starts from a fresh Calendar.getInstance(), so each dialog opens on the time
		// of its creation, not on any earlier choice.
		dateTimePicker.setCalendar(Calendar.getInstance());
	}

	@Event(R.id.positiveButton)
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.positiveButton:
			if (listener != null) {
				// The listener runs before dismiss() and reads the picker while it is still shown;
				// with a null listener the button still closes the dialog.
				listener.commplete(dateTimePicker.getTime());
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.select_timepicker_dialog;
	}

}
