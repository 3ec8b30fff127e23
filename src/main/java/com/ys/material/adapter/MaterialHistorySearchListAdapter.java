/*
 * Backs a list of past search keywords: each row shows a MaterialSearchRecord's name and passes a
 * tap to an OnClickListener. getView inflates a new row and holder only when no convertView is
 * handed in. Otherwise it reuses the holder stored on that view, then rebinds the record.
 */
package com.ys.material.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.table.MaterialSearchRecord;

import core.adapter.ArrayWapperAdapter;

import io.dcloud.H54305372.R;

public class MaterialHistorySearchListAdapter extends ArrayWapperAdapter<MaterialSearchRecord> {

    private OnClickListener listener;

    public MaterialHistorySearchListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.goods_search_history_list_item, parent, false);
            holder = new MyViewHolder(convertView);
            // The holder is kept under a keyed tag, with a layout resource ID as the key as
            // View.setTag(int, Object) requires. The keyed slot is needed because holder.itemView
            // is this same convertView, and its plain tag is overwritten below with the record.
            convertView.setTag(R.layout.goods_search_history_list_item, holder);
        } else {
            holder = (MyViewHolder) convertView.getTag(R.layout.goods_search_history_list_item);
        }
        MaterialSearchRecord item = getItem(position);
        // The click handler reads this plain tag, so it must be refreshed on every call for reused
        // rows to report the right record.
        holder.itemView.setTag(item);
        holder.keyword.setText(item.getName());
        return convertView;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.keyword)
        TextView keyword;

        public MyViewHolder(View v) {
            super(v);
            x.view().inject(this, v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before the first bind the tag is unset, and the listener would get null.
                    MaterialSearchRecord ex = (MaterialSearchRecord) v.getTag();
                    if (listener != null) {
                        listener.onClick(ex);
                    }
                }
            });
        }

    }

    public interface OnClickListener {
        void onClick(MaterialSearchRecord ex);
    }
}
