/*
 * Shows a list of goods orders in a RecyclerView, one card per order. Each card shows the order
 * number, the item count and total, the payment method, an HTML-formatted status, and a nested
 * grid of the order's goods. onBindViewHolder fills a recycled MyViewHolder and stores the order
 * as the tag on the row, the grid and each action button. The click handlers set up once in the
 * holder constructor read the order back from those tags and forward it to the OnClickListener.
 * The order's numeric status decides which single action button, if any, is shown.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.entity.EXPGoodsOrderList;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.MyGridview;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;

/**
 * The item type is EXPGoodsOrderList, and getItem(position) comes from ArrayWapperRecycleAdapter.
 */
public class GoodsOrderListAdapter extends ArrayWapperRecycleAdapter<EXPGoodsOrderList> {

    /**
     * This may be null. Every click handler checks it before calling, so a null listener makes
     * clicks do nothing.
     */
    OnClickListener listener;

    private SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd hh:mm");

    public GoodsOrderListAdapter(Context context,OnClickListener listener) {
        super(context);
        this.listener=listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout params of the item root apply.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_order_list_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderr, int position) {
        // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
        MyViewHolder holder=(MyViewHolder)holderr;
        EXPGoodsOrderList order=getItem(position);
        // The holder's listeners are created once and then reused across positions, so they read
        // the current order from these tags instead of capturing it. Each bind must refresh every
        // tag, or a click would report the order that was shown earlier.
        holder.itemView.setTag(order);
        holder.item_gridview.setTag(order);

        holder.btn_cancle.setTag(order);
        holder.btn_delete.setTag(order);
        holder.btn_confirm.setTag(order);
        holder.btn_evaluate.setTag(order);

        // Concatenating with "" turns any value into text, and a null shows as "null".
        holder.order_sn.setText(""+order.order_id);
        // For example, goods_amount 3 and totalPrice 99.5 give "共 3 件商品   合计 ¥99.5 ".
        holder.total_msg.setText(String.format("共 %s 件商品   合计 ¥%s ",""+order.goods_amount,""+order.totalPrice));
        holder.payment_name.setText(String.format("支付方式:%s",""+order.payment_name));
        // Each bind builds a new child adapter from this order's goodItems, so the grid never
        // keeps goods from a previously bound order.
        GoodsOrderChildListAdapter childListAdapter=new GoodsOrderChildListAdapter(getContext());
        childListAdapter.addAll(order.goodItems);
        holder.item_gridview.setAdapter(childListAdapter);
        //字符串中含有html格式
        Spanned sp;
        // The one-argument Html.fromHtml is deprecated from API 24 (N), so newer devices use the
        // flag form with legacy mode, which parses the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sp = Html.fromHtml(order.status_str, Html.FROM_HTML_MODE_LEGACY);
        } else {
            sp = Html.fromHtml(order.status_str);
        }

        holder.status.setText(sp);


        // A recycled holder keeps the visibility from its previous order, so every button is
        // hidden first and at most one is shown again below.
        holder.action_lay.setVisibility(View.GONE);
        holder.btn_cancle.setVisibility(View.GONE);
        holder.btn_confirm.setVisibility(View.GONE);
        holder.btn_delete.setVisibility(View.GONE);
        holder.btn_evaluate.setVisibility(View.GONE);
        // Status 10, 15 or 16 shows cancel, 30 shows confirm, 40 shows evaluate, and 50 or 0 shows
        // delete. Any other status leaves every button hidden.
        if(order.status==10||order.status==15||order.status==16){
            holder.btn_cancle.setVisibility(View.VISIBLE);
        }
        else if(order.status==30){
            holder.btn_confirm.setVisibility(View.VISIBLE);
        }
        else if (order.status==40){
            holder.btn_evaluate.setVisibility(View.VISIBLE);
        }
        else if (order.status==50){
            holder.btn_delete.setVisibility(View.VISIBLE);
        }
        else if(order.status==0){
            holder.btn_delete.setVisibility(View.VISIBLE);
        }

    }
    public  class MyViewHolder extends RecyclerView.ViewHolder{
        public MyViewHolder(View itemView) {
            super(itemView);
            // The listeners below use the @ViewInject fields, so this call has to run before them.
            x.view().inject(this, this.itemView);

            // A tap on the row reads the order from the grid's tag, which onBindViewHolder sets to
            // the same order as the row's own tag.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    EXPGoodsOrderList thumbsup=(EXPGoodsOrderList)item_gridview.getTag();
                    if(listener!=null){
                        listener.onClick(thumbsup);
                    }
                }
            });
            // A tap on any cell in the nested grid reports the whole order, not the tapped goods
            // item. position and id are ignored.
            item_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    EXPGoodsOrderList thumbsup=(EXPGoodsOrderList)item_gridview.getTag();
                    if(listener!=null){
                        listener.onClick(thumbsup);
                    }
                }
            });



            // Each action button reads the order from its own tag, which onBindViewHolder sets on
            // every bind.
            btn_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPGoodsOrderList thumbsup=(EXPGoodsOrderList)v.getTag();
                    if(listener!=null){
                        listener.onCancle(thumbsup);
                    }
                }
            });
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPGoodsOrderList thumbsup=(EXPGoodsOrderList)v.getTag();
                    if(listener!=null){
                        listener.onConfirm(thumbsup);
                    }
                }
            });
            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPGoodsOrderList thumbsup=(EXPGoodsOrderList)v.getTag();
                    if(listener!=null){
                        listener.onDelete(thumbsup);
                    }
                }
            });
            btn_evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPGoodsOrderList thumbsup=(EXPGoodsOrderList)v.getTag();
                    if(listener!=null){
                        listener.onEvaluate(thumbsup);
                    }
                }
            });
        }
        @ViewInject(R.id.order_sn)
        TextView order_sn;
        @ViewInject(R.id.total_msg)
        TextView total_msg;
        @ViewInject(R.id.payment_name)
        TextView payment_name;
        @ViewInject(R.id.item_gridview)
        MyGridview item_gridview;
        @ViewInject(R.id.status)
        TextView status;

        @ViewInject(R.id.action_lay)
        View action_lay;
        @ViewInject(R.id.btn_cancle)
        TextView btn_cancle;
        @ViewInject(R.id.btn_confirm)
        TextView btn_confirm;
        @ViewInject(R.id.btn_delete)
        TextView btn_delete;
        @ViewInject(R.id.btn_evaluate)
        TextView btn_evaluate;
    }
    /**
     * These are the callbacks for the row and its four action buttons. Each one receives the order
     * bound to the view that was tapped.
     */
    public interface OnClickListener{
        void onClick(EXPGoodsOrderList activitiy);
        void onCancle(EXPGoodsOrderList activitiy);
        void onConfirm(EXPGoodsOrderList activitiy);
        void onDelete(EXPGoodsOrderList activitiy);
        void onEvaluate(EXPGoodsOrderList activitiy);
    }
}
