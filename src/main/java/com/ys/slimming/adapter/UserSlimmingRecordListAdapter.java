/*
 * Lists a user's body-measurement records in a RecyclerView. Each row shows the time text, the
 * weight, waistline, hipline, thigh and brachium values, and a delete icon. update merges a single
 * record into the adapter's list by id: it replaces matching entries in place, or appends the
 * record when none match. Delete taps go to the caller's listener with the record read from the
 * icon's tag, which setData keeps current.
 */
package com.ys.slimming.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.slimming.entity.EXPUserSlimmingRecord;

import core.adapter.ArrayWapperRecycleAdapter;

import io.dcloud.H54305372.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UserSlimmingRecordListAdapter extends ArrayWapperRecycleAdapter<EXPUserSlimmingRecord>
{
    public static  SimpleDateFormat formateDate = new SimpleDateFormat("MM-dd");

    DecimalFormat df   = new DecimalFormat("#.00");
    private List<EXPUserSlimmingRecord> header = new ArrayList<>();


    public interface OnClickListener
    {

         void onEdit(EXPUserSlimmingRecord data);
         /**
          * delete receives the record whose delete icon was tapped.
          */
         void delete(EXPUserSlimmingRecord data);
    }

    /**
     * May be null; the delete handler checks it before calling.
     */
    private final OnClickListener listener;

    public UserSlimmingRecordListAdapter(Context context, OnClickListener listener)
    {
        super(context);
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        MyViewHolderDefault viewHolder = (MyViewHolderDefault) holder;
        viewHolder.setData(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.slimming_record_list_item, parent, false);
        MyViewHolderDefault holder = new MyViewHolderDefault(contactView);
        return holder;
    }

    /**
     * Scans the whole list and replaces every entry whose id equals data.id, refreshing only those
     * rows. A record with a new id is appended through add. equals is called on each stored
     * entry's id, so stored ids must not be null.
     */
    public void update(EXPUserSlimmingRecord data)
    {
        // Serialises concurrent calls to update on the same adapter, so their scan-and-replace
        // steps do not interleave.
        synchronized (this)
        {
            boolean hasFind = false;

            for(int i=0;i<getmObjects().size();i++)
            {
                if(getmObjects().get(i).id.equals(data.id))
                {
                    getmObjects().set(i,data);
                    notifyItemChanged(i);
                    // The loop keeps going after a match, so all entries sharing the id are
                    // replaced, each with its own notifyItemChanged.
                    hasFind = true;
                }
            }

            if(!hasFind)
            {
                add(data);
            }
        }
    }


    public class MyViewHolderDefault extends RecyclerView.ViewHolder
    {
        @ViewInject(R.id.time_str)
        TextView time_str;
        @ViewInject(R.id.weight)
        TextView weight;
        @ViewInject(R.id.hipline)
        TextView hipline;
        @ViewInject(R.id.thigh)
        TextView thigh;
        @ViewInject(R.id.brachium)
        TextView brachium;
        @ViewInject(R.id.waistline)
        TextView waistline;
        @ViewInject(R.id.image_del)
        ImageView image_del;

        public MyViewHolderDefault(View itemView) {
            super(itemView);
            x.view().inject(MyViewHolderDefault.this,itemView);
            // Set once per holder. It reads the record from the icon's tag, which setData updates
            // on every bind.
            image_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    EXPUserSlimmingRecord data = (EXPUserSlimmingRecord) v.getTag();
                    if(data != null && listener != null)
                    {
                        listener.delete(data);
                    }
                }
            });
        }

        public void setData(int position)
        {
            final EXPUserSlimmingRecord data  = getItem(position);

            itemView.setTag(data);
            // The delete icon carries the record itself, so a tap deletes the record currently
            // bound rather than one tied to a stale position.
            image_del.setTag(data);

            time_str.setText(""+data.time_str);
            // Each measurement is converted to text by concatenation, so its type does not matter
            // here.
            weight.setText(String.format("%s",""+data.weight));
            waistline.setText(String.format("%s",""+data.waistline));
            hipline.setText(String.format("%s",""+data.hipline));
            thigh.setText(String.format("%s",""+data.thigh));
            brachium.setText(String.format("%s",""+data.brachium));

            // Position 0 hides the delete icon, and positions 1 and up show it. The else branch
            // restores visibility on recycled holders, and INVISIBLE, unlike GONE, keeps the
            // icon's space in the row.
            if(position == 0)
            {
                image_del.setVisibility(View.INVISIBLE);
            }
            else
            {
                image_del.setVisibility(View.VISIBLE);
            }

        }

    }

}
