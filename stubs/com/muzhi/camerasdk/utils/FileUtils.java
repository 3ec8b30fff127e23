// Stand-in for the CameraSDK file helper (not the real library).
package com.muzhi.camerasdk.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {
    /** A new, not yet written JPEG file in the app's picture folder (the cache folder without one). */
    public static File createPublicTmpFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
