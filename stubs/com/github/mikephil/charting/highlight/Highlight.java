// Stand-in for MPAndroidChart's Highlight (not the real library).
package com.github.mikephil.charting.highlight;

/** The selected point, in data values. */
public class Highlight {
    private final float mX;
    private final float mY;

    public Highlight(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
