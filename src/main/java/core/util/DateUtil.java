/*
 * Shifts a date by whole days in the default time zone and returns a new Date.
 */
package core.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Date arithmetic.
 */
public class DateUtil {

    public static Date addDay(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Negative counts go back; add rolls over month and year, so adding 1 to a month's last
        // day gives the 1st of the next.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
