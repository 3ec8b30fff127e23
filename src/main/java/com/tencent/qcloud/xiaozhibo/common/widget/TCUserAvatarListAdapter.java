/*
 * Shows the room's users as round 36dp avatars built in code. addAll drops the anchor before the
 * rows reach the base adapter. Each row's user rides on the view's tag so a tap can pass it to the
 * listener.
 */
package com.tencent.qcloud.xiaozhibo.common.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qcloud.xiaozhibo.entity.EXPLiveRoomUser;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadCircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The round avatars of the room's viewers; the anchor (mPusherId) is left out. A tap passes the
 * user to the listener.
 */
public class TCUserAvatarListAdapter extends ArrayWapperRecycleAdapter<EXPLiveRoomUser> {
    /**
     * Must be set before addAll; while null, nobody is filtered out.
     */
    public String mPusherId;
    private final OnClickListener listener;

    public interface OnClickListener {
        void onClick(EXPLiveRoomUser user);
    }

    public TCUserAvatarListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void addAll(List<EXPLiveRoomUser> users) {
        List<EXPLiveRoomUser> viewers = new ArrayList<>();
        for (EXPLiveRoomUser user : users) {
            if (mPusherId == null || !mPusherId.equals(user.user_id)) {
                viewers.add(user);
            }
        }
        super.addAll(viewers);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AutoLoadCircleImageView avatar = new AutoLoadCircleImageView(parent.getContext());
        // Converts 36dp to pixels, e.g. density 3 gives 108px and a right margin of 108/8 = 13px.
        int size = (int) (36 * parent.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.rightMargin = size / 8;
        avatar.setLayoutParams(params);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set in onBindViewHolder, so a tap passes the user bound to this row.
                if (listener != null) {
                    listener.onClick((EXPLiveRoomUser) v.getTag());
                }
            }
        });
        // The holder needs no fields, since the view is its own avatar.
        return new RecyclerView.ViewHolder(avatar) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EXPLiveRoomUser user = getItem(position);
        holder.itemView.setTag(user);
        ((AutoLoadCircleImageView) holder.itemView).load(user.user_avatar);
    }
}
