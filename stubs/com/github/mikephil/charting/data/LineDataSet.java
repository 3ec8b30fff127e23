// Stand-in for MPAndroidChart's LineDataSet (not the real library).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** A line's points and how to draw them; sizes are given in dp. */
public class LineDataSet implements ILineDataSet {
    public final List<Entry> entries;
    public String label;
    public YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    public int color = 0xFF8CEAFF;
    public int circleColor = 0xFF8CEAFF;
    public float circleRadius = 8f;
    public float lineWidth = 2.5f;
    public boolean drawCircles = true;
    public boolean drawCircleHole = true;
    public boolean drawValues = true;
    public float valueTextSize = 17f;
    public boolean drawFilled;
    public int fillColor = 0xFF8CEAFF;
    public int fillAlpha = 85;
    public int highLightColor = 0xFFBB7373;
    public boolean highlightEnabled = true;
    public float cubicIntensity = 0.2f;
    public Mode mode = Mode.LINEAR;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setCircleSize(float size) {
        circleRadius = size;
    }

    /**
     * This stub stores the width as given, while MPAndroidChart clamps it to 0.2–10 dp and
     * converts it to pixels.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    /**
     * This stub stores the intensity as given, while MPAndroidChart clamps it to the range 0.05–1.
     */
    public void setCubicIntensity(float intensity) {
        cubicIntensity = intensity;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Only two modes in this stub; MPAndroidChart also has STEPPED and HORIZONTAL_BEZIER.
     */
    public enum Mode {
        LINEAR, CUBIC_BEZIER
    }
}
