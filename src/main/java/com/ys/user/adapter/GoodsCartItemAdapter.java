/*
 * Drives a shopping-cart list in which each row shows one EXPGoodsCartItem: image, name, spec,
 * price and quantity, plus a check button and add, minus and delete buttons. onBindViewHolder tags
 * the row and every button with the item. The listeners in MyViewHolder read the tag from the
 * tapped view and route it to the matching OnClickListener method, leaving every cart change to
 * the host. After the host updates fields such as checked and count, getCheckedInfo and
 * getCheckedInfo's companion getCheckedItems walk the adapter's items to summarise the selection;
 * this class itself modifies no item.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.entity.EXPGoodsCartItem;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsCartItemAdapter extends ArrayWapperRecycleAdapter<EXPGoodsCartItem> {
    private OnClickListener listener;

    public GoodsCartItemAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Returns a map holding "allcheck" (Boolean), "total_price" (BigDecimal) and "total_count"
     * (Integer). allcheck stays true only if every item is checked, so an empty cart gives true, 0
     * and 0. Example: a checked undiscounted item with price 9.90 and count 2, plus a checked
     * discounted item with goods_disc_price "5" and count 1, gives total_price 24.80 and
     * total_count 3. One more unchecked item would add nothing but would set allcheck to false.
     */
    public HashMap getCheckedInfo() {
        HashMap map = new HashMap();
        Boolean allcheck = true;
        BigDecimal total_price = new BigDecimal(0);
        int total_count = 0;
        for (EXPGoodsCartItem info : getmObjects()) {
            if (info.checked) {
                // Discounted items use the goods_disc_price shown on the row, others use price.
                BigDecimal unit = info.has_disc && !CommonUtil.isNullOrEmpty(info.goods_disc_price) ? new BigDecimal(info.goods_disc_price) : info.price;
                // BigDecimal keeps cents exact, so summing many lines does not drift the way
                // double arithmetic would.
                total_price = total_price.add(unit.multiply(new BigDecimal(info.count)));
                total_count += info.count;
            } else {
                allcheck = false;
            }
        }
        map.put("allcheck", allcheck);
        map.put("total_price", total_price);
        map.put("total_count", total_count);
        return map;
    }


    /**
     * Returns a new list in the adapter's order, holding the adapter's own item objects rather
     * than copies.
     */
    public List<EXPGoodsCartItem> getCheckedItems() {
        List resList = new ArrayList();
        for (EXPGoodsCartItem info : getmObjects()) {
            if (info.checked) {
                resList.add(info);
            }
        }
        return resList;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsCartItemAdapter.MyViewHolder viewHolder = (GoodsCartItemAdapter.MyViewHolder) holder;
        EXPGoodsCartItem info = getItem(position);
        viewHolder.itemView.setTag(info);
        // Each clickable child gets the tag because its listener reads getTag from itself, not
        // from the row.
        viewHolder.ivGoodsAdd.setTag(info);
        viewHolder.ivGoodsMinus.setTag(info);
        viewHolder.radio_button.setTag(info);
        viewHolder.img_del.setTag(info);

        viewHolder.name.setText("" + info.goods_name);
        viewHolder.spec_info.setText("" + info.spec_info);
        viewHolder.icon.loadRoundedCorners("" + info.goods_image, 12);

        // Discounted rows show goods_disc_price and load the rights icon. Other rows show price
        // and hide the icon with INVISIBLE, which keeps its space so the row layout does not
        // shift.
        if (!info.has_disc) {
            viewHolder.price.setText("" + info.price);
            viewHolder.disc_rights_icon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.price.setText("" + info.goods_disc_price);
            viewHolder.disc_rights_icon.load(info.disc_rights_icon);
            viewHolder.disc_rights_icon.setVisibility(View.VISIBLE);
        }
        // The quantity is written only here, so after an add or minus the host must refresh the
        // row before the new count appears.
        viewHolder.tvGoodsSelectNum.setText(info.count + "");
        // The check state is reset on every bind, so a recycled row never keeps the previous
        // item's check.
        viewHolder.radio_button.setChecked(CommonUtil.null2Boolean(info.checked));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goodscart_item_list_item, parent, false);
        return new GoodsCartItemAdapter.MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.tvGoodsSelectNum)
        TextView tvGoodsSelectNum;
        @ViewInject(R.id.spec_info)
        TextView spec_info;
        @ViewInject(R.id.name)
        TextView name;
        @ViewInject(R.id.price)
        TextView price;

        @ViewInject(cn.udesk.R.id.icon)
        AutoLoadImageView icon;
        @ViewInject(R.id.img_del)
        ImageView img_del;

        @ViewInject(R.id.ivGoodsAdd)
        ImageView ivGoodsAdd;
        @ViewInject(R.id.ivGoodsMinus)
        ImageView ivGoodsMinus;
        @ViewInject(R.id.radio_button)
        RadioButton radio_button;
        @ViewInject(R.id.disc_rights_icon)
        AutoLoadImageView disc_rights_icon;

        public MyViewHolder(View view) {
            super(view);
            // Fills all annotated fields; this has to happen before any of the button listeners
            // below are attached.
            x.view().inject(this, view);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPGoodsCartItem item = (EXPGoodsCartItem) v.getTag();
                    if (listener != null) {
                        listener.onClick(item);
                    }
                }
            });

            ivGoodsAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPGoodsCartItem item = (EXPGoodsCartItem) v.getTag();
                    if (listener != null) {
                        listener.onClick(item);
                    }
                }
            });
            ivGoodsAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPGoodsCartItem item = (EXPGoodsCartItem) v.getTag();
                    if (listener != null) {
                        listener.onGoodsAdd(item);
                    }
                }
            });
            // Add and minus only report the item. Changing count, and staying within whatever
            // limits apply, is left to the listener.
            ivGoodsMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPGoodsCartItem item = (EXPGoodsCartItem) v.getTag();
                    if (listener != null) {
                        listener.onGoodsMinus(item);
                    }
                }
            });
            img_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPGoodsCartItem item = (EXPGoodsCartItem) v.getTag();
                    if (listener != null) {
                        listener.onDelete(item);
                    }
                }
            });
            // Both getCheckedInfo and the bound button state read info.checked, so the selection
            // changes only once the host updates that field.
            radio_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPGoodsCartItem item = (EXPGoodsCartItem) v.getTag();
                    if (listener != null) {
                        listener.onChecked(item);
                    }
                }
            });
        }
    }

    /**
     * Each method receives the item tagged on the tapped view. That item is null if the row has
     * not been bound yet.
     */
    public interface OnClickListener {
        public void onClick(EXPGoodsCartItem item);

        public void onDelete(EXPGoodsCartItem item);

        public void onChecked(EXPGoodsCartItem item);

        public void onGoodsMinus(EXPGoodsCartItem item);

        public void onGoodsAdd(EXPGoodsCartItem item);
    }
}
