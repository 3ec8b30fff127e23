/*
 * Renders the goods lines of an order being built in a ListView and lets the user change each
 * line's quantity in place. getView reuses or inflates a row, caches its MyViewHolder in the row
 * tag, and binds price, discount badge and quantity from the EXPGoodsOrderItem. The add, minus and
 * quantity controls get their handlers once per row in MyViewHolder. Each handler writes the new
 * count straight into the tagged item, redraws the list with notifyDataSetChanged, then calls
 * OnCallBackListener.refreshData so the owner learns the quantities changed.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.dialog.GoodsOrderSelectNumDialog;
import com.ys.user.entity.EXPGoodsOrderItem;

import core.adapter.ArrayWapperAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class MakeGoodsOrderChildListAdapter extends ArrayWapperAdapter<EXPGoodsOrderItem> {

    /**
     * Notified after every accepted quantity change; may be null.
     */
    private final OnCallBackListener listener;

    public MakeGoodsOrderChildListAdapter(Context context, OnCallBackListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        MyViewHolder myViewHolder = null;

        // A null view means there is no row to recycle, so one is inflated and its holder kept in
        // the tag so later calls skip the view lookups.
        if (view == null) {
            view = getInflater().inflate(
                    R.layout.make_goods_order_child_list_items, null);
            myViewHolder = new MyViewHolder(view);
            view.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) view.getTag();
        }

        final EXPGoodsOrderItem data = getItem(position);

        // The quantity handlers are bound once per row but act on whatever item these tags hold.
        // The tags must be reset on every bind or a recycled row would edit the item it showed
        // earlier.
        myViewHolder.ivGoodsAdd.setTag(data);
        myViewHolder.ivGoodsMinus.setTag(data);
        myViewHolder.tvGoodsSelectNum.setTag(data);
        myViewHolder.name.setText(data.goods_name + "");
        myViewHolder.spec_info.setText(data.spec_info + "");

        //设置商品价格、折扣权益
        myViewHolder.price.setText("¥ " + data.price);
        // Without a discount the regular price shows and the badge is hidden with INVISIBLE, which
        // keeps its space. With a discount the discounted price replaces the regular one and the
        // badge image is loaded.
        if (!data.has_disc) {
            myViewHolder.price.setText("¥ " + data.price);
            myViewHolder.disc_rights_icon.setVisibility(View.INVISIBLE);
        } else {
            myViewHolder.price.setText("¥ " + data.goods_disc_price);
            myViewHolder.disc_rights_icon.load(data.disc_rights_icon);
            myViewHolder.disc_rights_icon.setVisibility(View.VISIBLE);
        }

        myViewHolder.tvGoodsSelectNum.setText("" + data.count);
        myViewHolder.pic.load(data.goodsImage + "");
        // The minus button hides only at zero or below. Its handler refuses to go under 1, so at a
        // count of 1 the button stays visible but a tap does nothing.
        if (data.count <= 0) {
            myViewHolder.ivGoodsMinus.setVisibility(View.INVISIBLE);
        } else {
            myViewHolder.ivGoodsMinus.setVisibility(View.VISIBLE);
        }
        return view;

    }

    public class MyViewHolder {
        @ViewInject(R.id.pic)
        AutoLoadImageView pic;

        @ViewInject(R.id.name)
        TextView name;

        @ViewInject(R.id.spec_info)
        TextView spec_info;

        @ViewInject(R.id.price)
        TextView price;

        @ViewInject(R.id.ivGoodsAdd)
        ImageView ivGoodsAdd;

        @ViewInject(R.id.tvGoodsSelectNum)
        TextView tvGoodsSelectNum;

        @ViewInject(R.id.ivGoodsMinus)
        ImageView ivGoodsMinus;

        @ViewInject(R.id.line)
        View line;

        @ViewInject(R.id.disc_rights_icon)
        AutoLoadImageView disc_rights_icon;

        public MyViewHolder(View view) {
            x.view().inject(this, view);
            ivGoodsAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EXPGoodsOrderItem data = (EXPGoodsOrderItem) view.getTag();
                    // No upper bound is applied; each tap adds one.
                    data.count = (data.count + 1);
                    notifyDataSetChanged();
                    if (MakeGoodsOrderChildListAdapter.this.listener != null) {
                        MakeGoodsOrderChildListAdapter.this.listener.refreshData();
                    }

                }
            });

            ivGoodsMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EXPGoodsOrderItem data = (EXPGoodsOrderItem) view.getTag();
                    // Decrements only while the count is above 1. A count of 3 becomes 2, then 1;
                    // after that, taps leave it unchanged and skip the callback.
                    if (data.count > 1) {
                        data.count = (data.count - 1);
                        notifyDataSetChanged();
                        if (MakeGoodsOrderChildListAdapter.this.listener != null) {
                            MakeGoodsOrderChildListAdapter.this.listener.refreshData();
                        }
                    }
                }
            });

            tvGoodsSelectNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final EXPGoodsOrderItem data = (EXPGoodsOrderItem) view.getTag();
                    // The dialog is seeded with the current count as text, and its result string
                    // is parsed with null2Int.
                    GoodsOrderSelectNumDialog dialog = new GoodsOrderSelectNumDialog(getContext(), 200, 180, data.count + "", new GoodsOrderSelectNumDialog.OnSelectSuccess() {
                        @Override
                        public void succress(GoodsOrderSelectNumDialog dialog, String result) {
                            // A result that parses to zero or less shows a toast and returns
                            // before dismiss. The dialog stays open for another entry and the item
                            // is left untouched.
                            if (CommonUtil.null2Int(result) <= 0) {
                                CommonUtil.showToast(getContext(), "数量要大于0");
                                return;
                            }
                            data.count = CommonUtil.null2Int(result);
                            dialog.dismiss();
                            notifyDataSetChanged();
                            if (MakeGoodsOrderChildListAdapter.this.listener != null) {
                                MakeGoodsOrderChildListAdapter.this.listener.refreshData();
                            }
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    public interface OnCallBackListener {
        void refreshData();
    }
}
