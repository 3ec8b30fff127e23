/*
 * Hosts a non-focusable grid of menu entries: the constructor builds a GridMenuAdapter around the
 * given click listener and sets the column count, and setData swaps the adapter's entries for a
 * new list.
 */
package com.ys.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.adapter.GridMenuAdapter;
import com.ys.entity.GridMenu;

import core.windget.ExGridView;

import io.dcloud.H54305372.R;

import java.util.List;

public class MenuItemView extends LinearLayout {
    @ViewInject(R.id.menu)
    ExGridView menu;
    private GridMenuAdapter adapter;
    GridMenuAdapter.OnClickListener onItemClickListener;
    public MenuItemView(Context context, int columnCount, GridMenuAdapter.OnClickListener onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
        inflate(context, R.layout.menu_itemview_layout, this);
        x.view().inject(this);
        menu.setFocusable(false);
        // The two 20 values are passed to the adapter unchanged.
        adapter = new GridMenuAdapter(context, 20, 20, onItemClickListener);
        menu.setAdapter(adapter);
        menu.setColumnCount(columnCount);

    }
    public void setData(List<GridMenu> gridMenus){
        // Clearing first keeps repeated setData calls from piling entries on top of each other.
        adapter.clear();
        adapter.addAll(gridMenus);

    }
}
