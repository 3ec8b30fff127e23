/*
 * RecyclerView adapter for the user's coupons. Each row shows the coupon name, the validity range,
 * the face value with its unit, the use range and the usage threshold. A stamp image marks the
 * coupon as expired, used or unusable. A row click passes the item stored in the row's tag to the
 * listener given at construction.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.entity.EXPUserCoupon;

import core.adapter.ArrayWapperRecycleAdapter;

import io.dcloud.H54305372.R;

public class MyCouponListAdapter extends ArrayWapperRecycleAdapter<EXPUserCoupon> {
    /**
     * The item click listener.
     */
    private OnClickListener listener;

    public interface OnClickListener {
        public void onClick(EXPUserCoupon item);
    }

    public MyCouponListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        EXPUserCoupon item = this.getItem(position);
        myHolder.itemView.setTag(item);
        myHolder.coupon_name.setText("" + item.coupon_name);
        // Joins the begin and end times with 至 between them. A null time prints as "null" through
        // %s.
        myHolder.time_str.setText(String.format("%s至%s", item.begin_time, item.end_time));
        myHolder.face_val.setText("" + item.face_val);
        myHolder.unit_str.setText("" + item.unit_str);
        myHolder.use_range.setText("" + item.use_range);
        myHolder.coupon_door.setText("" + item.coupon_door);
        // The checks run in order, so the status text 已过期 takes precedence over 已使用, which takes
        // precedence over use_status -1. Only when none of these match is the stamp hidden.
        // Setting GONE explicitly matters because a recycled holder keeps the visibility from its
        // previous item. item.status must be non-null, since equals is called on it.
        if(item.status.equals("已过期")){
            myHolder.image_status.setVisibility(View.VISIBLE);
            myHolder.image_status.setImageResource(R.drawable.icon_coupon_status_expired);
        }else if(item.status.equals("已使用")){
            myHolder.image_status.setVisibility(View.VISIBLE);
            myHolder.image_status.setImageResource(R.drawable.icon_coupon_status_used);
        }else if(item.use_status==-1){
            myHolder.image_status.setVisibility(View.VISIBLE);
            myHolder.image_status.setImageResource(R.drawable.icon_coupon_status_disable);
        }else{
            myHolder.image_status.setVisibility(View.GONE);
        }
    }

    /**
     * Inflated with attachToRoot false so RecyclerView can attach the row itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R
                .layout.my_coupon_list_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.coupon_name)
        TextView coupon_name;
        @ViewInject(R.id.time_str)
        TextView time_str;
        @ViewInject(R.id.face_val)
        TextView face_val;
        @ViewInject(R.id.unit_str)
        TextView unit_str;
        @ViewInject(R.id.use_range)
        TextView use_range;
        @ViewInject(R.id.coupon_door)
        TextView coupon_door;
        @ViewInject(R.id.image_status)
        ImageView image_status;

        public MyViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);

            // The listener is created once per holder and reads the currently bound coupon from
            // the row's tag, which onBindViewHolder sets on every bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick((EXPUserCoupon) v.getTag());
                    }
                }
            });
        }
    }
}
