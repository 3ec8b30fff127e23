/*
 * Opens a local file with whichever app claims its MIME type, giving that app read access through
 * a content uri; a missing file does nothing.
 */
package com.ys.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import core.util.FileProvider7;

import java.io.File;

/**
 * Opens a local file (e.g. a downloaded APK) in the app that handles its type.
 */
public class OpenFileUtils {

    public static void openFile(Activity activity, String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        String name = file.getName().toLowerCase();
        // A name without a dot gives lastIndexOf -1, so the whole lower-cased name is used as the
        // extension.
        String ext = name.substring(name.lastIndexOf('.') + 1);
        String type = "apk".equals(ext) ? "application/vnd.android.package-archive"
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = FileProvider7.getUriForFile(activity, file);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        FileProvider7.grantPermissions(activity, intent, uri, false);
        // When no app can handle the intent, startActivity throws; the error is only printed.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
