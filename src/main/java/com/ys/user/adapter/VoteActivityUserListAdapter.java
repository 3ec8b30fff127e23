/*
 * Lists the users taking part in a vote activity, one row per EXPVoteActivityUser, with nickname,
 * vote count, description, avatar and a vote button. Each bind stores the item as the tag on the
 * row and on vote_btn. The click handlers are set up once in MyViewHolder and read that tag back.
 * They pass the item to the listener: onVote for the button and onDetail for the rest of the row.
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
import com.ys.user.entity.EXPVoteActivityUser;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class VoteActivityUserListAdapter extends ArrayWapperRecycleAdapter<EXPVoteActivityUser> {


    private OnClickListener listener;

    public VoteActivityUserListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myHolder = (MyViewHolder) holder;
        final EXPVoteActivityUser item = getItem(position);
        // Handlers are attached once per holder, so the current item travels in these tags;
        // without them a recycled row would report the item it showed before.
        myHolder.itemView.setTag(item);
        myHolder.vote_btn.setTag(item);

        myHolder.nickName.setText(item.nickName + "");
        myHolder.votingCount.setText(item.votingCount + "");
        myHolder.description.setText(item.description + "");

        // Both branches set the text and the enabled state, so a recycled row never keeps another
        // user's button state. Once voted is true the button is disabled, and a disabled view does
        // not fire its click listener, so onVote is not called again for that user.
        if (CommonUtil.null2Boolean(item.voted) == false) {
            myHolder.vote_btn.setText("为TA投票");
            myHolder.vote_btn.setEnabled(true);
        } else {
            myHolder.vote_btn.setText("投票成功");
            myHolder.vote_btn.setEnabled(false);
        }

        myHolder.photo_img.load(item.avatar + "");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vote_activity_user_list_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.nickName)
        TextView nickName;
        @ViewInject(R.id.vote_btn)
        TextView vote_btn;

        @ViewInject(R.id.description)
        TextView description;
        @ViewInject(R.id.photo_img)
        AutoLoadImageView photo_img;
        @ViewInject(R.id.votingCount)
        TextView votingCount;


        public MyViewHolder(View view) {
            super(view);
            // The fields must be injected before the listeners below are attached to vote_btn.
            x.view().inject(this, view);

            vote_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPVoteActivityUser tag = (EXPVoteActivityUser) v.getTag();

                    if (listener != null) {
                        listener.onVote(tag);
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPVoteActivityUser tag = (EXPVoteActivityUser) v.getTag();
                    if (listener != null) {
                        listener.onDetail(tag);
                    }
                }
            });


        }


    }


    public interface OnClickListener {
        void onVote(EXPVoteActivityUser item);

        /**
         * Called for a tap anywhere on the row outside vote_btn.
         */
        void onDetail(EXPVoteActivityUser item);

    }
}
