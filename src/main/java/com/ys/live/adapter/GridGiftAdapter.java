/*
 * Lists live-room gifts in a RecyclerView with single selection. Each row shows the gift's name,
 * its integral price and its icon, and the row background follows the item's selected flag. A tap
 * reports the gift to the listener, clears the flag on every other selected gift and sets it on
 * the tapped one, rebinding each changed row.
 */
package com.ys.live.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ys.live.entity.EXPLiveRoomGift;
import com.zxg.common.R;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadImageView;

public class GridGiftAdapter extends ArrayWapperRecycleAdapter<EXPLiveRoomGift> {
    private OnClickListener listener;
    /**
     * Saturation 0 yields a grayscale filter; the saturation 1 used for the next filter leaves
     * colours unchanged.
     */
    private ColorMatrixColorFilter grayFilter;
    private ColorMatrixColorFilter filter;
    public GridGiftAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
        ColorMatrix grayMartix = new ColorMatrix();
        grayMartix.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(grayMartix);

        ColorMatrix filterMartix = new ColorMatrix();
        filterMartix.setSaturation(1);
        filter = new ColorMatrixColorFilter(filterMartix);
    }

    public interface OnClickListener{
        void onClick(EXPLiveRoomGift object);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EXPLiveRoomGift object = getItem(position);
        // The bound item is stored as the row's tag, which the click handler reads to know which
        // gift was tapped.
        holder.itemView.setTag(object);

        MyViewHolder myHolder=(MyViewHolder) holder;
        // Concatenating with "" shows a null name as the text "null" instead of failing.
        myHolder.gift_name.setText(""+object.gift_name);
        myHolder.gift_integral.setText(String.format("%s 积分","" + object.gift_integral));
        myHolder.icon.load(object.icon);
        // Selected rows get dark grey and all others a transparent background, so recycled rows
        // never keep a stale highlight.
        if(object.selected){
            holder.itemView.setBackgroundColor(getContext().getResources().getColor(R.color.darkgrey));
        }else{
            holder.itemView.setBackgroundColor(getContext().getResources().getColor(cn.udesk.R.color.transparent));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(io.dcloud.H54305372.R.layout.live_room_gift_item,parent,false);
        return new MyViewHolder(v);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView gift_name;
        TextView gift_integral;
        AutoLoadImageView icon;

        public MyViewHolder(View itemView) {
            super(itemView);
            gift_name =itemView.findViewById(io.dcloud.H54305372.R.id.gift_name);
            gift_integral =itemView.findViewById(io.dcloud.H54305372.R.id.gift_integral);
            icon =itemView.findViewById(cn.udesk.R.id.icon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPLiveRoomGift obj= (EXPLiveRoomGift) v.getTag();
                    // Selection only changes when a listener is present, and the listener sees the
                    // gift before the flags are updated.
                    if(obj != null && listener != null){
                        listener.onClick(obj);
                        // Scans the whole list so that at most one gift stays selected, e.g.
                        // tapping B while A is selected clears and rebinds A, then marks and
                        // rebinds B.
                        for (EXPLiveRoomGift goods : getmObjects()) {
                            if(goods.selected){
                                goods.selected = false;
                                notifyItemChanged(goods);
                            }
                        }
                        obj.selected = true;
                        notifyItemChanged(obj);
                    }
                }
            });
        }

    }


}
