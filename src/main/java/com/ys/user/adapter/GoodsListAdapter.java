/*
 * Shows a simple product list in a RecyclerView, each row giving the name, tag, rounded image,
 * current price and original price of an EXPGoodsList. Each bind tags the row with its item, and
 * the single click handler built with the holder reads that tag. It passes the tapped item to the
 * OnClickListener when one is set.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.entity.EXPGoodsList;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class GoodsListAdapter extends ArrayWapperRecycleAdapter<EXPGoodsList> {
    /**
     * May be null, in which case taps are ignored.
     */
    private OnClickListener listener;

    public GoodsListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.liveroom_goods_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder mholder = (MyViewHolder) holder;
        final EXPGoodsList goods = getItem(position);
        // Reset on every bind so a recycled holder's click reports its current item.
        mholder.itemView.setTag(goods);
        mholder.name.setText(goods.goods_name + "");
        mholder.tv_tag.setText(goods.goods_tag + "");
        mholder.icon.loadRoundedCorners(goods.mainphoto + "", 12);
        // For goods_price 80 and original_price 100, the row reads ¥80 and ¥100.
        mholder.goods_price.setText("¥" + goods.goods_price);
        mholder.original_price.setText("¥" + goods.original_price);
        // Masking with the inverted flag clears only strike-through and keeps the view's other
        // paint flags.
        mholder.original_price.setPaintFlags(mholder.original_price.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG)); //取消设置的的划线
    }

    /**
     * Child views for one row, filled by xUtils injection in the constructor.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.name)
        TextView name;
        @ViewInject(R.id.tv_tag)
        TextView tv_tag;
        @ViewInject(R.id.icon)
        AutoLoadImageView icon;
        @ViewInject(R.id.goods_price)
        TextView goods_price;
        @ViewInject(R.id.original_price)
        TextView original_price;

        public MyViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final EXPGoodsList goods = (EXPGoodsList) v.getTag();
                    if (listener != null)
                        listener.onClick(goods);
                }
            });
        }
    }

    public interface OnClickListener {
        void onClick(EXPGoodsList goods);
    }
}
