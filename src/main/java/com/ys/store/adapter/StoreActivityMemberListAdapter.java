/*
 * A RecyclerView adapter for the users signed up to a store activity. Each row shows a nickname,
 * the sign-up time and an avatar. onBindViewHolder tags the row and the phone icon with the bound
 * EXPActivityUser; their click handlers read that tag and call onTel or onDetail on the listener
 * supplied to the constructor.
 */
package com.ys.store.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.store.entity.EXPActivityUser;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class StoreActivityMemberListAdapter extends ArrayWapperRecycleAdapter<EXPActivityUser> {

    private OnClickListener listener;

    /**
     * Adapter构造函数
     *
     * @param mContext 上下文环境
     */
    public StoreActivityMemberListAdapter(Context mContext, OnClickListener listener) {
        super(mContext);
        this.listener = listener;
    }


    /**
     * onTel fires for the phone icon and onDetail for a tap anywhere else on the row.
     */
    public interface OnClickListener {
        public void onTel(EXPActivityUser data);
        public void onDetail(EXPActivityUser data);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder  {
        @ViewInject(R.id.photo_img)
        AutoLoadImageView photo_img;
        @ViewInject(R.id.nickName)
        TextView nickName;
        @ViewInject(R.id.time_str)
        TextView time_str;
        @ViewInject(R.id.image_tel)
        ImageView image_tel;

        public MyViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);

            image_tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tagged item is passed on without a null check, so a listener must accept
                    // null if a view is clicked before it is bound.
                    EXPActivityUser  data = (EXPActivityUser)v.getTag();

                    // Only the listener is checked, so a null listener just drops the click.
                    if(listener != null){
                        listener.onTel(data);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPActivityUser  data = (EXPActivityUser)v.getTag();
                    if(listener != null){
                        listener.onDetail(data);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder=(MyViewHolder)holder;
        EXPActivityUser obj=getItem(position);
        myViewHolder.itemView.setTag(obj);
        // The phone icon carries its own tag because its click handler reads the icon's tag, not
        // the row's.
        myViewHolder.image_tel.setTag(obj);
        myViewHolder.nickName.setText(""+obj.nickName);
        // The "" + prefix shows a null addTime as "报名时间：null" rather than throwing.
        myViewHolder.time_str.setText(String.format("报名时间：%s",""+obj.addTime));
        myViewHolder.photo_img.load(""+obj.avatar);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false applies the parent's layout params and leaves
        // attaching the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_activity_member_list_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }
}
