/*
 * Tells a Flyme system by a case-insensitive "flyme" in Build.DISPLAY.
 */
package com.ys.live.tools;

import android.os.Build;

/**
 * Meizu's Flyme system.
 */
public class MEIZU {

    public static boolean isMeizuFlymeOS() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
