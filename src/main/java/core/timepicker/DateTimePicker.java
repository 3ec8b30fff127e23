/*
 * Builds NumberPicker wheels for the parts asked for and keeps them in step with one shared
 * Calendar. Every wheel change runs onValueChange, which writes all wheels into the calendar,
 * clamping the day to the chosen month, and then show() writes the calendar back into the wheels.
 * getDate formats the calendar with the pattern fixed at construction. Subclasses ask for date
 * only or time only, leaving the other wheels null, and each method checks for that.
 */
package core.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Wheels for year, month, day, hour and minute over one Calendar. The day wheel follows the length
 * of the chosen month.
 */
public class DateTimePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
    protected final Calendar mCalendar = Calendar.getInstance();
    /**
     * Null for the parts not shown; year and hour stand for their groups in the null checks.
     */
    protected NumberPicker year, month, day, hour, minute;
    private final String pattern;

    public DateTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, true, true);
    }

    protected DateTimePicker(Context context, AttributeSet attrs, boolean date, boolean time) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Picked together with the wheels, so the text holds only the parts that are shown.
        pattern = date && time ? "yyyy-MM-dd HH:mm" : date ? "yyyy-MM-dd" : "HH:mm";
        if (date) {
            year = wheel(1900, 2100);
            month = wheel(1, 12);
            // Starts at 31; show() narrows the maximum to the month's length.
            day = wheel(1, 31);
        }
        if (time) {
            hour = wheel(0, 23);
            minute = wheel(0, 59);
        }
        show();
    }

    private NumberPicker wheel(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setOnValueChangedListener(this);
        addView(picker);
        return picker;
    }

    /**
     * Takes the time of the calendar; the calendar itself is not changed later.
     */
    public void setCalendar(Calendar calendar) {
        mCalendar.setTimeInMillis(calendar.getTimeInMillis());
        show();
    }

    public Calendar getmCalendar() {
        return mCalendar;
    }

    public String getDate() {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(mCalendar.getTime());
    }

    protected void show() {
        if (year != null) {
            year.setValue(mCalendar.get(Calendar.YEAR));
            // Calendar counts months from 0, the wheel from 1.
            month.setValue(mCalendar.get(Calendar.MONTH) + 1);
            // The maximum is set before the value, so the wheel's range is already right for the
            // month, 28 or 29 for February, when the day is placed.
            day.setMaxValue(mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            day.setValue(mCalendar.get(Calendar.DAY_OF_MONTH));
        }
        if (hour != null) {
            hour.setValue(mCalendar.get(Calendar.HOUR_OF_DAY));
            minute.setValue(mCalendar.get(Calendar.MINUTE));
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (year != null) {
            // Day goes to 1 first so that changing year or month can't roll over: with day 31
            // still set, switching to February would land in early March.
            mCalendar.set(Calendar.DAY_OF_MONTH, 1);
            mCalendar.set(Calendar.YEAR, year.getValue());
            mCalendar.set(Calendar.MONTH, month.getValue() - 1);
            // Then the wheel's day is clamped: 31 becomes 28 or 29 in February.
            mCalendar.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        if (hour != null) {
            mCalendar.set(Calendar.HOUR_OF_DAY, hour.getValue());
            mCalendar.set(Calendar.MINUTE, minute.getValue());
        }
        // Puts the clamped day and the new day range back into the wheels; setValue does not fire
        // the listener, so this doesn't recurse.
        show();
    }
}
