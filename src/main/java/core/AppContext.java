/*
 * Application base that keeps the static instance, a list of the running activities in start
 * order, and the login check and cache folders. Activities join through addActivity and leave
 * through remove. The finish methods walk this list by exact class and end the matching screens.
 * onCreate must have run before getInstance or getCacheDirPath are used.
 */
package core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application base: the stack of running activities, the login state and the cache folders.
 */
public class AppContext extends Application {

    /**
     * Set in onCreate, so it is null until the application has been created.
     */
    private static AppContext instance;

    /**
     * Running activities, oldest first.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static AppContext getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // The same activity is never listed twice.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public boolean isActivityRuning(Class<?> cls) {
        return getRuningActivity(cls) != null;
    }

    /**
     * The newest running activity of the class, or null.
     */
    public <T> T getRuningActivity(Class<T> cls) {
        // Searches from the newest end, so with two instances of a class the later one is
        // returned.
        for (int i = activities.size() - 1; i >= 0; i--) {
            // The class must match exactly; an instance of a subclass does not count.
            if (activities.get(i).getClass() == cls) {
                return cls.cast(activities.get(i));
            }
        }
        return null;
    }

    /**
     * Finishes every running activity but those of the class.
     */
    public void finishBesideActivity(Class<?> cls) {
        // Iterates over a copy because entries are removed from the list during the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != cls) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Finishes every activity started after the newest one of the class.
     */
    public void finishAboveActivity(Class<?> cls) {
        // Walks back from the newest and stops at the first activity of the class; when none is
        // present, every activity is removed and finished.
        for (int i = activities.size() - 1; i >= 0 && activities.get(i).getClass() != cls; i--) {
            activities.remove(i).finish();
        }
    }

    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        // Finishes from a copy, then empties the list in one step.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * Logged in while the user id of the last sign-in is kept.
     */
    public boolean isLogin() {
        // Reads "uid" from the private "message" preferences; a missing key reads as empty, which
        // counts as logged out.
        return !getSharedPreferences("message", MODE_PRIVATE).getString("uid", "").isEmpty();
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name is returned if the package info cannot be read.
            return "";
        }
    }

    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 is returned if the package info cannot be read.
            return 0;
        }
    }

    public static String getCacheDirPath() {
        return instance.getCacheDir().getAbsolutePath();
    }

    /**
     * The app's folder for downloads: on the external storage where there is one.
     */
    public static String getExternalDirectory(Context context) {
        // getExternalFilesDir gives null when external storage is unavailable, and the internal
        // files folder is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Creates the folder if it is missing; an existing folder is left as it is.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * The size of the cache folders in megabytes, two decimals.
     */
    public String getCacheSize() {
        long bytes = sizeOf(getCacheDir()) + sizeOf(getExternalCacheDir());
        // Sums the internal and external cache in bytes and shows megabytes; 3,145,728 bytes gives
        // "3.00".
        return String.format(java.util.Locale.US, "%.2f", bytes / 1024f / 1024f);
    }

    public void clearCache() {
        // Clears the image loader's memory cache as well as the files on disk.
        ImageLoader.getInstance().clearMemoryCache();
        delete(getCacheDir());
        delete(getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) return 0;
        // A plain file adds its length, and a folder adds the sizes of its children recursively.
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File dir) {
        // Deletes the contents depth first but keeps the folder itself; a null or unreadable
        // folder is skipped.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            delete(child);
            child.delete();
        }
    }
}
