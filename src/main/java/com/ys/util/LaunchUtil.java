/*
 * Wraps a PackageManager to switch an app component on or off at runtime, passing DONT_KILL_APP so
 * that the running process is not killed.
 */
package com.ys.util;

import android.content.ComponentName;
import android.content.pm.PackageManager;

public class LaunchUtil {
    /**
     * Supplied by the caller and used for every enable or disable call.
     */
    private PackageManager mPm;

    public LaunchUtil(PackageManager pm) {
        mPm = pm;
    }

    public void enableComponent(ComponentName componentName) {
        // 参数3:PackageManager.DONT_KILL_APP 不杀死应用程序
        mPm.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public void disableComponent(ComponentName componentName) {
        // 参数3:PackageManager.DONT_KILL_APP 不杀死应用程序
        mPm.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

}
