/*
 * Builds and shows one smoothed, filled line chart of weight-loss style data on a MPAndroidChart
 * LineChart: showChart first installs the data set built by setLineData, then configures the
 * description, touch, legend and axes. The left and right Y axes and the legend are hidden, so
 * only the X axis labels remain, and these are taken from xDataList by entry index. Entries should
 * therefore use x values 0 to xDataList.size()-1 for each point to get its label.
 */
package com.ys.slimming.tools;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.ys.slimming.view.CustomMarkerView;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

public class ChartViewTools {

    /**
     * xDataList is final because the anonymous axis formatter below captures it and reads it each
     * time labels are drawn.
     */
    public static void showChart(Context context, LineChart lineChart, final List<String> xDataList, List<Entry> entries, String title, String dataIndexName, String yIndexName) {
        lineChart.setData(setLineData(context, entries, dataIndexName));

        // The marker view shows the tapped point's value with yIndexName; tapping works because
        // highlighting stays enabled in setLineData.
        lineChart.setMarkerView(new CustomMarkerView(context, R.layout.chart_marker_view, yIndexName));
        //设置chart边框
        lineChart.setDrawBorders(true);
        /**设置描述信息*/
        Description description = new Description();
        description.setText(title);
        description.setTextSize(16f);
        description.setTextColor(context.getApplicationContext().getResources().getColor(R.color.textTitleGray));
        lineChart.setDescription(description);
        /**没有数据的时候显示*/
        lineChart.setNoDataText("暂无数据");
        lineChart.setDrawGridBackground(false);
        //chart的边框线是否显示
        lineChart.setDrawBorders(false);
        // Alpha 0x70 of 0xFF gives a semi-transparent white grid background, though the grid
        // background is not drawn here.
        lineChart.setGridBackgroundColor(0x70FFFFFF);
        //是否启用触摸
        lineChart.setTouchEnabled(true);
        //无论拖动X 还是 Y 都可以
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(true);
        lineChart.setBackgroundColor(context.getResources().getColor(com.muzhi.camerasdk.R.color.white));

        Legend mLegend = lineChart.getLegend();
        //设置图例形状
        mLegend.setForm(Legend.LegendForm.SQUARE);
        //设置图例形状的大小
        mLegend.setFormSize(8f);
        //设置字体颜色
        mLegend.setTextColor(Color.parseColor("#F79A84"));
        //设置字体大小
        mLegend.setTextSize(12f);
        // The legend is styled above but switched off here, so none of those settings show.
        mLegend.setEnabled(false);
        /**右侧的y轴 不显示*/
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setEnabled(false);

        //X轴设置显示位置在底部
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置不显示坐标线
        xAxis.setDrawAxisLine(false);
        //设置不显示网格线
        xAxis.setDrawGridLines(false);
        //设置每个点之间的间隔
        xAxis.setGranularity(1f);
        //设置字体大小
        xAxis.setTextSize(10f);
        xAxis.setXOffset(12f);
        //设置旋转，角度数
        xAxis.setLabelRotationAngle(-60f);
        // Passing true forces exactly size labels spread evenly across the axis range, so with x
        // from 0 to size-1 each label falls on one entry index.
        xAxis.setLabelCount(xDataList.size(), true);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The float is truncated to an index, so 2.0 maps to item 2, while with three
                // items 3.0 falls outside and yields an empty label instead of an exception.
                int showIndex = (int) (value);
                if (xDataList.size() > showIndex && showIndex >= 0) {
                    return String.valueOf(xDataList.get(showIndex));
                } else {
                    return "";
                }
            }
        });
        // Extra bottom space keeps the labels, rotated by -60 degrees, from being clipped.
        lineChart.setExtraBottomOffset(10f);
        // Animates the X direction over 1000 milliseconds.
        lineChart.animateX(1000);
        //刷新图表
        lineChart.notifyDataSetChanged();

    }


    /**
     * Wraps all entries in a single LineDataSet named valueName and returns it as the only set in
     * a LineData.
     */
    private static LineData setLineData(Context context, List<Entry> entries, String valueName) {
        LineDataSet set = null;
        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        // create a dataset and give it a type
        set = new LineDataSet(entries, valueName);
        //是否显示数值
        set.setDrawValues(false);
        set.setDrawCircles(true);
        set.setHighlightEnabled(true);
        /**折线的宽度*/
        set.setLineWidth(2f);
        /**折线点上小圆点的半径*/
        set.setCircleSize(4f);
        /**折线的颜色*/
        set.setColor(Color.parseColor("#F79A84"));
        /**设置折线点上点的颜色*/
        set.setCircleColor(Color.parseColor("#F79A84"));
        /**设置折线被点击后高亮显示的横竖虚线的颜色*/
        set.setHighLightColor(Color.TRANSPARENT);
        /**折线和X轴形成的区域内的颜色*/
        set.setFillColor(Color.parseColor("#F79A84"));
        /**设置折线点上点的小圆点是否为空心*/
        set.setDrawCircleHole(false);
        /**设置折线点上字体的大小*/
        set.setValueTextSize(9f);
        /**设置填充区域的透明度*/
        set.setFillAlpha(65);
        /**是否填充颜色*/
        set.setDrawFilled(true);
        /**折线在左边还是右边显示*/
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setLabel("");
        set.setValueTextSize(14f);
        // Intensity 0.2 sets how strongly the cubic Bezier mode below rounds the line between
        // points.
        set.setCubicIntensity(0.2f);
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawFilled(true);
        dataSets.add(set);
        LineData data = new LineData(dataSets);
        return data;
    }

}
