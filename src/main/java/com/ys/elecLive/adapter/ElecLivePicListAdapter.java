/*
 * Shows each photo as a center-cropped image view built in code. Each view gets one click listener
 * when it is created, and binding stores the current item in the view's tag. A tap therefore
 * reports whichever item the view last showed, together with this adapter.
 */
package com.ys.elecLive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.view.ViewGroup;

import com.ys.entity.ExportAccessory;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadImageView;

/**
 * The photos of an e-live post; a tap passes this adapter and the photo to the listener.
 */
public class ElecLivePicListAdapter extends ArrayWapperRecycleAdapter<ExportAccessory> {
    private OnClickListener listener;

    public ElecLivePicListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(ElecLivePicListAdapter adapter, ExportAccessory accessory);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AutoLoadImageView image = new AutoLoadImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the item from the tag instead of capturing it, because recycled views
                    // are bound to other positions later. With a null listener, taps do nothing.
                    listener.onClick(ElecLivePicListAdapter.this, (ExportAccessory) v.getTag());
                }
            }
        });
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExportAccessory item = getItem(position);
        // The tag is replaced on every bind, so it always matches the thumbnail this view is
        // loading.
        holder.itemView.setTag(item);
        ((AutoLoadImageView) holder.itemView).load(item.thumbnail);
    }
}
