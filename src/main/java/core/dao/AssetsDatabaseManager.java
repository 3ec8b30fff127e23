/*
 * Process-wide cache of read-only SQLite databases copied from the app's assets. On the first
 * request for a name, the asset is streamed into the app's database path unless a file is already
 * there; the file is then opened and kept in the map for later calls. getDatabase is synchronized
 * on the single manager, so two threads can't copy the same file at once.
 */
package core.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import core.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the databases bundled in the app's assets: each is copied once to the app's database folder
 * and kept open.
 */
public class AssetsDatabaseManager {
    private static AssetsDatabaseManager manager;
    private final Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

    public static synchronized AssetsDatabaseManager getManager() {
        if (manager == null) {
            manager = new AssetsDatabaseManager();
        }
        return manager;
    }

    /**
     * The asset named name, opened read-only; null when it can't be had.
     */
    public synchronized SQLiteDatabase getDatabase(String name) {
        SQLiteDatabase db = databases.get(name);
        if (db != null) {
            return db;
        }
        Context context = AppContext.getInstance();
        File file = context.getDatabasePath(name);
        try {
            // An existing file is reused as it is, so a changed asset reaches the device only
            // after the old file is gone.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                InputStream in = context.getAssets().open(name);
                OutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read reports the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                    if (out != null) {
                        out.close();
                    }
                }
            }
            db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
            e.printStackTrace();
            // Deleting the file lets the next call copy afresh instead of opening a partial copy;
            // failures aren't cached, so every call retries.
            file.delete();
            return null;
        }
        // Only opened databases are cached, and they are not closed here.
        databases.put(name, db);
        return db;
    }
}
