/*
 * Binds store service items into list rows. getView inflates a row or reuses one, keeps a
 * MyViewHolder under a tag keyed by the row layout, and puts the current item on the row's unkeyed
 * tag. Each row shows the item's name, or empty text when the name is null, and loads its icon. A
 * row click reads the unkeyed tag back and passes that item to the OnClickListener supplied to the
 * constructor, if one was given.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.entity.EXPStoreSrvItem;

import core.adapter.ArrayWapperAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class StoreDetailSrvItemListAdapter extends ArrayWapperAdapter<EXPStoreSrvItem> {

    private OnClickListener listener;

    public StoreDetailSrvItemListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.store_detail_srvitem_list_item, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(R.layout.store_detail_srvitem_list_item, holder);
        } else {
            holder = (MyViewHolder) convertView.getTag(R.layout.store_detail_srvitem_list_item);
        }

        EXPStoreSrvItem item = getItem(position);
        // This tag is set on each bind, so a reused row reports the item it currently displays
        // when clicked.
        holder.itemView.setTag(item);

        holder.title.setText(CommonUtil.null2String(item.name));
        holder.icon.load("" + item.icon);
        return convertView;
    }

    public class MyViewHolder {
        @ViewInject(cn.udesk.R.id.title)
        TextView title;
        @ViewInject(cn.udesk.R.id.icon)
        AutoLoadImageView icon;

        View itemView;

        public MyViewHolder(View itemView) {
            this.itemView = itemView;
            x.view().inject(this, itemView);
            // The handler is registered once per inflated row. It finds the item through the
            // view's tag instead of capturing it, so it stays correct after the row is recycled.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StoreDetailSrvItemListAdapter.this.listener != null) {
                        StoreDetailSrvItemListAdapter.this.listener.onClick((EXPStoreSrvItem) v.getTag());
                    }
                }
            });
        }
    }


    public interface OnClickListener {
        void onClick(EXPStoreSrvItem srvItem);
    }

}
