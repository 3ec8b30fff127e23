/*
 * Lists saved body composition records (EXPBCScaleRecordNew), with the weight, BMI, fat rate and
 * record date and time on each row. setData puts the record in the tags of both the row and its
 * delete image, and the two click listeners read it back to call onClick or delete. update and
 * deleteById edit the base adapter's list by record id under the adapter's lock. A new record
 * replaces any row with the same id or is appended.
 */
package com.ys.bcscale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.bcscale.entity.EXPBCScaleRecordNew;

import core.adapter.ArrayWapperRecycleAdapter;

import io.dcloud.H54305372.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class BCScaleRecordListAdapter extends ArrayWapperRecycleAdapter<EXPBCScaleRecordNew> {
    private final OnClickListener listener;
    DecimalFormat df = new DecimalFormat("#.00");
    /**
     * These static formatters are shared by all instances. The date pattern includes the year, and
     * both are applied to record_time in setData.
     */
    public static SimpleDateFormat formateDate = new SimpleDateFormat("yyyy年MM月dd日");
    public static SimpleDateFormat formateTime = new SimpleDateFormat("HH:mm");

    public BCScaleRecordListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolderDefault myViewHolder = (MyViewHolderDefault) holder;
        myViewHolder.setData(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bcscale_record_list_item, parent, false);
        return new MyViewHolderDefault(mItemView);
    }

    public class MyViewHolderDefault extends RecyclerView.ViewHolder {
        @ViewInject(R.id.weight)
        TextView weight;
        @ViewInject(R.id.bmi)
        TextView bmi;
        @ViewInject(R.id.fat_rate)
        TextView fat_rate;
        @ViewInject(R.id.date_str)
        TextView date_str;
        @ViewInject(R.id.time_str)
        TextView time_str;
        @ViewInject(R.id.image_del)
        ImageView image_del;

        public MyViewHolderDefault(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);

            image_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null && listener != null) {
                        listener.delete((EXPBCScaleRecordNew) v.getTag());
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null && listener != null) {
                        listener.onClick((EXPBCScaleRecordNew) v.getTag());
                    }
                }
            });
        }

        public void setData(int position) {
            EXPBCScaleRecordNew item = getItem(position);
            itemView.setTag(item);
            image_del.setTag(item);

            weight.setText(String.format("%s", item.weight.value + ""));
            bmi.setText(String.format("%s", item.bmi.value + ""));
            // The %% in the format adds a literal percent sign, so a value of 23.4 shows as 23.4%.
            fat_rate.setText(String.format("%s%%", item.fat_rate.value + ""));

            // Without a record time both fields are cleared, because a recycled row would
            // otherwise keep the previous record's date.
            if (item.record_time != null) {
                date_str.setText(formateDate.format(item.record_time));
                time_str.setText(formateTime.format(item.record_time));
            } else {
                date_str.setText("");
                time_str.setText("");
            }
            // The delete image is hidden on every bind, so the delete callback can fire only while
            // something else has made it visible.
            image_del.setVisibility(View.GONE);
        }
    }

    public void update(EXPBCScaleRecordNew bean) {
        int changePosition = -1;
        synchronized (this) {
            for (int i = 0; i < getmObjects().size(); i++) {
                // Records are matched by id. All matching rows are replaced and redrawn, and the
                // record is appended only when none matched.
                if (getmObjects().get(i).id.equals(bean.id)) {
                    getmObjects().set(i, bean);
                    changePosition = i;
                    notifyItemChanged(i);
                }
            }
            if (changePosition == -1) {
                add(bean);
            }
        }
    }

    public void deleteById(String id) {
        synchronized (this) {
            for (int i = 0; i < getmObjects().size(); i++) {
                if (getmObjects().get(i).id.equals(id)) {
                    remove(getmObjects().get(i));
                    // Stepping back re-checks this index, where the next record sits once the
                    // removal shifts later items down, so consecutive duplicates are all removed.
                    i--;
                }
            }

        }
    }

    public interface OnClickListener {
        public void onClick(EXPBCScaleRecordNew entity);

        public void delete(EXPBCScaleRecordNew entity);
    }
}
