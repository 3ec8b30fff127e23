/*
 * Shows a shorter redeemable goods card: name, tag line, image, a combined points price and a
 * struck-through original price. setData computes the price text and stores the entry as the row's
 * tag. The click handler, registered in the holder constructor, reads the tag back and passes the
 * entry to the listener.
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
import com.ys.user.entity.EXPIntegralGoodsList;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

/**
 * 兑换商品列表
 */
public class IndexIntegralgoodsFloor2Adapter extends ArrayWapperRecycleAdapter<EXPIntegralGoodsList> {


    /**
     * The floor-2 row is inflated unattached, and RecyclerView adds it to the list.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.index_integralgoods_list_floor2_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder)holder).setData(getItem(position));
    }
    /**
     * This receives the redeemable goods entry bound to the tapped row.
     */
    public interface OnClickListener{
        void onClick(EXPIntegralGoodsList goods);
    }
    /**
     * The listener may be null; each tap checks it first.
     */
    private OnClickListener listener;
    public IndexIntegralgoodsFloor2Adapter(Context context, OnClickListener listener) {
        super(context);
        this.listener=listener;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public MyViewHolder(View itemView) {
            super(itemView);
            // original_price and the other injected fields are used right after this call, so it
            // must run first.
            x.view().inject(this, this.itemView);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(listener!=null){

                        listener.onClick((EXPIntegralGoodsList) v.getTag());
                    }
                }
            });
            // The strike-through paint flag stays on the view across rebinds, so setting it once
            // per holder is enough. The OR keeps the existing flags.
            original_price.setPaintFlags(original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        @ViewInject(R.id.name)
        TextView name;
        @ViewInject(R.id.tv_tag)
        TextView tv_tag;
        @ViewInject(R.id.icon)
        AutoLoadImageView icon;

        @ViewInject(R.id.goods_integral)
        TextView goods_integral;
        @ViewInject(R.id.original_price)
        TextView original_price;

        public void setData(EXPIntegralGoodsList activitiy){
            itemView.setTag(activitiy);
            name.setText(CommonUtil.null2String(activitiy.goods_name));
            tv_tag.setText(CommonUtil.null2String(activitiy.goods_tag));
            icon.load(""+activitiy.goodsimg);
            // The points figure adds invite_integral to goods_integral after CommonUtil.null2Int
            // converts each one.
            int alwayspaynum=CommonUtil.null2Int(activitiy.invite_integral);
            int goodsprice=CommonUtil.null2Int(activitiy.goods_integral);
            String pricestr="";

            // The "+ ¥" cash part appears only for a non-null extra_price above zero. For example,
            // 80 plus 0 points with an extra price printing as 2 gives "80+ ¥2"; a zero extra
            // price gives just "80".
            if(activitiy.extra_price!=null&&activitiy.extra_price.floatValue()>0) {
                pricestr=(goodsprice + alwayspaynum)+"+ ¥" + activitiy.extra_price.toString();
            }else {
                pricestr=""+(goodsprice + alwayspaynum);
            }
            goods_integral.setText(pricestr);

            // store_price is concatenated directly, so a null shows as "¥null".
            original_price.setText("¥"+activitiy.store_price);
        }
    }
}
