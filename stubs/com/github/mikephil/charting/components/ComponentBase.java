// Stand-in for MPAndroidChart's ComponentBase (not the real library).
package com.github.mikephil.charting.components;

import android.content.res.Resources;

/** Text settings shared by the chart's parts; sizes are given in dp and kept in px. */
public abstract class ComponentBase {
    public boolean enabled = true;
    public int textColor = 0xFF000000;
    public float textSize = dp(10f);
    public float xOffset = dp(5f);

    static float dp(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(float size) {
        textSize = dp(size);
    }

    public void setXOffset(float offset) {
        xOffset = dp(offset);
    }
}
