// Stand-in for the Bugly upgrade check (not the real library): there is no update server here.
package com.tencent.bugly.beta;

public class Beta {
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }
}
