package core.timepicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Wheels for year, month and day. The year range can be narrowed.
 */
public class DatePicker extends DateTimePicker {

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs, true, false);
    }

    public void setYearMinxValue(int value) {
        year.setMinValue(value);
        onValueChange(year, 0, year.getValue());
    }

    public void setYearMaxValue(int value) {
        year.setMaxValue(value);
        onValueChange(year, 0, year.getValue());
    }
}
