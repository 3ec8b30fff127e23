package core.util;

import android.util.Log;

/**
 * Debug log of the app.
 */
public class MyLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, "" + msg);
    }
}
