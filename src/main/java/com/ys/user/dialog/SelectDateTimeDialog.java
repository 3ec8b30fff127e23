/*
 * Lets the user pick a date and time in a DateTimePicker inside a centred dialog. The choice goes
 * back through OnselectListener when the confirm button is pressed. The picker starts at the
 * Calendar passed in, or at the current time when that is null.
 */
package com.ys.user.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;

import core.activity.BaseDialog;
import core.timepicker.DateTimePicker;

import io.dcloud.H54305372.R;

import java.util.Calendar;

/**
 *  根据日期选择 年月日时分秒
 */
public class SelectDateTimeDialog extends BaseDialog {

    @ViewInject(R.id.dateTimePicker)
    private DateTimePicker dateTimePicker;

    @ViewInject(R.id.positiveButton)
    private Button positiveButton;

    private OnselectListener listener;

    private Calendar date;

    public SelectDateTimeDialog(Context context,Calendar date,OnselectListener listener) {
        super(context, 0.97, WindowManager.LayoutParams.WRAP_CONTENT);
        this.date=date;
        this.listener=listener;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.select_datetimepicker_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        // A null starting date falls back to now, so the picker always has a calendar to show.
        if (null==date){
            dateTimePicker.setCalendar(Calendar.getInstance());
        }else {
            dateTimePicker.setCalendar(date);
        }
    }

    @Event({R.id.positiveButton})
    public void onClick(View view) {

        if (view.getId() == R.id.positiveButton) {// 确定
            if (listener != null){
                // The listener receives both the picker's date string and its Calendar. With no
                // listener, the button only closes the dialog.
                listener.commplete(dateTimePicker.getDate(),dateTimePicker.getmCalendar());
            }
            dismiss();
        }
    }

    public interface OnselectListener {

        /**
         * Receives the chosen date as the picker's formatted string together with its Calendar.
         */
        void commplete(String date, Calendar mCanlendar);
    }

}
