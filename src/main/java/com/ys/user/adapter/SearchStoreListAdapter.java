package com.ys.user.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ys.user.entity.EXPStoreList;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;

/**
 * Store search results (name and address); a tap passes the store to the listener.
 */
public class SearchStoreListAdapter extends ArrayWapperRecycleAdapter<EXPStoreList> {
    private OnClickListener listener;

    public SearchStoreListAdapter(Activity context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(EXPStoreList data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        int p = CommonUtil.dip2px(parent.getContext(), 12);
        tv.setPadding(p, p, p, p);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick((EXPStoreList) v.getTag());
                }
            }
        });
        return new RecyclerView.ViewHolder(tv) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EXPStoreList item = getItem(position);
        holder.itemView.setTag(item);
        ((TextView) holder.itemView).setText(CommonUtil.null2String(item.name) + "\n" + CommonUtil.null2String(item.address));
    }
}
