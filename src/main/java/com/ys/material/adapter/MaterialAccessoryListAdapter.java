/*
 * Shows material images in a RecyclerView, each with a bottom bar of download and collect counts,
 * and reports taps to one OnClickListener. Each MyViewHolder injects its views and attaches three
 * click handlers once, then on every bind tags the row, the download area and the collect area
 * with the current item. The handlers read the item from the clicked view's tag rather than from a
 * captured position, so they follow rebinding. The item list itself is held by
 * ArrayWapperRecycleAdapter and read with getItem.
 */
package com.ys.material.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.material.entity.EXPMaterialAccessory;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

/**
 * @Description: 图片列表
 */
public class MaterialAccessoryListAdapter extends ArrayWapperRecycleAdapter<EXPMaterialAccessory> {
    /**
     * May be null; each click handler checks it and then does nothing.
     */
    private OnClickListener listener;
    /**
     * When true, setData hides the bound row's bottom bar; setData only ever hides it, so a holder
     * never shows the bar again after hiding it.
     */
    Boolean hideBottom = false;

    public void setHideBottom(Boolean hideBottom) {
        this.hideBottom = hideBottom;
    }

    /**
     * Callbacks for a tap on the whole row, on the download area and on the collect area, each
     * given the item bound to that row.
     */
    public static interface OnClickListener {
        void onClick(EXPMaterialAccessory accessory);

        void onDownload(EXPMaterialAccessory accessory);

        void onCollect(EXPMaterialAccessory accessory);
    }

    public MaterialAccessoryListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).setData(getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.material_accessory_list_item, parent, false);
        return new MyViewHolder(v);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.image)
        AutoLoadImageView image;

        @ViewInject(R.id.down_count_tv)
        TextView down_count_tv;

        @ViewInject(R.id.collect_tv)
        TextView collect_tv;

        @ViewInject(R.id.down_lay)
        View down_lay;
        @ViewInject(R.id.collect_lay)
        View collect_lay;


        @ViewInject(R.id.bottom_lay)
        View bottom_lay;


        @ViewInject(R.id.collect_img)
        ImageView collect_img;


        public MyViewHolder(View view) {
            super(view);
            // Fills the @ViewInject fields from the inflated view; it must run before the code
            // below uses down_lay, collect_lay, image and bottom_lay.
            x.view().inject(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item comes from the tag set in setData, so a recycled holder reports its
                    // current item without new listeners.
                    EXPMaterialAccessory data = (EXPMaterialAccessory) v.getTag();
                    if (listener != null) {
                        listener.onClick(data);
                    }
                }
            });


            down_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPMaterialAccessory data = (EXPMaterialAccessory) v.getTag();
                    if (listener != null) {
                        listener.onDownload(data);
                    }
                }
            });


            collect_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPMaterialAccessory data = (EXPMaterialAccessory) v.getTag();
                    if (listener != null) {
                        listener.onCollect(data);
                    }
                }
            });
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // mutate gives this row its own drawable state, so the alpha of 160 out of 255 does
            // not change other views sharing the same background.
            bottom_lay.getBackground().mutate().setAlpha(160);
        }


        public void setData(EXPMaterialAccessory data) {
            // Tags are reset on every bind because holders are recycled across positions.
            collect_lay.setTag(data);
            down_lay.setTag(data);
            itemView.setTag(data);

            collect_tv.setText(data.collect + "");
            down_count_tv.setText(data.down_count + "");
            // Appending "" passes the text "null" to load when the url is null.
            image.load(data.url + "");
            if (hideBottom) {
                bottom_lay.setVisibility(View.GONE);
            }
            // Picks the filled or the outline collect icon from the item's collected flag.
            if (CommonUtil.null2Boolean(data.collected)) {
                collect_img.setImageResource(R.drawable.icon_collect_white_fill);
            } else {
                collect_img.setImageResource(R.drawable.icon_collect_white);
            }
        }
    }
}
