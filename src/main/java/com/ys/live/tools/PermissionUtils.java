/*
 * Asks AppOpsManager whether the overlay app op is allowed for this app's uid and package.
 */
package com.ys.live.tools;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;

/**
 * Whether the app may show a floating window (the system-alert-window app op).
 */
public class PermissionUtils {
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    public static boolean hasPermission(Context context) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // checkOp with an int op code is looked up by reflection.
            Object mode = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class)
                    .invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName());
            return (Integer) mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            // Any failure here is answered as allowed.
            return true;
        }
    }
}
