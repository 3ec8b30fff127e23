// Stand-in for MPAndroidChart's YAxis (not the real library).
package com.github.mikephil.charting.components;

/** Kept for the chart's settings; this stand-in draws no y-axis labels. */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }
}
