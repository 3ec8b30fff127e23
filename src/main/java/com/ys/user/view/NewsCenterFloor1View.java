/*
 * One news-center section made of a heading, a tag line, a grid of articles and a more link. The
 * constructor builds the grid adapter with three blank placeholder items and wires both the
 * article clicks and the more click. setData replaces the placeholders with the section's real
 * news and binds the adapter to the grid. The more link opens NewsBigPicListActivity for the
 * section's class.
 */
package com.ys.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.activity.NewsBigPicListActivity;
import com.ys.user.activity.NewsCenterDetailActivity;
import com.ys.user.adapter.NewsCenterFloor1Adapter;
import com.ys.user.entity.EXPNews;
import com.ys.user.entity.EXPNewsFloor;

import core.windget.ExGridView;

import io.dcloud.H54305372.R;

public class NewsCenterFloor1View extends RelativeLayout {

    @ViewInject(R.id.gridview)
    ExGridView gridview;
    @ViewInject(R.id.className)
    TextView className;
    @ViewInject(R.id.classTag)
    TextView classTag;
    @ViewInject(R.id.more_tv)
    TextView more_tv;
    NewsCenterFloor1Adapter adapter;
    public NewsCenterFloor1View(Context context) {
        this(context,null);
    }

    public NewsCenterFloor1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.news_center_floor1_view, this);
        x.view().inject(this);
        adapter = new NewsCenterFloor1Adapter(context, new NewsCenterFloor1Adapter.OnClickListener() {
            @Override
            public void onClick(EXPNews data) {
                NewsCenterDetailActivity.toActivity(getContext(),data);
            }
        });
        // Three empty entries stand in until setData runs. They are not bound to the grid here,
        // because setAdapter is only called in setData.
        adapter.add(new EXPNews());
        adapter.add(new EXPNews());
        adapter.add(new EXPNews());
        more_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(floor!=null){
                    NewsBigPicListActivity.toActivity(context,floor.classId,floor.className);
                }
            }
        });
    }
    private EXPNewsFloor floor;
    public void setData(EXPNewsFloor floor) {
        this.floor = floor;
        // A null section or news list leaves the labels and placeholders untouched, but the
        // section is still stored for the more link.
        if(floor==null||floor.news==null){
            return;
        }
        className.setText(""+floor.className);
        classTag.setText(""+floor.classTag);
        // The adapter and the grid's existing children are both cleared before refilling, so
        // repeated calls do not stack items.
        adapter.clear();
        gridview.removeAllViews();
        adapter.addAll(floor.news);
        gridview.setAdapter(adapter);

    }
}
