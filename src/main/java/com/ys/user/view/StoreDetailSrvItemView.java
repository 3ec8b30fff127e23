/*
 * Shows a store's service items in a grid. Tapping an item opens its description URL in a web
 * screen titled with the item's name. Until setData runs, the grid holds a single blank item.
 * setData clears that item and puts the given list in its place.
 */
package com.ys.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.activity.WebUrlActivity;
import com.ys.user.adapter.StoreDetailSrvItemListAdapter;
import com.ys.user.entity.EXPStoreSrvItem;

import core.windget.ExGridView;

import io.dcloud.H54305372.R;

import java.util.List;

public class StoreDetailSrvItemView extends RelativeLayout {
    public int currentPage = 1;
    @ViewInject(cn.udesk.R.id.title)
    TextView title;
    @ViewInject(R.id.gridview)
    ExGridView gridview;
    StoreDetailSrvItemListAdapter adapter;

    public StoreDetailSrvItemView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.store_detail_srvitem_view, this);
        if (isInEditMode()) {
            return;
        }
        x.view().inject(this);
        adapter = new StoreDetailSrvItemListAdapter(context, new StoreDetailSrvItemListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPStoreSrvItem item) {
                // The description URL goes in as a one-element array, followed by two string
                // flags.
                WebUrlActivity.toActivity(context, item.name, new String[]{item.dscUrl}, "true", "false");
            }
        });
        // The blank entity gives the grid one cell before data arrives; the clear in setData
        // removes it.
        adapter.add(new EXPStoreSrvItem());
        gridview.setAdapter(adapter);
    }

    public void setData(List<EXPStoreSrvItem> infos) {
        adapter.clear();
        adapter.addAll(infos);
    }

}
