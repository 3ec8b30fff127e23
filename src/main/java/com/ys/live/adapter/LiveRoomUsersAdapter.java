/*
 * Shows a ranked list of live-room users, each with avatar, grade icon, name, position number and
 * a contribution line whose value is coloured. Row taps pass the bound user, kept as the row tag,
 * to the listener.
 */
package com.ys.live.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qcloud.xiaozhibo.entity.EXPLiveRoomUser;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadCircleImageView;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class LiveRoomUsersAdapter extends ArrayWapperRecycleAdapter<EXPLiveRoomUser> {
    OnClickListener listener;

    public LiveRoomUsersAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(EXPLiveRoomUser object);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        EXPLiveRoomUser object = getItem(position);
        myHolder.itemView.setTag(object);

        myHolder.nickName.setText(""+object.user_name);
        // The label prefix is six characters long, so the span from index 6 to the end colours
        // only the send_integral value, e.g. a value of 120 colours just "120".
        // EXCLUSIVE_INCLUSIVE extends the colour to any text later inserted at the end.
        SpannableString sp = new SpannableString(String.format("总贡献热度：%s", "" + object.send_integral));
        sp.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_color)), 6, sp.length() , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        myHolder.description.setText(sp);
        // Concatenating with "" turns a null avatar into the string "null"; grade_icon is passed
        // on as is.
        myHolder.photo_img.load(""+object.user_avatar);
        myHolder.grade_icon.load(object.grade_icon);
        // 1-based rank taken from the adapter position.
        myHolder.number.setText("" +(position + 1));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_room_users_adapter,parent,false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        AutoLoadCircleImageView photo_img;
        TextView nickName;
        TextView description;
        TextView number;
        AutoLoadImageView grade_icon;

        public MyViewHolder(View itemView) {
            super(itemView);
            photo_img = itemView.findViewById(R.id.photo_img);
            nickName = itemView.findViewById(R.id.nickName);
            description = itemView.findViewById(R.id.description);
            number = itemView.findViewById(R.id.number);
            grade_icon = itemView.findViewById(R.id.grade_icon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPLiveRoomUser object = (EXPLiveRoomUser) v.getTag();
                    // The tag is passed on even if null; only a missing listener skips the call.
                    if(listener != null){
                        listener.onClick(object);
                    }
                }
            });
        }
    }
}
