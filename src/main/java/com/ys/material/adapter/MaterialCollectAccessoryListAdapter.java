/*
 * Shows collected attachments as image tiles, each with a collect count and a download count, and
 * forwards three kinds of tap to an OnClickListener. onBindViewHolder only casts the holder and
 * hands the item to MyViewHolder.setData. setData stores the EXPMaterialAccessory as the tag of
 * the row, the collect area and the download area. The three handlers are attached once in the
 * holder constructor and read the item from the tag of whichever view was tapped, so they stay
 * correct after recycling. Before the first setData those tags are unset, and a tap would pass
 * null to the listener.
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
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class MaterialCollectAccessoryListAdapter extends ArrayWapperRecycleAdapter<EXPMaterialAccessory> {
    private OnClickListener listener;

    public MaterialCollectAccessoryListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int p) {
        MyViewHolder holder = (MyViewHolder) h;
        EXPMaterialAccessory item = getItem(p);
        holder.setData(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.material_collect_accessory_list_item, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(cn.udesk.R.id.image)
        AutoLoadImageView image;
        @ViewInject(R.id.bottom_lay)
        View bottom_lay;
        @ViewInject(R.id.collect_lay)
        View collect_lay;
        @ViewInject(R.id.collect_tv)
        TextView collect_tv;
        @ViewInject(R.id.down_lay)
        View down_lay;
        @ViewInject(R.id.down_count_tv)
        TextView down_count_tv;

        public MyViewHolder(View v) {
            super(v);
            x.view().inject(this, v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPMaterialAccessory ex = (EXPMaterialAccessory) v.getTag();
                    if (listener != null) {
                        listener.onClick(ex);
                    }
                }
            });
            // The download area has its own click listener, so it consumes its own taps; a tap
            // there reaches onDownload and not the row's onClick.
            down_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPMaterialAccessory ex = (EXPMaterialAccessory) v.getTag();
                    if (listener != null) {
                        listener.onDownload(ex);
                    }
                }
            });
            collect_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPMaterialAccessory ex = (EXPMaterialAccessory) v.getTag();
                    if (listener != null) {
                        listener.onCollect(ex);
                    }
                }
            });
            // Tile appearance is set once per holder rather than on each bind, since it does not
            // depend on the item.
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // mutate gives this row's background its own drawable state. Setting alpha to 100 of
            // 255 (about 39% opacity) therefore does not dim other views that share the same
            // drawable resource.
            bottom_lay.getBackground().mutate().setAlpha(100);
            image.setRatio(1);
        }

        /**
         * Must run on every bind, because tagging these three views is how the constructor's
         * handlers find the current item.
         */
        public void setData(EXPMaterialAccessory accessory) {
            collect_lay.setTag(accessory);
            down_lay.setTag(accessory);
            itemView.setTag(accessory);
            // Concatenation turns each count into text, so a null value would show as "null"
            // rather than throw.
            collect_tv.setText(accessory.collect + "");
            down_count_tv.setText(accessory.down_count + "");
            image.load(accessory.url + "");
        }
    }

    public interface OnClickListener {
        void onClick(EXPMaterialAccessory ex);

        void onDownload(EXPMaterialAccessory ex);

        void onCollect(EXPMaterialAccessory ex);
    }
}
