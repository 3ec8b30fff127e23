// Stand-in for the LiteAV internal logger (not the real library).
package com.tencent.liteav.basic.log;

import android.util.Log;

public class TXCLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
