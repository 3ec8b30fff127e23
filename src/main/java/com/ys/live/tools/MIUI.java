package com.ys.live.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Xiaomi's MIUI, which guards the floating-window permission itself before Android 6.
 */
public class MIUI {

    public static boolean rom() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Opens MIUI's permission editor for this app, or the app's settings page where there is none.
     */
    public static void req(Activity activity) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", activity.getPackageName());
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        }
        activity.startActivity(intent);
    }
}
