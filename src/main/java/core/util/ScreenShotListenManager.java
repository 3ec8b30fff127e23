/*
 * Between startListen and stopListen, a ContentObserver on external MediaStore images checks the
 * newest image on every change. The path goes to the listener when the image was added after
 * listening started, differs from the last path reported, and contains one of KEYWORDS.
 */
package core.util;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the phone's pictures while started and hands each new screenshot's path to the listener.
 */
public class ScreenShotListenManager {
    /**
     * These are matched against the lower-cased path, so they must be lower case.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screencap", "screen_cap", "截屏"};

    private final Context context;
    private OnScreenShotListener listener;
    private ContentObserver observer;
    /**
     * Held in seconds, the unit of DATE_ADDED, so the two can be compared directly.
     */
    private long startTime;
    /**
     * One image can cause several change notifications, and remembering its path makes it fire
     * only once. The value is kept across stop and start.
     */
    private String lastPath;

    private ScreenShotListenManager(Context context) {
        this.context = context;
    }

    public static ScreenShotListenManager newInstance(Activity activity) {
        return new ScreenShotListenManager(activity);
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        // A second start while listening is ignored; a start after stopListen resets startTime.
        if (observer != null) {
            return;
        }
        startTime = System.currentTimeMillis() / 1000;
        // The main-looper handler makes check, and so the listener, run on the main thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                check();
            }
        };
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopListen() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    private void check() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED},
                null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
        if (cursor == null) {
            return;
        }
        try {
            // Only the newest row by DATE_ADDED is examined, and it is ignored if it was added
            // before startTime.
            if (!cursor.moveToFirst() || cursor.getLong(1) < startTime) {
                return;
            }
            String path = cursor.getString(0);
            if (path == null || path.equals(lastPath)) {
                return;
            }
            for (String keyword : KEYWORDS) {
                if (path.toLowerCase().contains(keyword)) {
                    lastPath = path;
                    if (listener != null) {
                        listener.onShot(path);
                    }
                    return;
                }
            }
        } finally {
            cursor.close();
        }
    }

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }
}
