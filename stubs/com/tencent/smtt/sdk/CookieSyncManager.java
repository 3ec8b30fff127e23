// Stand-in for the Tencent X5 (TBS) CookieSyncManager (not the real library).
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {
    private static final CookieSyncManager INSTANCE = new CookieSyncManager();

    public static CookieSyncManager createInstance(Context context) {
        return INSTANCE;
    }

    public static CookieSyncManager getInstance() {
        return INSTANCE;
    }

    /**
     * Writes the cookies to storage.
     */
    public void sync() {
        CookieManager.getInstance().flush();
    }
}
