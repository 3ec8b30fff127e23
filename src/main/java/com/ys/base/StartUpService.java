package com.ys.base;

import android.app.Activity;

import com.ys.table.EXPStartUp;

/**
 * Refreshes the start-up settings (the splash images) from the server when the home screen opens.
 */
public class StartUpService {

    public static void start(Activity activity, int type) {
        EXPStartUp.loadAll();
    }
}
