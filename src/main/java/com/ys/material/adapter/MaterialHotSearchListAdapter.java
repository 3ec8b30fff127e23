package com.ys.material.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ys.table.MaterialSearchRecord;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;

/**
 * Hot search words in a row; a tap passes the word to the listener.
 */
public class MaterialHotSearchListAdapter extends ArrayWapperRecycleAdapter<MaterialSearchRecord> {
    private OnClickListener listener;

    public MaterialHotSearchListAdapter(Activity context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(MaterialSearchRecord item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        int p = CommonUtil.dip2px(parent.getContext(), 8);
        tv.setPadding(p, p, p, p);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick((MaterialSearchRecord) v.getTag());
                }
            }
        });
        return new RecyclerView.ViewHolder(tv) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MaterialSearchRecord item = getItem(position);
        holder.itemView.setTag(item);
        ((TextView) holder.itemView).setText(CommonUtil.null2String(item.getName()));
    }
}
