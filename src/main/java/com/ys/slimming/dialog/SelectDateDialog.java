/*
 * Shows a centred date picker dialog. The picker starts at the given Calendar, or at now when it
 * is null, and the year bounds are applied only when they are positive. The positive button
 * reports the picker's date string and its Calendar to the listener and then closes the dialog.
 */
package com.ys.slimming.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;

import core.activity.BaseDialog;
import core.timepicker.DatePicker;

import io.dcloud.H54305372.R;

import java.util.Calendar;

public class SelectDateDialog extends BaseDialog {
    @ViewInject(R.id.dateTimePicker)
    DatePicker dateTimePicker;
    @ViewInject(R.id.positiveButton)
    private Button positiveButton;
    private Calendar date;
    private OnselectListener listener;

    /**
     * 0 means no bound. The three-argument constructor leaves both at 0, and onCreate skips any
     * value that is not above 0; for example, yearMin 1950 is applied while yearMax 0 is ignored.
     */
    int yearMin=0,yearMax=0;

    public SelectDateDialog(Context context, int yearMin, int yearMax, Calendar calendar, OnselectListener listener) {
        super(context, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.date = calendar;
        this.listener = listener;
        this.yearMin = yearMin;
        this.yearMax = yearMax;

    }

    public SelectDateDialog(Context context, Calendar calendar, OnselectListener listener) {
        super(context, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.date = calendar;
        this.listener = listener;

    }

    @Override
    protected int getContentViewId() {
        return R.layout.select_datepicker_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        getWindow().setAttributes(wl);
        // A null calendar falls back to the current date, so the picker always has a starting
        // value.
        if (this.date == null)
            this.dateTimePicker.setCalendar(Calendar.getInstance());
        else {
            this.dateTimePicker.setCalendar(date);
        }
        if(yearMin>0){
            this.dateTimePicker.setYearMinxValue(yearMin);
        }
        if(yearMax>0){
            this.dateTimePicker.setYearMaxValue(yearMax);
        }
    }

    /**
     * The event annotation binds clicks on positiveButton to this method when the views are
     * injected.
     */
    @Event(value = { R.id.positiveButton })
    public void onClick(View v) {
        if (v.getId() == R.id.positiveButton) {
            // If the listener is null, the dialog still closes and the choice is lost.
            if (listener != null)
                listener.commplete(dateTimePicker.getDate(), dateTimePicker.getmCalendar());
            dismiss();
        }
    }

    public interface OnselectListener {
        public void commplete(String date, Calendar calendar);
    }

}
