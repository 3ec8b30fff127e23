/*
 * Shows product cards in a RecyclerView grid. Each bind fills the name, tag, rounded image,
 * current price, discount texts and sales count from an EXPGoodsList. It then uses has_disc to
 * pick what the struck-out price field shows. The bound item is stored as the row's tag, and the
 * single click handler made per holder reads it back, so taps report the item currently on screen
 * to the OnClickListener.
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
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class GoodsGridListAdapter extends ArrayWapperRecycleAdapter<EXPGoodsList> {
    /**
     * Optional; taps are dropped when it is null.
     */
    private OnClickListener listener;

    public GoodsGridListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_grid_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder mholder = (MyViewHolder) holder;
        final EXPGoodsList goods = getItem(position);
        // Set on every bind because holders are recycled and the click handler looks up the item
        // through this tag.
        mholder.itemView.setTag(goods);
        mholder.name.setText(goods.goods_name + "");
        mholder.tv_tag.setText(goods.goods_tag + "");
        mholder.icon.loadRoundedCorners(goods.mainphoto + "", 12);
        mholder.goods_price.setText("¥" + goods.goods_price);
        mholder.dis_amount_str.setText(goods.dis_amount_str);
        mholder.dis_percent_str.setText(goods.dis_percent_str);
        // Joins the sales count and unit after the label; for example, a count of 12 and unit pcs
        // give 销量：12pcs.
        mholder.goods_salenum.setText(String.format("销量：%s%s", goods.goods_salenum + "", CommonUtil.null2String(goods.goods_unit)));
        // Without a discount the field shows original_price and the rights icon is hidden but
        // keeps its space; for goods_price 80 and original_price 100 the card reads ¥80 beside a
        // struck-out ¥100.
        if (!goods.has_disc) {
            mholder.original_price.setText("¥" + goods.original_price);
            mholder.disc_rights_icon.setVisibility(View.INVISIBLE);
            mholder.original_price.setPaintFlags(mholder.original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);  //设置中划线
        } else {
            // With a discount the same field shows goods_disc_price and the rights icon is loaded
            // and shown; both branches set visibility, so a recycled card never keeps the icon
            // state of its previous item.
            mholder.original_price.setText("¥" + goods.goods_disc_price);
            mholder.disc_rights_icon.load(goods.disc_rights_icon);
            mholder.disc_rights_icon.setVisibility(View.VISIBLE);
            mholder.original_price.setPaintFlags(mholder.original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
        }
    }

    /**
     * Caches the card's child views, injected once per created view.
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
        @ViewInject(R.id.dis_amount_str)
        TextView dis_amount_str;
        @ViewInject(R.id.dis_percent_str)
        TextView dis_percent_str;
        @ViewInject(R.id.goods_salenum)
        TextView goods_salenum;
        @ViewInject(R.id.disc_rights_icon)
        AutoLoadImageView disc_rights_icon;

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
