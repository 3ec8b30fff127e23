package com.ys.base;

import android.app.Activity;

import com.ys.table.Area;
import com.ys.table.EXPStartUp;

/**
 * Refreshes the start-up settings (the splash images) from the server when the home screen opens, and loads the
 * areas that the area pickers list (the store application's picker shows them without loading them itself).
 */
public class StartUpService {

    public static void start(Activity activity, int type) {
        EXPStartUp.loadAll();
        Area.loadAll(activity, null);
    }
}
