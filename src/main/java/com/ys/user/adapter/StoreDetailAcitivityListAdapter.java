/*
 * Binds activity entries into list rows on a store detail screen. getView inflates a row or reuses
 * one, keeps a MyViewHolder under a tag keyed by the row layout, and puts the current item on the
 * row's unkeyed tag. A row click reads that unkeyed tag back and hands the item to the
 * OnClickListener given at construction; when that listener is null, clicks do nothing. Each row
 * shows the title, a type label chosen by whether the entry has a store id, the sign-up deadline
 * and a main photo.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.entity.EXPActivitiyList;

import core.adapter.ArrayWapperAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class StoreDetailAcitivityListAdapter extends ArrayWapperAdapter<EXPActivitiyList> {

    private OnClickListener listener;

    public StoreDetailAcitivityListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.store_detail_activity_list_item, parent, false);
            holder = new MyViewHolder(convertView);
            // The holder goes under a keyed tag so the unkeyed tag stays free for the bound item.
            // Both tags live on the same view, because holder.itemView is this convertView.
            convertView.setTag(R.layout.store_detail_activity_list_item, holder);
        } else {
            holder = (MyViewHolder) convertView.getTag(R.layout.store_detail_activity_list_item);
        }

        EXPActivitiyList item = getItem(position);
        // This tag is set on every call, so a recycled row reports the item it currently shows
        // when clicked, not the item it was first built for.
        holder.itemView.setTag(item);

        holder.name.setText(CommonUtil.null2String(item.title));
        // A null or empty store_id picks the first label text and background color. Any non-empty
        // id, such as "12", picks the second pair.
        if (CommonUtil.isNullOrEmpty(item.store_id)) {
            holder.type_tv.setText("官方活动");
            holder.type_tv.setBackgroundColor(Color.parseColor("#ff9900"));
        } else {
            holder.type_tv.setText("门店活动");
            holder.type_tv.setBackgroundColor(Color.parseColor("#ff00b8"));
        }
        holder.deadline.setText(String.format("报名截止时间：%s", CommonUtil.null2String(item.deadline)));

        holder.icon.load("" + item.mainPhoto);
        return convertView;
    }

    public class MyViewHolder {
        @ViewInject(R.id.name)
        TextView name;
        @ViewInject(R.id.type_tv)
        TextView type_tv;
        @ViewInject(R.id.deadline)
        TextView deadline;

        @ViewInject(cn.udesk.R.id.icon)
        AutoLoadImageView icon;

        View itemView;

        public MyViewHolder(View itemView) {
            this.itemView = itemView;
            // This fills the annotated fields from itemView, so it must run before getView touches
            // name, type_tv, deadline or icon.
            x.view().inject(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StoreDetailAcitivityListAdapter.this.listener != null) {
                        StoreDetailAcitivityListAdapter.this.listener.onClick((EXPActivitiyList) v.getTag());
                    }
                }
            });
        }
    }


    public interface OnClickListener {
        void onClick(EXPActivitiyList srvItem);
    }

}
