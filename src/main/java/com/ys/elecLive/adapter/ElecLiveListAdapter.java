/*
 * Binds ElecLiveList entries to list rows showing a title, a cover image, a date and a coloured
 * status badge. onBindViewHolder stores each entry as the row's tag. The click listener, set up
 * once in MyViewHolder, reads that tag back so a recycled row reports the entry it currently
 * shows. The badge style is picked from three fixed status labels.
 */
package com.ys.elecLive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.ys.elecLive.entity.ElecLiveList;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;

public class ElecLiveListAdapter extends ArrayWapperRecycleAdapter<ElecLiveList> {
    private final DisplayImageOptions options;
    private final int screenindth;
    /**
     * Produces year-month-day with a trailing space, and is shared by all rows.
     */
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd ");
    private OnClickListener listener;
    public ElecLiveListAdapter(Context context,OnClickListener listener) {
        super(context);
        this.listener = listener;
        screenindth = context.getResources().getDisplayMetrics().widthPixels;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.muzhi.camerasdk.R.drawable.common_loading_pic)
                .showImageOnFail(R.drawable.jpush_notification_icon)
                .showImageForEmptyUri(R.drawable.jpush_notification_icon).cacheOnDisk(true)
                .cacheInMemory(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ElecLiveList bean = getItem(position);
        // The tag is what MyViewHolder's click listener reads, so it must be refreshed on every
        // bind.
        holder.itemView.setTag(bean);
        MyViewHolder myViewHolder = (MyViewHolder)holder;
        // Appending an empty string turns a null title into the text "null" instead of throwing.
        myViewHolder.title.setText(bean.title + "");
        myViewHolder.liveCover.load(bean.liveCover);
        // With a null liveTime the date text is left as it was, so a recycled row keeps the date
        // it showed before.
        if(bean.liveTime != null ){
            myViewHolder.time_tv.setText( formateDate.format(bean.liveTime) );
        }
        // status must be non-null because equals is called on it; a value other than the three
        // labels leaves the badge as the recycled row had it.
        if(bean.status.equals("直播")){
            myViewHolder.status_lay.setBackgroundResource(R.drawable.eleclive_index_status_yellow_btn);
            myViewHolder.status_tv.setText( "直播");
            myViewHolder.status_tv.setTextColor( this.getContext().getResources().getColor(com.muzhi.camerasdk.R.color.white) );
        }else if(bean.status.equals("预告")){
            myViewHolder.status_lay.setBackgroundResource(R.drawable.eleclive_index_status_blue_btn);
            myViewHolder.status_tv.setText("预告");
            myViewHolder.status_tv.setTextColor( Color.WHITE);
        }else if(bean.status.equals("回顾")){
            myViewHolder.status_lay.setBackgroundResource(R.drawable.eleclive_index_status_gray_btn);
            myViewHolder.status_tv.setText("回顾");
            myViewHolder.status_tv.setTextColor( Color.parseColor("#AAAAAA"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.eleclive_eleclive_list_item, parent, false);
        // Every row uses the same layout; the view type is not consulted.
        return new MyViewHolder( view );
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        AutoLoadImageView liveCover;
        TextView title,time_tv, status_tv;
        View status_lay;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(cn.udesk.R.id.title);
            liveCover = (AutoLoadImageView) itemView.findViewById(R.id.liveCover);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);
            status_tv = (TextView) itemView.findViewById(R.id.status_tv);
            status_lay = itemView.findViewById(R.id.status_lay);
            liveCover.setRatio(0.6f);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row that has never been bound has no tag, so the click is ignored; a null
                    // listener is also ignored.
                    ElecLiveList e = (ElecLiveList) v.getTag();
                    if(e != null){
                        if(listener != null){
                            listener.onClick(e);
                        }
                    }
                }
            });

        }
    }

    /**
     * Receives the entry of the tapped row.
     */
    public interface OnClickListener{
        void onClick(ElecLiveList data);

    }
}
