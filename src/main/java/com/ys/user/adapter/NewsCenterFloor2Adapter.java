/*
 * ListView-style adapter, built on ArrayWapperAdapter, for news items. It reuses convertView rows
 * and keeps their holders in a keyed view tag. Each row shows the title, the short title and a
 * photo, and its divider is always hidden. A row click passes the item from the row's plain tag to
 * the listener given at construction.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.entity.EXPNews;

import core.adapter.ArrayWapperAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

/**
 * List adapter for the second floor of the news center.
 */
public class NewsCenterFloor2Adapter extends ArrayWapperAdapter<EXPNews> {

    private OnClickListener listener;

    public interface OnClickListener {
        public void onClick(EXPNews item);
    }

    /**
     * Instantiates a new news center floor 2 adapter.
     *
     * @param context the context
     */
    public NewsCenterFloor2Adapter(Context context,OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            // A holder is built only when there is no row to reuse. A reused row supplies its
            // existing holder from the keyed tag.
            convertView = LayoutInflater.from(getContext()).inflate(R
                    .layout.news_center_floor2_view_item, parent, false);
            holder = new MyViewHolder(convertView);
            // The holder is stored under a keyed tag, with the layout id as key, so that the row's
            // plain tag stays free for the current item. The two tags do not overwrite each other.
            convertView.setTag(R.layout.news_center_floor2_view_item,holder);
        } else {
            holder = (MyViewHolder) convertView.getTag(R.layout.news_center_floor2_view_item);
        }
        EXPNews item = this.getItem(position);
        // holder.itemView is this same convertView, so the plain tag now carries the item for the
        // click listener.
        holder.itemView.setTag(item);
        holder.title.setText(CommonUtil.null2String(item.title));
        holder.short_title.setText(CommonUtil.null2String(item.short_title));
        holder.icon.load(CommonUtil.null2String(item.photo));
        return convertView;
    }
    /**
     * News item view holder
     */
    public class MyViewHolder {
        @ViewInject(R.id.icon)
        AutoLoadImageView icon;
        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.short_title)
        TextView short_title;
        @ViewInject(R.id.line)
        View line;
        View itemView;
        public MyViewHolder(View itemView) {
            super();
            this.itemView = itemView;
            x.view().inject(this, itemView);
            // The divider is hidden unconditionally for every row in this list.
            line.setVisibility(View.GONE);
            // Attached once per inflated row. It reads the item from the tag that getView
            // refreshes on every call.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick((EXPNews) v.getTag());
                    }
                }
            });
        }
    }
}
