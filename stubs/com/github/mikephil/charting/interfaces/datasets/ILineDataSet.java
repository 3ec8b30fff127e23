// Stand-in for MPAndroidChart's ILineDataSet (not the real library).
package com.github.mikephil.charting.interfaces.datasets;

/** A line data set; the stand-in's only kind is LineDataSet. */
public interface ILineDataSet {
}
