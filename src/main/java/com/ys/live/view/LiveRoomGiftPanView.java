/*
 * Builds a paged gift panel on a BGABanner that x.view().inject binds from the @ViewInject field.
 * setData turns each inner list of gifts into one LiveRoomGiftItemView page, gives every page the
 * same click listener, and hands the pages to the banner.
 */
package com.ys.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.live.entity.EXPLiveRoomGift;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomGiftPanView extends LinearLayout {
    @ViewInject(R.id.banner_main_default)
    BGABanner mBGABanner;
    private List<View> views=new ArrayList<>();


    public LiveRoomGiftPanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.c_view_banner_noauto, this);
        x.view().inject(this);

    }
    public List<View> getViews() {
        return views;
    }

    public void setData(List<List<EXPLiveRoomGift>> data, OnGiftOnClickListner onClickListner) {
        // Empties the previous page list before the field is replaced, so a list obtained earlier
        // from getViews() becomes empty.
        views.clear();
        views = getViews(data,onClickListner);
        mBGABanner.setViews(views);
    }

    private List<View> getViews(List<List<EXPLiveRoomGift>> data, OnGiftOnClickListner onClickListner) {
        List<View> list=new ArrayList<>();
        // Makes one page per inner list, kept in order; an empty outer list gives the banner no
        // pages.
        for (int i=0;i<data.size();i++){
            List<EXPLiveRoomGift> item= data.get(i);
            LiveRoomGiftItemView view = new LiveRoomGiftItemView(getContext(),onClickListner);
            view.setData(item);
            list.add(view);
        }
        return list;
    }

    /**
     * Receives the page the gift was tapped on along with the gift, which lets the caller reach
     * that page, for example its setDSelectedAll.
     */
    public interface OnGiftOnClickListner{
        public void onClick(LiveRoomGiftItemView liveRoomGiftItemView, EXPLiveRoomGift data);
    }

}
