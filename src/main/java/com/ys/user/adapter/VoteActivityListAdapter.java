/*
 * Shows vote activities in a RecyclerView list, one row per EXPVoteActivityList taken from the
 * base adapter's data. onCreateViewHolder inflates a row, and MyViewHolder attaches its click
 * handlers once. onBindViewHolder fills the title, dates and cover image, and stores the item as
 * the tag on the row and on its enter_tv button. Both handlers read that tag back, so a recycled
 * holder reports the item it currently shows, and both call the same listener method.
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
import com.ys.user.entity.EXPVoteActivityList;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class VoteActivityListAdapter extends ArrayWapperRecycleAdapter<EXPVoteActivityList> {


    private OnClickListener listener;

    public VoteActivityListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myHolder = (MyViewHolder) holder;
        final EXPVoteActivityList item = getItem(position);
        // Tags must be set on every bind, because the click handlers were created with the holder
        // and learn the item only from the tag.
        myHolder.itemView.setTag(item);
        myHolder.enter_tv.setTag(item);

        myHolder.title.setText(item.title + "");
        // Each time keeps only the text before its first space, so a value holding a day and a
        // clock time shows just the day; a null time prints as "null".
        myHolder.deadline.setText(String.format("活动时间：%s" + "-" + "%s", (item.start_time + "").split(" ")[0], (item.deadline + "").split(" ")[0]));
        myHolder.icon.load(item.coverImg + "");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vote_activity_list_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.deadline)
        TextView deadline;
        @ViewInject(R.id.icon)
        AutoLoadImageView icon;
        @ViewInject(R.id.enter_tv)
        TextView enter_tv;

        public MyViewHolder(View view) {
            super(view);
            // Injection fills the annotated fields, so it has to run before enter_tv gets its
            // listener below.
            x.view().inject(this, view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EXPVoteActivityList tag = (EXPVoteActivityList) view.getTag();
                    if (listener != null) {
                        listener.onClick(tag);
                    }
                }
            });
            enter_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EXPVoteActivityList tag = (EXPVoteActivityList) view.getTag();
                    if (listener != null) {
                        listener.onClick(tag);
                    }
                }
            });
        }


    }


    /**
     * Receives the tapped item whether the whole row or enter_tv was tapped.
     */
    public interface OnClickListener {
        void onClick(EXPVoteActivityList item);
    }
}
