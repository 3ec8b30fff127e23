package core.timepicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Wheels for hour and minute.
 */
public class TimePicker extends DateTimePicker {

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs, false, true);
    }

    /**
     * The time as HH:mm.
     */
    public String getTime() {
        return getDate();
    }
}
