package com.ys.material.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eowise.recyclerview.stickyheaders.StickyHeadersAdapter;
import com.ys.material.entity.EXPMaterialList;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Sticky header that shows each item's add date as yyyy-MM-dd. Only the first position in the list
 * with a given date shows its text.
 */
public class BigramHeaderAdapter implements StickyHeadersAdapter<BigramHeaderAdapter.ViewHolder> {

    /**
     * Maps a formatted date to the first position in the list with it. An entry is recomputed each
     * time a position with that date is bound.
     */
    private Map<String, Integer> pointer = new HashMap<String, Integer>();
    private final MaterialGridListAdapter adapter;
    SimpleDateFormat date_formate = new SimpleDateFormat("yyyy-MM-dd");
    private Context mContext;

    public BigramHeaderAdapter(Activity context, MaterialGridListAdapter adapter) {
        this.mContext = context;
        this.adapter = adapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_goods_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EXPMaterialList data = adapter.getItem(position);
        String h1 = date_formate.format(data.addTime);
        holder.tvGoodsItemTitle.setText(h1);
        pointer.remove(h1);
        for (int i = 0; i < position; i++) {
            if (h1.equals(date_formate.format(adapter.getItem(i).addTime))) {
                pointer.put(h1, i);
                break;
            }
        }
        if (pointer.get(h1) == null) {
            pointer.put(h1, position);
            holder.tvGoodsItemTitle.setVisibility(View.VISIBLE);
        } else if (pointer.get(h1) == position) {
            holder.tvGoodsItemTitle.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the header's height, so items stay aligned.
            holder.tvGoodsItemTitle.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Every position is its own header id, so each item gets its own header view.
        return position;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvGoodsItemTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            tvGoodsItemTitle = (TextView) itemView.findViewById(R.id.tvGoodsItemTitle);
        }
    }
}
