/*
 * Section view that shows a culture class's name and tag above a grid of founders. Tapping a
 * founder opens WebUrlActivity with that founder's name and URL. The constructor builds all child
 * views and the adapter, and setData only updates the texts and replaces the grid's contents.
 */
package com.ys.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ys.user.activity.WebUrlActivity;
import com.ys.user.adapter.CultureFounderAdapter;
import com.ys.user.entity.EXPEnterpriseCultureClass;
import com.ys.user.entity.EXPFounder;

import core.util.CommonUtil;
import core.windget.ExGridView;

import io.dcloud.H54305372.R;

public class CultureFloor1view extends LinearLayout {
    CultureFounderAdapter adapter;

    TextView desc_tv;
    ExGridView gridview;

    TextView title_tv;

    public CultureFloor1view(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 15dp top margin separates this floor from the one above.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, CommonUtil.dip2px(context, 15.0f), 0, 0);
        setLayoutParams(params);
        inflate(context, R.layout.culture_floor1_view, this);
        // The child views are looked up once here; setData relies on these references.
        this.gridview = (ExGridView) findViewById(R.id.gridview);
        this.desc_tv = (TextView) findViewById(R.id.desc_tv);
        this.title_tv = (TextView) findViewById(R.id.title_tv);
        // The click handler opens WebUrlActivity with the founder's name as title and the
        // founder's url as a one-element array.
        this.adapter = new CultureFounderAdapter(context, new CultureFounderAdapter.OnClickListener() {
            public void onClick(EXPFounder item) {
                WebUrlActivity.toActivity(context, item.name, new String[]{item.url}, "true", "false");
            }
        });
        this.gridview.setAdapter(this.adapter);
    }

    public void setData(EXPEnterpriseCultureClass item) {
        this.title_tv.setText(item.className + "");
        this.desc_tv.setText(item.classTag + "");
        // The adapter is cleared before adding, so calling setData again replaces the founders
        // instead of appending to them.
        this.adapter.clear();
        this.adapter.addAll(item.founders);
    }
}
