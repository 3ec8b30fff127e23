/*
 * Lists saved search records in a ListView-style adapter, one keyword per row taken from
 * SearchRecord.getName. getView inflates or reuses a row, keeps its holder under a layout-keyed
 * tag, and puts the record itself in the row's plain tag. The holder's click handler reads that
 * plain tag and passes the tapped record to the OnClickListener.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.table.SearchRecord;

import core.adapter.ArrayWapperAdapter;

import io.dcloud.H54305372.R;

public class GoodsHistorySearchListAdapter extends ArrayWapperAdapter<SearchRecord> {
    private OnClickListener listener;

    public GoodsHistorySearchListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Holds only the injected keyword view and the row click handler; the RecyclerView base class
     * supplies the itemView field.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.keyword)
        TextView keyword;

        public MyViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);

            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchRecord searchRecord = (SearchRecord) v.getTag();
                    if (listener != null)
                        listener.onClick(searchRecord);
                }
            });
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.goods_search_history_list_item, parent, false);
            holder = new MyViewHolder(convertView);
            // A keyed tag is used because the plain tag of this view is overwritten with the
            // record on each bind.
            convertView.setTag(R.layout.goods_search_history_list_item, holder);
        } else {
            holder = (MyViewHolder) convertView.getTag(R.layout.goods_search_history_list_item);
        }

        SearchRecord address = getItem(position);

        // Rebound on every call, so a reused row reports its new record when clicked.
        holder.itemView.setTag(address);
        holder.keyword.setText(address.getName());

        return convertView;
    }

    public interface OnClickListener {
        void onClick(SearchRecord searchRecord);
    }
}
