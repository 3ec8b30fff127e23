/*
 * Lists slimming tips in a RecyclerView, each row showing a title, class name and content. The
 * holder injects its views through xUtils and installs one click listener in its constructor.
 * setData stores the bound tip in the row's tag, and the listener reads that tag to pass the
 * tapped tip to the caller's OnClickListener.
 */
package com.ys.slimming.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.slimming.entity.EXPSlimmingTips;

import core.adapter.ArrayWapperRecycleAdapter;

import io.dcloud.H54305372.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SlimmingTipsListAdapter extends ArrayWapperRecycleAdapter<EXPSlimmingTips>
{
    public static  SimpleDateFormat formateDate = new SimpleDateFormat("MM-dd");

    DecimalFormat df   = new DecimalFormat("#.00");
    private List<EXPSlimmingTips> header = new ArrayList<>();

    public void setHeader(List<EXPSlimmingTips> header) {
        this.header = header;
    }

    public interface OnClickListener
    {
         public void onClick(EXPSlimmingTips data);
    }

    /**
     * May be null; the click handler checks it before calling onClick.
     */
    private final OnClickListener listener;

    public SlimmingTipsListAdapter(Context context, OnClickListener listener)
    {
        super(context);
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        MyViewHolderDefault viewHolder = (MyViewHolderDefault) holder;
        // Binding is delegated to the holder, which looks up the tip for this position itself.
        viewHolder.setData(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.slimming_tips_list_item, parent, false);
        MyViewHolderDefault holder = new MyViewHolderDefault(contactView);
        return holder;
    }


    public class MyViewHolderDefault extends RecyclerView.ViewHolder
    {
        /**
         * This id is taken from the cn.udesk R class rather than the app's own R, so the inflated
         * item layout has to contain a view with that id for injection to find it.
         */
        @ViewInject(cn.udesk.R.id.title)
        TextView title;
        @ViewInject(R.id.className)
        TextView className;
        @ViewInject(R.id.content)
        TextView content;

        public MyViewHolderDefault(View itemView) {
            super(itemView);
            x.view().inject(MyViewHolderDefault.this,itemView);
            // Set once per holder rather than on each bind. It stays correct after recycling
            // because it reads the tip from the tag that setData rewrites.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tag is null until setData has run for this holder; in that case the tap
                    // is ignored.
                    EXPSlimmingTips data = (EXPSlimmingTips) v.getTag();
                    if(data != null && listener != null)
                    {
                        listener.onClick(data);
                    }
                }
            });
        }

        public void setData(int position)
        {
            final EXPSlimmingTips data  = getItem(position);

            // Binding rewrites this tag, which the constructor's listener depends on.
            itemView.setTag(data);

            // Concatenating with an empty string turns the field into text whatever its type.
            title.setText(""+data.title);
            className.setText(""+data.className);
            content.setText(data.content);

        }

    }

}
