// Stand-in for MPAndroidChart's Legend (not the real library).
package com.github.mikephil.charting.components;

/** Kept for the chart's settings; this stand-in draws no legend. */
public class Legend extends ComponentBase {
    public LegendForm form = LegendForm.SQUARE;
    public float formSize = dp(8f);

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setFormSize(float size) {
        formSize = dp(size);
    }

    public enum LegendForm {
        SQUARE, CIRCLE, LINE
    }
}
