/*
 * Lists a live room's goods with price, sales progress, stock state, an optional countdown and a
 * marker for the item being explained. A Handler started in the constructor ticks every invl
 * milliseconds and decrements remaining_second on the items in the list. The tick reposts itself
 * until onDestroy is called, so the owner must call onDestroy when done. Rows are bound from the
 * same entity objects the tick changes, and the buy button reports its item to the listener.
 */
package com.ys.live.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.common.util.DensityUtil;
import com.tencent.qcloud.xiaozhibo.entity.EXPGoodsList;
import com.ys.live.view.GoodsTimerView;
import com.ys.view.SaleProgressView;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class LiveRoomGoodsListAdapter extends ArrayWapperRecycleAdapter<EXPGoodsList> {
    private OnClickListener listener;
    Handler mCountDownTimerHandler = new Handler();
    /**
     * Tick period in milliseconds: one second per countdown step.
     */
    private int invl = 1000;
    private Runnable mCountDownTimerRunnable;

    public LiveRoomGoodsListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
        intCountDownTimer();
    }

    /**
     * Must be called by the owner; otherwise the countdown Runnable keeps reposting itself for as
     * long as the Handler's looper runs.
     */
    public void onDestroy(){
        if(mCountDownTimerRunnable != null) {
            mCountDownTimerHandler.removeCallbacks(mCountDownTimerRunnable);
        }
    }

    public interface OnClickListener {
        void onClick(EXPGoodsList object);
    }

    private void intCountDownTimer() {
        mCountDownTimerRunnable =new Runnable() {
            @Override
            public void run() {
                for (EXPGoodsList goods:getmObjects()) {
                    // Counts down only while the value is above 1, so it stops at 1 and never
                    // reaches 0: 3 becomes 2, then 1, then stays 1. Only the entities change; no
                    // notify is issued here.
                    if(goods.remaining_second > 1){
                        goods.remaining_second = goods.remaining_second - 1;
                    }
                }
                mCountDownTimerHandler.postDelayed(mCountDownTimerRunnable, invl);
            }
        };
        mCountDownTimerHandler.postDelayed(mCountDownTimerRunnable, invl);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        EXPGoodsList goods = getItem(position);
        myHolder.itemView.setTag(goods);
        myHolder.btn_buy.setTag(goods);
        myHolder.name.setText("" + goods.goods_name);
        myHolder.icon.loadRoundedCorners("" + goods.mainphoto, DensityUtil.dip2px(8), 1.0f);
        myHolder.goods_price.setText("¥" + goods.goods_price);
        // Total is stock plus sold and current is sold, e.g. inventory 30 and salenum 70 give 70
        // of 100.
        myHolder.saleProgressView.setTotalAndCurrentCount(goods.goods_inventory + goods.goods_salenum, goods.goods_salenum, false);

        // Zero or negative stock shows the sold-out overlay at alpha 175 of 255. mutate() gives
        // this view its own drawable state, so the alpha does not reach other views sharing the
        // drawable.
        if(goods.goods_inventory <=0){
            myHolder.empty_view.setVisibility(View.VISIBLE);
            myHolder.empty_view.getBackground().mutate().setAlpha(175);//0~255透明度值
        }else{
            myHolder.empty_view.setVisibility(View.INVISIBLE);
        }

        // The timer gets the item in both branches and only its visibility depends on a positive
        // remaining_second, so a countdown held at 1 stays visible.
        if(goods.remaining_second > 0){
            myHolder.timerView.setData(goods);
            myHolder.timerView.setVisibility(View.VISIBLE);
        }else{
            myHolder.timerView.setData(goods);
            myHolder.timerView.setVisibility(View.INVISIBLE);
        }

        if(goods.explain){
            myHolder.explain_view.setVisibility(View.VISIBLE);
        }else{
            myHolder.explain_view.setVisibility(View.INVISIBLE);
        }

        myHolder.top_view.setBackgroundResource(R.drawable.goods_toptv_bg_gray);
        // The rank badge shows the 1-based position, e.g. position 0 shows "1".
        myHolder.top_tv.setText("" + (position +1));
        myHolder.top_view.getBackground().mutate().setAlpha(175);//0~255透明度值

        // Out-of-stock items get a disabled button with the sold-out text and a hidden progress
        // bar; in-stock items restore all three, since holders are reused.
        if(goods.goods_inventory <= 0){
            myHolder.btn_buy.setEnabled(false);
            myHolder.saleProgressView.setVisibility(View.INVISIBLE);
            myHolder.btn_buy.setText("已抢光");
        }else{
            myHolder.btn_buy.setEnabled(true);
            myHolder.btn_buy.setText("马上抢");
            myHolder.saleProgressView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.liveroom_goods_list_item, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        AutoLoadImageView icon;
        TextView name, tv_tag;
        TextView goods_price;
        SaleProgressView saleProgressView;
        View empty_view;
        GoodsTimerView timerView;
        Button btn_buy;
        View explain_view;
        TextView top_tv;
        View top_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(cn.udesk.R.id.icon);
            name = itemView.findViewById(R.id.name);
            tv_tag = itemView.findViewById(R.id.tv_tag);
            goods_price = itemView.findViewById(R.id.goods_price);
            saleProgressView = itemView.findViewById(R.id.spv);
            empty_view = itemView.findViewById(R.id.empty_view);
            timerView = itemView.findViewById(R.id.timerView);
            btn_buy = itemView.findViewById(R.id.btn_buy);
            explain_view = itemView.findViewById(R.id.explain_view);
            top_tv = itemView.findViewById(R.id.top_tv);
            top_view = itemView.findViewById(R.id.top_view);

            btn_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPGoodsList obj = (EXPGoodsList) v.getTag();
                    // Only the buy button is clickable here, and it passes the item bound to it to
                    // the listener if one is set.
                    if (listener != null) {
                        listener.onClick(obj);
                    }
                }
            });
        }
    }
}
