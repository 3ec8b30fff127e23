/*
 * Shows one weight line chart for a period chosen by an integer type passed through the fragment
 * arguments. getInstance stores the type in a Bundle, initView reads it back, and initData posts
 * it to the statistics endpoint. The returned records become index-aligned x labels and y entries
 * that are handed to ChartViewTools. On any failure the chart only gets its no-data text.
 * SlimmingIndexFragment creates three of these with types 0, 1 and 2, and calls initData on each
 * one after its archive loads.
 */
package com.ys.slimming.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseFragment;
import com.ys.slimming.entity.EXPUserSlimmingRecord;
import com.ys.slimming.tools.ChartViewTools;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlimmingIndexChartFragment extends CBaseFragment {


    /**
     * Period selector sent to the server. It stays 0 when the fragment has no arguments.
     */
    private int type = 0;
    @ViewInject(R.id.lineChart)
    LineChart lineChart;


    /**
     * Pass the type through the arguments Bundle rather than a setter, so it survives when the
     * system recreates the fragment from its arguments.
     */
    public static SlimmingIndexChartFragment getInstance(int type){
        SlimmingIndexChartFragment mFragment = new SlimmingIndexChartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.slimming_index_chart_fragment, container, false);
    }

    @Override
    protected void initView() {
        // Reads the type before any initData call sends it. Without arguments the default of 0 is
        // kept.
        if(getArguments() != null){
            type = getArguments().getInt("type",0);
        }

    }

    @Override
    public void initData() {
        String mUrl = CUrl.getStatisticsSlimmingRecords;
        Map<String,String> mParmas = new HashMap<>();
        // Sent as text through string concatenation, so type 1 goes out as "1".
        mParmas.put("type",type+"");

        HttpUtil.post(mParmas, mUrl, new BaseParser<EXPUserSlimmingRecord>() {
            @Override
            public void pareserAll(CoreDomain domain, List<EXPUserSlimmingRecord> results) {
                setData(results);
                // The load flag is cleared only on success, after the chart has been drawn.
                isDataLoad = false;

            }

            @Override
            public void pareserNetWorkError(String msg) {
                // Errors leave the chart's data alone. They only set the text MPAndroidChart shows
                // when it has no data.
                lineChart.setNoDataText("暂无数据");
            }

            @Override
            public void pareserSystemError(String msg) {
                lineChart.setNoDataText("暂无数据");
            }

            @Override
            public void pareserError(CoreDomain domain, String msg) {
                lineChart.setNoDataText("暂无数据");

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onLoginInEvent() {
        // Reloads after login only once the view exists, because the callbacks touch lineChart.
        if(isViewLoad){
            initData();
        }
    }

    /**
     * Builds parallel lists in which record i supplies label time_str and an Entry at x = i with
     * its weight. Three records give x values 0, 1 and 2, paired with their three labels. Each
     * record needs a non-null weight, because floatValue is called on it.
     */
    private void setData(List<EXPUserSlimmingRecord> list){
        List<String> xVals = new ArrayList<String>();
        List<Entry> yVals = new ArrayList<Entry>();

        for (int i = 0; i < list.size(); i++) {
            EXPUserSlimmingRecord record = list.get(i);
            xVals.add(record.time_str);
            yVals.add(new Entry(i,record.weight.floatValue()));
        }
        // Draws the chart with the unit label KG.
        ChartViewTools.showChart(context,lineChart,xVals,yVals,"","","KG");
    }

    @Override
    public void onVisableChange(boolean flag) {

    }


}
