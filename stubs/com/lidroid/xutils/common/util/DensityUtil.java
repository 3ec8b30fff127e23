// Stand-in for the xUtils DensityUtil (not the real library).
package com.lidroid.xutils.common.util;

import android.content.res.Resources;

public class DensityUtil {
    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
