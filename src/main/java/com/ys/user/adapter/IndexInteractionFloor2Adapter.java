/*
 * Shows questionnaire cards with a title, a date range, a status label and a cover image. setData
 * stores the questionnaire as the tag on both the row and the enter button. The row click handler,
 * set up in the holder constructor, reads that tag and passes the questionnaire to the listener.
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
import com.ys.user.entity.EXPQstNaire;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

/**
 * 问卷列表
 */
public class IndexInteractionFloor2Adapter extends ArrayWapperRecycleAdapter<EXPQstNaire> {

    /**
     * This receives the questionnaire bound to the tapped row.
     */
    public interface OnClickListener{
        void onClick(EXPQstNaire qstNaire);
    }
    /**
     * The listener may be null; the handler checks it before each call.
     */
    private OnClickListener listener;
    public IndexInteractionFloor2Adapter(Context context, OnClickListener listener) {
        super(context);
        this.listener=listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.index_interaction_floor2_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder)holder).setData(position,getItem(position));
    }


    public class MyViewHolder extends RecyclerView.ViewHolder{
        public MyViewHolder(View itemView) {
            super(itemView);
            // The injected title, deadline, enter_tv and icon fields are used by setData, so this
            // call must come first.
            x.view().inject(this, this.itemView);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        // The questionnaire is read from the row's tag when the tap happens, so it
                        // matches the most recent bind.
                        listener.onClick((EXPQstNaire) v.getTag());
                    }
                }
            });
        }

        @ViewInject(cn.udesk.R.id.icon)
        AutoLoadImageView icon;
        @ViewInject(cn.udesk.R.id.title)
        TextView title;
        @ViewInject(R.id.deadline)
        TextView deadline;

        @ViewInject(R.id.enter_tv)
        TextView enter_tv;
        public void setData(int position,EXPQstNaire naire){
            itemView.setTag(naire);
            enter_tv.setTag(naire);
            // A null name shows as "null", because it is concatenated with "".
            title.setText(""+naire.name);



            // Each date is turned into text and only the part before its first space is kept, so a
            // value of the form "<day> <time>" shows just the day. A null date becomes "null"
            // after concatenation and shows as such.
            deadline.setText(String.format("活动时间：%s-%s",(""+naire.beginDate).split(" ")[0],(""+naire.endDate).split(" ")[0]));
            // The status is passed to AskExamListAdapter.getStatus as text, so a null status
            // arrives there as "null".
            enter_tv.setText(AskExamListAdapter.getStatus(""+naire.status));

            icon.load(""+naire.coverImg);
        }
    }
}
