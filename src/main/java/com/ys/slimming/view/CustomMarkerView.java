/*
 * Shows a chart point's value in a white-on-dark text view, prefixed by the unit name given at
 * construction.
 */
package com.ys.slimming.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * The chart marker: the tapped point's value after the unit name, e.g. "体重: 60.5".
 */
public class CustomMarkerView extends MarkerView {
    private final TextView content;
    private final String yIndexName;

    public CustomMarkerView(Context context, int layoutResource, String yIndexName) {
        super(context, layoutResource);
        this.yIndexName = yIndexName;
        // The label is built in code and added on top of whatever the layout resource inflates.
        content = new TextView(context);
        content.setTextColor(Color.WHITE);
        // 0xAA000000 is black with alpha AA, so the chart stays partly visible behind the label.
        content.setBackgroundColor(0xAA000000);
        addView(content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The y value prints as a float, so 60 shows as "体重: 60.0"; the text is set before super,
        // which measures and lays out the marker.
        content.setText(yIndexName + ": " + e.getY());
        super.refreshContent(e, highlight);
    }
}
