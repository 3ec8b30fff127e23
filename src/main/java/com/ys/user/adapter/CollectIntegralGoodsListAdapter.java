/*
 * Displays EXPIntegralGoodsList items in a RecyclerView, each row showing a name, a tag text and
 * an image with rounded corners. onBindViewHolder fills the row and stores the item as its tag.
 * The click listener created in MyViewHolder reads that tag and passes it to the OnClickListener
 * supplied at construction.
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
import com.ys.user.entity.EXPIntegralGoodsList;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class CollectIntegralGoodsListAdapter extends ArrayWapperRecycleAdapter<EXPIntegralGoodsList> {
    private OnClickListener listener;
    public CollectIntegralGoodsListAdapter(Context context,  OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        EXPIntegralGoodsList info = getItem(position);
        // Reset on each bind so a recycled row reports the item it currently shows.
        viewHolder.itemView.setTag(info);
        viewHolder.name.setText("" + info.goods_name);
        viewHolder.tv_tag.setText("" + info.goods_tag);
        // The 4 is the corner rounding passed to loadRoundedCorners; null fields become the text
        // "null" through the "" concatenation.
        viewHolder.icon.loadRoundedCorners("" + info.goodsimg,4);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.introducegoods_list_item, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.tv_tag)
        TextView tv_tag;
        @ViewInject(R.id.name)
        TextView name;
        @ViewInject(cn.udesk.R.id.icon)
        AutoLoadImageView icon;

        public MyViewHolder(View view) {
            super(view);
            // Fills tv_tag, name and icon from the inflated layout. The layout must have those
            // ids, or the fields stay null and binding fails.
            x.view().inject(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPIntegralGoodsList info = (EXPIntegralGoodsList)v.getTag();
                    // The tag is not checked, so a tap on a row that was never bound passes null.
                    if (listener != null) {
                        listener.onClick(info);
                    }
                }
            });
        }
    }
    /**
     * Receives the tapped goods item.
     */
    public interface OnClickListener {
        public void onClick(EXPIntegralGoodsList item);
    }
}
