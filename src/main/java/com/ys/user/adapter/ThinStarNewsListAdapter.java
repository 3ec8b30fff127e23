/*
 * Binds news entries into RecyclerView rows. onCreateViewHolder inflates a row and builds a
 * MyViewHolder, which looks up its title, source and avatar views and installs a click handler
 * once. onBindViewHolder stores the current item in the row's tag and fills in the title, the
 * short title as source text (empty when null) and the photo. A row click reads the tag back and
 * calls the OnClickListener given at construction, when that listener is non-null.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ys.user.entity.EXPThinStarNews;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;

public class ThinStarNewsListAdapter extends ArrayWapperRecycleAdapter<EXPThinStarNews> {
    OnClickListener listener;

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    public ThinStarNewsListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        EXPThinStarNews item = getItem(position);
        // This must be set on every bind, because the click handler installed at creation reads
        // the item from this tag.
        holder.itemView.setTag(item);
        holder.title.setText("" + item.title);
        holder.source.setText(CommonUtil.null2String(item.short_title));
        holder.avatar.load(item.photo);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.thinstarnews_list_items, viewGroup, false);
        return new MyViewHolder(view);
    }


    public interface OnClickListener {

        public void onClick(EXPThinStarNews item);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView source;
        AutoLoadImageView avatar;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(cn.udesk.R.id.title);
            source = (TextView) itemView.findViewById(R.id.source);
            avatar = (AutoLoadImageView) itemView.findViewById(R.id.avatar);
            // An alpha of 110 out of 255 makes the title's background drawable partly transparent.
            title.getBackground().setAlpha(110);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPThinStarNews info = (EXPThinStarNews) v.getTag();
                    if (ThinStarNewsListAdapter.this.listener != null) {
                        ThinStarNewsListAdapter.this.listener.onClick(info);
                    }
                }
            });
        }


    }

}
