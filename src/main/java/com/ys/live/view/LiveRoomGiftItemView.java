/*
 * Shows one page of the gift panel as a grid. Its adapter reports a tapped gift, and the page
 * passes that gift on to the panel's listener together with itself, so the listener knows which
 * page the gift came from. setDSelectedAll clears the selected flag on this page's gifts.
 */
package com.ys.live.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.lidroid.xutils.xutils.x;
import com.ys.live.adapter.GridGiftAdapter;
import com.ys.live.entity.EXPLiveRoomGift;

import core.windget.ExGridView;

import io.dcloud.H54305372.R;

import java.util.List;

public class LiveRoomGiftItemView extends LinearLayout {
    ExGridView menu;
    private final LiveRoomGiftPanView.OnGiftOnClickListner onGiftOnClickListner;
    GridGiftAdapter adapter;

    public LiveRoomGiftItemView(Context context, LiveRoomGiftPanView.OnGiftOnClickListner onGiftOnClickListner) {
        super(context);
        inflate(context, R.layout.menu_itemview_layout, this);
        x.view().inject(this);
        menu=(ExGridView)findViewById(R.id.menu);

        menu.setFocusable(false);
        this.onGiftOnClickListner=onGiftOnClickListner;
        // The listener sits in a final field and is checked for null on each tap, so a page built
        // without one ignores taps.
        adapter=new GridGiftAdapter(context, new GridGiftAdapter.OnClickListener() {
            @Override
            public void onClick(EXPLiveRoomGift data) {
                if (LiveRoomGiftItemView.this.onGiftOnClickListner !=null){
                    LiveRoomGiftItemView.this.onGiftOnClickListner.onClick(LiveRoomGiftItemView.this,data);
                }
            }
        });
        menu.setAdapter(adapter);
    }

    public void setData(List<EXPLiveRoomGift> data) {
        // Clears the adapter's backing list before adding, so the page shows only the new gifts
        // instead of appending them.
        adapter.getmObjects().clear();
        adapter.addAll(data);
    }
    public void setDSelectedAll() {
        // Only gifts that are currently flagged are reset and redrawn one at a time; the others
        // are left untouched.
        for (EXPLiveRoomGift data:adapter.getmObjects()) {
            if (data.selected){
                data.selected=false;
                adapter.notifyItemChanged(data);
            }
        }
    }
}
