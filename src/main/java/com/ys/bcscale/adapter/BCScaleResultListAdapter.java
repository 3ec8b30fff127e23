/*
 * Shows body measurement indicators (EXPNormInfo) as rows with a logo, an icon, a name and a value
 * followed by its unit. Binding goes through MyViewHolderDefault, which tags the row with its item
 * for the click callback. update and deleteById key items by name rather than by an id, under the
 * adapter's lock. update replaces an entry with the same name in place or appends a new one.
 */
package com.ys.bcscale.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.bcscale.entity.EXPNormInfo;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.text.DecimalFormat;

public class BCScaleResultListAdapter extends ArrayWapperRecycleAdapter<EXPNormInfo> {
    private final OnClickListener listener;
    DecimalFormat df = new DecimalFormat("#.00");


    public BCScaleResultListAdapter(Context context, OnClickListener listener) {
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
        View mItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bcscale_result_list_item, parent, false);
        return new MyViewHolderDefault(mItemView);
    }

    public class MyViewHolderDefault extends RecyclerView.ViewHolder {
        @ViewInject(R.id.logo)
        AutoLoadImageView logo;
        @ViewInject(R.id.name)
        TextView name;
        @ViewInject(R.id.value)
        TextView value;
        /**
         * This id comes from a different R class than the other fields, so the row layout must
         * contain a view with that id for injection to fill it.
         */
        @ViewInject(cn.udesk.R.id.icon)
        AutoLoadImageView icon;

        public MyViewHolderDefault(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null && listener != null) {
                        listener.onClick((EXPNormInfo) v.getTag());
                    }
                }
            });
        }

        public void setData(int position) {
            EXPNormInfo item = getItem(position);
            itemView.setTag(item);
            logo.load(item.logo);
            icon.load(item.icon);
            name.setText(item.name);
            // Value and unit are joined with no separator, so 21.5 with unit % shows as 21.5%.
            value.setText(item.value + item.unit);
        }
    }

    public void update(EXPNormInfo bean) {
        int changePosition = -1;
        synchronized (this) {
            for (int i = 0; i < getmObjects().size(); i++) {
                // Name is the key here. Each entry with an equal name is replaced and redrawn, and
                // the bean is appended only when no name matched.
                if (getmObjects().get(i).name.equals(bean.name)) {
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

    /**
     * An entry is removed when its name field equals the argument.
     */
    public void deleteById(String name) {
        synchronized (this) {
            for (int i = 0; i < getmObjects().size(); i++) {
                if (getmObjects().get(i).name.equals(name)) {
                    remove(getmObjects().get(i));
                }
            }

        }
    }

    public interface OnClickListener {
        public void onClick(EXPNormInfo entity);
    }
}
