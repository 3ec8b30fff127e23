package com.ys.user.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ys.table.SearchRecord;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;

/**
 * Hot search words in a row; a tap passes the word to the listener.
 */
public class GoodsHotSearchListAdapter extends ArrayWapperRecycleAdapter<SearchRecord> {
    private OnClickListener listener;

    public GoodsHotSearchListAdapter(Activity context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(SearchRecord item);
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
                    listener.onClick((SearchRecord) v.getTag());
                }
            }
        });
        return new RecyclerView.ViewHolder(tv) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchRecord item = getItem(position);
        holder.itemView.setTag(item);
        ((TextView) holder.itemView).setText(CommonUtil.null2String(item.getName()));
    }
}
