/*
 * Shows activity cards, each with a title, a coloured type badge, a sign-up deadline and a cover
 * image. A separator line is hidden under the last row. setData receives the position so it can
 * compare it with getItemCount() for the separator, and it stores the activity as the row's tag.
 * The click handler, set up once in the holder constructor, reads that tag and passes the activity
 * to the listener.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.entity.EXPActivitiy;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

/**
 * 活动列表
 */
public class IndexInteractionFloor1Adapter extends ArrayWapperRecycleAdapter<EXPActivitiy> {

    /**
     * This is called with the activity bound to the tapped row.
     */
    public interface OnClickListener{
        void onClick(EXPActivitiy activitiy);
    }
    /**
     * The listener may be null, and then taps are ignored.
     */
    private OnClickListener listener;
    public IndexInteractionFloor1Adapter(Context context, OnClickListener listener) {
        super(context);
        this.listener=listener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.index_interaction_floor1_item,parent,false);
        // Each holder registers its own click handler in its constructor, so nothing click-related
        // happens per bind except the tag update in setData.
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder)holder).setData(position,getItem(position));
    }


    public class MyViewHolder extends RecyclerView.ViewHolder{




        public MyViewHolder(View itemView) {
            super(itemView);
            // The click handler and setData use the injected fields, so this call has to come
            // first.
            x.view().inject(this, this.itemView);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(listener!=null){

                        // The activity is read from the tag at tap time, so a recycled holder
                        // reports the one from its latest bind.
                        listener.onClick((EXPActivitiy) v.getTag());
                    }
                }
            });
        }

        /**
         * This icon id comes from the cn.udesk resource class, not from the app's own R.
         */
        @ViewInject(cn.udesk.R.id.icon)
        AutoLoadImageView icon;
        @ViewInject(R.id.name)
        TextView name;

        @ViewInject(R.id.deadline)
        TextView deadline;
        @ViewInject(R.id.type_tv)
        TextView type_tv;

        @ViewInject(R.id.line)
        View line;

        public void setData(int position,EXPActivitiy activitiy){
            itemView.setTag(activitiy);

            name.setText(CommonUtil.null2String(activitiy.title));

            // A type that null2Int converts to 0 gets the "官方活动" badge on #ff9900. Every other
            // value gets "门店活动" on #ff00b8. Both text and colour are set in each branch, so a
            // recycled badge never keeps the previous row's style.
            if(CommonUtil.null2Int(activitiy.type)==0){
                type_tv.setText("官方活动");
                type_tv.setBackgroundColor(Color.parseColor("#ff9900"));
            }else {
                type_tv.setText("门店活动");
                type_tv.setBackgroundColor(Color.parseColor("#ff00b8"));

            }
            // deadline goes through null2String before formatting.
            deadline.setText(String.format("报名截止时间：%s", CommonUtil.null2String(activitiy.deadline)));

            icon.load(""+activitiy.mainPhoto);

            // With 5 items, only position 4 hides the separator. The else branch makes it visible
            // again, because a recycled holder may have been the last row before.
            if(position==getItemCount()-1){
                line.setVisibility(View.GONE);
            }
            else {
                line.setVisibility(View.VISIBLE);
            }

        }
    }
}
