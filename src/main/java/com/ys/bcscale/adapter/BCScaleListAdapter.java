/*
 * Shows scales found by a Bluetooth scan as a RecyclerView list of BroadData. onCreateViewHolder
 * inflates a row and fills its fields through xUtils injection, and onBindViewHolder passes the
 * position to the holder's setData. setData stores the item as the row's tag so the row click can
 * hand it back through OnClickListener. update merges a scan result into the base adapter's list
 * by device address under the adapter's own lock, replacing rows already shown and appending new
 * ones.
 */
package com.ys.bcscale.adapter;

import aicare.net.cn.iweightlibrary.entity.BroadData;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;

import core.adapter.ArrayWapperRecycleAdapter;

import io.dcloud.H54305372.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class BCScaleListAdapter extends ArrayWapperRecycleAdapter<BroadData> {
    private final OnClickListener listener;
    DecimalFormat df = new DecimalFormat("#.00");
    public static SimpleDateFormat formateDate = new SimpleDateFormat("MM月dd日");
    public static SimpleDateFormat formateTime = new SimpleDateFormat("HH:mm");

    public BCScaleListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolderDefault myViewHolder = (MyViewHolderDefault) holder;
        myViewHolder.setData(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bcscale_list_item, parent, false);
        return new MyViewHolderDefault(mItemView);
    }

    public class MyViewHolderDefault extends RecyclerView.ViewHolder {
        /**
         * Marks a reading that has no signal strength; rows with this value leave the rssi image
         * as it was.
         */
        private static final int NO_RSSI = -1000;
        @ViewInject(R.id.name)
        private TextView tv_name;
        @ViewInject(R.id.flag)
        private TextView flag;
        @ViewInject(R.id.address)
        private TextView address;
        @ViewInject(R.id.rssi)
        private ImageView rssi;

        public MyViewHolderDefault(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set in setData, so a click before the row's first bind does
                    // nothing.
                    if (v.getTag() != null && listener != null) {
                        listener.onClick((BroadData) v.getTag());
                    }
                }
            });
        }

        public void setData(int position) {
            BroadData item = getItem(position);
            itemView.setTag(item);
            String name = item.getName();
            // Every row shows this same fixed label, whatever name the device reports.
            name = "曲线宝体脂秤";

            tv_name.setText(name);
            address.setText(item.getAddress());
            address.setVisibility(View.INVISIBLE);
            flag.setVisibility(View.INVISIBLE);
            if (item.getRssi() != NO_RSSI) {
                // Maps signal strength linearly so that -127 gives level 0 and 20 gives 100. For
                // -60 the result is (67 * 100) / 147, which becomes 45 after the int cast, and
                // that level picks the drawable shown.
                int level = (int) ((item.getRssi() + 127) * 100 / 147);
                rssi.setImageLevel(level);
                rssi.setVisibility(View.VISIBLE);
            }
        }
    }

    public void update(BroadData bean) {
        int changePosition = -1;
        synchronized (this) {
            for (int i = 0; i < getmObjects().size(); i++) {
                // Devices are matched by address. Each matching row is replaced and redrawn, and
                // the item is appended only when no row matched.
                if (getmObjects().get(i).getAddress().equals(bean.getAddress())) {
                    getmObjects().set(i, bean);
                    changePosition = i;
                    notifyItemChanged(i);
                }
            }
            if (changePosition == -1) {
                add(bean);
            }
        }
    }

    public interface OnClickListener {
        public void onClick(BroadData entity);
    }
}
