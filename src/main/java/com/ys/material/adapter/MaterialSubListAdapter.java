/*
 * Lists material subscription entries as cards, each with a cover sized from the screen width, a
 * title and an add date, and forwards taps to an OnClickListener. The constructor reads the
 * display width once and builds image loader options. Each holder sizes its cover from that width
 * when it is created. Binding tags the row with its EXPMaterialSub, and the click handler passes
 * that item on only when both the item and the listener are set.
 */
package com.ys.material.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.ys.material.entity.EXPMaterialSub;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;

public class MaterialSubListAdapter extends ArrayWapperRecycleAdapter<EXPMaterialSub> {

    private OnClickListener listener;
    /**
     * A single shared formatter is reused for every row instead of creating one per bind.
     */
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd ");
    private final DisplayImageOptions options;
    private final int screenindth;

    public MaterialSubListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        // The width is read in pixels at construction and is not read again, so later size changes
        // do not resize new holders.
        screenindth = displayMetrics.widthPixels;
        // considerExifParams makes the loader apply EXIF orientation when decoding images.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.muzhi.camerasdk.R.drawable.common_loading_pic) // 设置图片下载期间显示的图片
                .showImageOnFail(R.drawable.jpush_notification_icon) // 设置图片加载或解码过程中发生错误显示的图片
                .showImageForEmptyUri(R.drawable.jpush_notification_icon)
                .cacheOnDisk(true)//  设置下载的图片是否缓存在SD卡中
                .cacheInMemory(true)//  设置下载的图片是否缓存在内存中
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int p) {
        EXPMaterialSub item = getItem(p);
        h.itemView.setTag(item);
        MyViewHolder holder = (MyViewHolder) h;
        holder.title.setText(item.title + "");
        holder.liveCover.load(item.cover);
        // The formatter cannot take null, and setting empty text clears a date left over from a
        // recycled row.
        if (item.addTime != null) {
            holder.time_tv.setText(formateDate.format(item.addTime));
        } else {
            holder.time_tv.setText("");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.materialsub_list_item, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        View status_lay;
        TextView status_tv;
        TextView time_tv;
        AutoLoadImageView liveCover;
        TextView title;

        public MyViewHolder(View v) {
            super(v);
            // Views are looked up by ID here instead of being injected. status_tv and status_lay
            // are found but not set during binding.
            title = (TextView) v.findViewById(cn.udesk.R.id.title);
            liveCover = (AutoLoadImageView) v.findViewById(R.id.liveCover);
            time_tv = (TextView) v.findViewById(R.id.time_tv);
            status_tv = (TextView) v.findViewById(R.id.status_tv);
            status_lay = v.findViewById(R.id.status_lay);
            android.view.ViewGroup.LayoutParams layoutParams = liveCover.getLayoutParams();
            // Cover height is width divided by 2.4: a 1080 px wide screen gives 450 px. The params
            // object is changed in place before the view is first laid out, so the new height
            // applies from the first layout.
            layoutParams.height = (int) (screenindth / 2.4);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPMaterialSub ex = (EXPMaterialSub) v.getTag();
                    // The null check covers a tap that arrives before the first bind, while the
                    // tag is still unset.
                    if (ex != null && listener != null) {
                        listener.onClick(ex);
                    }
                }
            });

        }
    }

    public interface OnClickListener {
        public void onClick(EXPMaterialSub ex);
    }
}
