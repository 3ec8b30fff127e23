/*
 * Shows a grid or list of goods cards, each with a name, a tag line, a main photo and a price
 * prefixed with ¥. setData stores each goods entry as the tag on its row. The row click handler,
 * registered once per holder, reads that tag back and passes it to the listener.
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
import com.ys.user.entity.EXPGoodsList;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

/**
 * 商品列表
 */
public class IndexGoodsFloor1Adapter extends ArrayWapperRecycleAdapter<EXPGoodsList> {


    /**
     * Rows are inflated from the floor-1 goods layout. attachToRoot is false because RecyclerView
     * attaches the view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.index_goods_list_floor1_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder)holder).setData(getItem(position));
    }
    /**
     * This is called with the goods entry bound to the tapped row.
     */
    public interface OnClickListener{
        void onClick(EXPGoodsList goods);
    }
    /**
     * The listener may be null, in which case taps are ignored.
     */
    private OnClickListener listener;
    public IndexGoodsFloor1Adapter(Context context,OnClickListener listener) {
        super(context);
        this.listener=listener;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public MyViewHolder(View itemView) {
            super(itemView);
            // The click handler and setData use the injected view fields, so this call must come
            // first.
            x.view().inject(this, this.itemView);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(listener!=null){

                        // The tag is read at click time, so a recycled holder always reports the
                        // goods entry from its latest setData.
                        listener.onClick((EXPGoodsList) v.getTag());
                    }
                }
            });
        }

        @ViewInject(R.id.name)
        TextView name;
        @ViewInject(R.id.tv_tag)
        TextView tv_tag;
        @ViewInject(R.id.icon)
        AutoLoadImageView icon;
        @ViewInject(R.id.goods_price)
        TextView goods_price;

        public void setData(EXPGoodsList activitiy){
            itemView.setTag(activitiy);
            name.setText(CommonUtil.null2String(activitiy.goods_name));
            tv_tag.setText(CommonUtil.null2String(activitiy.goods_tag));
            // A null mainphoto becomes the text "null" here, because the value is concatenated
            // with "" rather than passed through null2String.
            icon.load(""+activitiy.mainphoto);
            goods_price.setText("¥"+CommonUtil.null2String(activitiy.goods_price));
        }
    }
}
