/*
 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the device's default time zone and
 * locale.
 */
package com.ys.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formatting helpers for location results.
 */
public class AMapUtil {

    public static String convertToTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }
}
