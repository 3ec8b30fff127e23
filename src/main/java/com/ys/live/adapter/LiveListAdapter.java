/*
 * Lists live rooms in a RecyclerView with one row per room, showing the title, cover image, begin
 * time and a status badge. The badge's background and text colour are chosen by matching
 * room_status against fixed labels, and any other value gets a blue fallback. Row taps pass the
 * bound room, stored as the row tag, to the listener.
 */
package com.ys.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.ys.live.entity.EXPLiveRoom;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;

public class LiveListAdapter extends ArrayWapperRecycleAdapter<EXPLiveRoom> {
    /**
     * Screen width in pixels, read once when the adapter is built.
     */
    private final int screenindth;

    /**
     * Image options with a loading placeholder and one fallback image for both failed loads and
     * empty URIs, with disk and memory caching and EXIF orientation taken into account.
     */
    private final DisplayImageOptions options;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd ");
    private OnClickListener listener;

    public LiveListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener=listener;
        screenindth =context.getResources().getDisplayMetrics().widthPixels;
        //初始化  图片加载类
        options=new DisplayImageOptions.Builder()
                .showImageOnLoading(com.muzhi.camerasdk.R.drawable.common_loading_pic)
                .showImageOnFail(io.dcloud.H54305372.R.drawable.jpush_notification_icon)
                .showImageForEmptyUri(io.dcloud.H54305372.R.drawable.jpush_notification_icon)
                .cacheOnDisk(true) //开启硬盘缓存
                .cacheInMemory(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }


    public interface OnClickListener{
        void onClick(EXPLiveRoom object);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EXPLiveRoom object = getItem(position);
        holder.itemView.setTag(object);

        MyViewHolder myHolder=(MyViewHolder) holder;
        // A null title shows as the text "null" because of the "" concatenation.
        myHolder.title.setText(""+object.title);
        myHolder.liveCover.load(object.live_image);
        // begin_time is displayed as the raw string from the entity.
        myHolder.time_tv.setText(object.begin_time);
        // The live and paused labels share the yellow badge with white text. The replay and ended
        // labels share the gray badge with #AAAAAA text. The waiting label and any unmatched
        // status get the blue badge with opaque white 0xffffffff. Every branch sets both the
        // background and the colour, so a recycled row never keeps the previous room's look.
        if("直播中".equals(object.room_status)){
            myHolder.status_lay.setBackgroundResource(io.dcloud.H54305372.R.drawable.eleclive_index_status_yellow_btn);
            myHolder.status_tv.setText(object.room_status);
            myHolder.status_tv.setTextColor(getContext().getResources().getColor(com.muzhi.camerasdk.R.color.white));
        }else if("待开始".equals(object.room_status)){
            myHolder.status_lay.setBackgroundResource(io.dcloud.H54305372.R.drawable.eleclive_index_status_blue_btn);
            myHolder.status_tv.setText(object.room_status);
            myHolder.status_tv.setTextColor(0xffffffff);
        }else if("直播回顾".equals(object.room_status)){
            myHolder.status_lay.setBackgroundResource(io.dcloud.H54305372.R.drawable.eleclive_index_status_gray_btn);
            myHolder.status_tv.setText(object.room_status);
            myHolder.status_tv.setTextColor(Color.parseColor("#AAAAAA"));
        }else if("直播结束".equals(object.room_status)){
            myHolder.status_lay.setBackgroundResource(io.dcloud.H54305372.R.drawable.eleclive_index_status_gray_btn);
            myHolder.status_tv.setText(object.room_status);
            myHolder.status_tv.setTextColor(Color.parseColor("#AAAAAA"));
        }else if("直播暂停".equals(object.room_status)){
            myHolder.status_lay.setBackgroundResource(io.dcloud.H54305372.R.drawable.eleclive_index_status_yellow_btn);
            myHolder.status_tv.setText(object.room_status);
            myHolder.status_tv.setTextColor(getContext().getResources().getColor(com.muzhi.camerasdk.R.color.white));
        }else{
            myHolder.status_lay.setBackgroundResource(R.drawable.eleclive_index_status_blue_btn);
            myHolder.status_tv.setText(object.room_status);
            myHolder.status_tv.setTextColor(0xffffffff);
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.eleclive_eleclive_list_item,parent,false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        AutoLoadImageView liveCover;
        TextView time_tv;
        TextView status_tv;
        View status_lay;

        public MyViewHolder(View itemView) {
            super(itemView);
            title=itemView.findViewById(cn.udesk.R.id.title);
            liveCover=itemView.findViewById(R.id.liveCover);
            time_tv=itemView.findViewById(R.id.time_tv);
            status_tv=itemView.findViewById(R.id.status_tv);
            status_lay=itemView.findViewById(R.id.status_lay);
            liveCover.setRatio(0.6f);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPLiveRoom obj= (EXPLiveRoom) v.getTag();
                    // A row without a tag, or with no listener set, ignores the tap.
                    if(obj != null && listener != null){
                        listener.onClick(obj);
                    }
                }
            });
        }
    }
}
