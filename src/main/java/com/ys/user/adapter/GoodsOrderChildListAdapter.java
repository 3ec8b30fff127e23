/*
 * Renders the goods lines of one order in a ListView-style adapter. Each row shows the image,
 * name, spec, count and refund status, a price chosen by has_disc, and a refund button whose
 * visibility follows can_refund. The holder is made once per inflated row and kept in the row's
 * tag, and the refund button is tagged with the bound item on each getView. Tapping that button
 * reads the tag and opens PayWebUrlActivity titled 退款/售后 with the item's refund_url.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.activity.PayWebUrlActivity;
import com.ys.user.entity.EXPGoodsOrderItem;

import core.adapter.ArrayWapperAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class GoodsOrderChildListAdapter extends ArrayWapperAdapter<EXPGoodsOrderItem> {

    public GoodsOrderChildListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.goods_order_child_list_items, null);
            holder = new MyViewHolder(convertView);
            // The row's plain tag is free for the holder here, since item data is tagged on the
            // refund button instead.
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        EXPGoodsOrderItem goods = getItem(position);
        holder.name.setText(getItem(position).goods_name);
        holder.spec_info.setText(getItem(position).spec_info);
        holder.price.setText(String.format("¥ %s", getItem(position).price + ""));
        // Discounted lines show goods_disc_price and the rights icon; other lines show price and
        // hide the icon without freeing its space. Both branches set visibility, so a reused row
        // does not keep the previous line's icon.
        if (!goods.has_disc) {
            holder.price.setText(String.format("¥ %s", getItem(position).price + ""));
            holder.disc_rights_icon.setVisibility(View.INVISIBLE);
        } else {
            holder.price.setText(String.format("¥ %s", goods.goods_disc_price + ""));
            holder.disc_rights_icon.load(goods.disc_rights_icon);
            holder.disc_rights_icon.setVisibility(View.VISIBLE);
        }
        // A count of 3 displays as x3.
        holder.count_tv.setText("x" + getItem(position).count);
        holder.refund_status_str.setText(CommonUtil.null2String(goods.refund_status_str));
        // Retagged on each bind; the button handler reads this tag at tap time, so it acts on the
        // line currently shown.
        holder.btn_refund.setTag(goods);
        // GONE removes the button from the layout when the line cannot be refunded; the text is
        // set in both branches.
        if (CommonUtil.null2Boolean(goods.can_refund)) {
            holder.btn_refund.setText(CommonUtil.null2String(goods.action_text));
            holder.btn_refund.setVisibility(View.VISIBLE);
        }
        else {
            holder.btn_refund.setVisibility(View.GONE);
            holder.btn_refund.setText(CommonUtil.null2String(goods.action_text));
        }
        holder.pic.load(getItem(position).goodsImage + "");
        // no divider below the last item
        if (position == getCount() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            // Needed because a recycled row that was last may return at another position with its
            // divider still hidden.
            holder.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class MyViewHolder {
        @ViewInject(R.id.pic)
        AutoLoadImageView pic;
        @ViewInject(R.id.name)
        TextView name;
        @ViewInject(R.id.count_tv)
        TextView count_tv;
        @ViewInject(R.id.spec_info)
        TextView spec_info;
        @ViewInject(R.id.line)
        View line;
        @ViewInject(R.id.price)
        TextView price;
        @ViewInject(R.id.refund_status_str)
        TextView refund_status_str;
        @ViewInject(R.id.disc_rights_icon)
        AutoLoadImageView disc_rights_icon;
        @ViewInject(R.id.btn_refund)
        TextView btn_refund;

        /**
         * This holder, unlike the RecyclerView ones, does not keep the view; injection must run
         * before btn_refund is used below.
         */
        public MyViewHolder(View convertView) {

            x.view().inject(this, convertView);

            btn_refund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPGoodsOrderItem orderForm = (EXPGoodsOrderItem) btn_refund.getTag();
                    // A null tag, such as on a row not yet bound, skips the navigation.
                    if (orderForm != null)
                        PayWebUrlActivity.toActivity(getContext(), "退款/售后", new String[] {orderForm.refund_url});
                }
            });
        }

    }
}
