/*
 * Lists order goods in a ListView, showing each item's integral value, an optional invite_integral
 * amount and an adjustable quantity. getView recycles or inflates a row, caches its MyViewHolder
 * in the view tag, then binds the EXPIntegralOrderGoodItem and tags the add and minus buttons with
 * it. Those two buttons are wired once per row in MyViewHolder. They change the tagged item's
 * count directly, redraw the list and report through OnCallBackListener.refreshData.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.store.entity.EXPIntegralOrderGoodItem;

import core.adapter.ArrayWapperAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class MakeIntegralGoodsOrderChildListAdapter extends ArrayWapperAdapter<EXPIntegralOrderGoodItem> {

    private final OnCallBackListener listener;

    public MakeIntegralGoodsOrderChildListAdapter(Context context, OnCallBackListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        MyViewHolder myViewHolder = null;

        if (view == null) {
            view = getInflater().inflate(
                    R.layout.make_integralgoods_order_child_list_items, null);
            myViewHolder = new MyViewHolder(view);
            view.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) view.getTag();
        }

        final EXPIntegralOrderGoodItem data = getItem(position);

        // Only the two buttons carry the item tag. Their handlers read it on each click, so it is
        // reset here for recycled rows.
        myViewHolder.ivGoodsAdd.setTag(data);
        myViewHolder.ivGoodsMinus.setTag(data);
        // goods_name is passed as-is, unlike the concatenated fields, so a null name shows empty
        // text rather than the word null.
        myViewHolder.name.setText(data.goods_name);
        myViewHolder.goods_integral.setText(data.integral+"");
        myViewHolder.invite_integral.setText(data.invite_integral+"");
        // Visibility depends on the parsed value. An invite_integral that parses to 5 shows the
        // jia_tv label and its layout; one parsing to 0 or less hides both with INVISIBLE, which
        // keeps their space in the row.
        if (CommonUtil.null2Int(data.invite_integral)<=0) {
            myViewHolder.jia_tv.setVisibility(View.INVISIBLE);
            myViewHolder.invite_integral_lay.setVisibility(View.INVISIBLE);
        } else {
            myViewHolder.jia_tv.setVisibility(View.VISIBLE);
            myViewHolder.invite_integral_lay.setVisibility(View.VISIBLE);
        }
        myViewHolder.tvGoodsSelectNum.setText("" + data.count);
        myViewHolder.pic.load(data.goodsImage+"");
        // Hidden only at zero or below. The minus handler never lowers a count under 1, so from 1
        // the button stays visible but does nothing.
        if (data.count<=0) {
            myViewHolder.ivGoodsMinus.setVisibility(View.INVISIBLE);
        }else{
            myViewHolder.ivGoodsMinus.setVisibility(View.VISIBLE);
        }
        return view;

    }

    public class MyViewHolder {
        @ViewInject(R.id.pic)
        AutoLoadImageView pic;

        @ViewInject(R.id.name)
        TextView name;

        @ViewInject(R.id.goods_integral)
        TextView goods_integral;

        @ViewInject(R.id.jia_tv)
        TextView jia_tv;

        @ViewInject(R.id.invite_integral)
        TextView invite_integral;

        @ViewInject(R.id.ivGoodsAdd)
        ImageView ivGoodsAdd;

        @ViewInject(R.id.tvGoodsSelectNum)
        TextView tvGoodsSelectNum;

        @ViewInject(R.id.ivGoodsMinus)
        ImageView ivGoodsMinus;

        @ViewInject(R.id.line)
        View line;
        @ViewInject(R.id.invite_integral_lay)
        View invite_integral_lay;

        public MyViewHolder(View view) {
            x.view().inject(this, view);
            ivGoodsAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EXPIntegralOrderGoodItem data = (EXPIntegralOrderGoodItem) view.getTag();
                    // Adds one per tap with no upper limit, then notifies the list and the owner.
                    data.count = (data.count+1);
                    notifyDataSetChanged();
                    if(MakeIntegralGoodsOrderChildListAdapter.this.listener != null)
                    {
                        MakeIntegralGoodsOrderChildListAdapter.this.listener.refreshData();
                    }

                }
            });

            ivGoodsMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EXPIntegralOrderGoodItem data = (EXPIntegralOrderGoodItem) view.getTag();
                    // A count of 2 drops to 1; at 1 the tap changes nothing and refreshData is not
                    // called.
                    if(data.count > 1)
                    {
                        data.count = (data.count-1);
                        notifyDataSetChanged();
                        if(MakeIntegralGoodsOrderChildListAdapter.this.listener != null)
                        {
                            MakeIntegralGoodsOrderChildListAdapter.this.listener.refreshData();
                        }
                    }
                }
            });
        }


    }

    public interface OnCallBackListener{

        void refreshData();

    }
}
