/*
 * Lists a store's activities in a grid and opens an activity's detail screen when one is tapped.
 * The constructor inflates the layout and, outside the layout editor, injects the title and grid
 * and attaches the adapter. setData then fills the adapter.
 */
package com.ys.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.activity.ActivityDetailNewActivity;
import com.ys.user.adapter.StoreDetailAcitivityListAdapter;
import com.ys.user.entity.EXPActivitiyList;

import core.windget.ExGridView;

import io.dcloud.H54305372.R;

import java.util.List;

public class StoreDetailActivityView extends RelativeLayout {
    public int currentPage = 1;
    @ViewInject(cn.udesk.R.id.title)
    TextView title;
    @ViewInject(R.id.gridview)
    ExGridView gridview;
    StoreDetailAcitivityListAdapter adapter;

    public StoreDetailActivityView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.store_detail_activity_view, this);
        if (isInEditMode()) {
            return;
        }
        x.view().inject(this);
        adapter = new StoreDetailAcitivityListAdapter(context, new StoreDetailAcitivityListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPActivitiyList doNotice) {
                // The numeric id becomes the detail key by concatenation with an empty string, so
                // 42 is passed as "42".
                ActivityDetailNewActivity.toActivity(context, doNotice.id + "");
            }
        });
        gridview.setAdapter(adapter);
    }

    public void setData(List<EXPActivitiyList> infos) {
        // Clearing first makes each call replace the list rather than append to it.
        adapter.clear();
        adapter.addAll(infos);
    }

}
