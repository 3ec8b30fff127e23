/*
 * Binds address entries into RecyclerView rows with delete, edit, set-default and select actions.
 * onBindViewHolder stores the current EXPAddress in the tag of the row and of each action view.
 * The handlers installed once in MyViewHolder read that tag back and route the entry to the
 * matching OnClickListener method, doing nothing when no listener was supplied. setSingleDefault
 * updates the defaulted flags in the adapter's own list so that only the chosen entry, matched by
 * id, stays default, and it refreshes the rows it changed.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.entity.EXPAddress;

import core.adapter.ArrayWapperRecycleAdapter;
import core.view.SlidingDeleteMenu;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;

public class UserAddressListAdapter extends ArrayWapperRecycleAdapter<EXPAddress> {
    OnClickListener listener;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd ");
    private SlidingDeleteMenu currentMenu;

    public UserAddressListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Every entry that was default is cleared, and the entry whose id equals nowChoice.id is set;
     * each change is followed by notifyItemChanged on that index. For example, with A default at
     * index 0 and C chosen at index 2, index 0 is cleared and notified, then index 2 is set and
     * notified. If the choice is already default, it is cleared and set again, so its row is
     * notified twice. nowChoice and every item's id must be non-null.
     */
    public void setSingleDefault(EXPAddress nowChoice) {
        int i = 0;
        for (EXPAddress item : getmObjects()) {
            if (item.defaulted) {
                item.defaulted = false;
                notifyItemChanged(i);
            }
            if (item.id.equals(nowChoice.id)) {
                item.defaulted = true;
                notifyItemChanged(i);
            }
            i++;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        EXPAddress item = getItem(position);
        // Each clickable view carries the same item, so its handler can act on the entry without
        // knowing the adapter position.
        holder.itemView.setTag(item);
        holder.del_tv.setTag(item);
        holder.edit_tv.setTag(item);
        holder.is_default.setTag(item);

        holder.consignee.setText("" + item.trueName);
        holder.contact_number.setText("" + item.mobile);
        holder.address.setText(item.areaName + " " + item.address);
        // The checked state is set explicitly both ways because a recycled row otherwise keeps the
        // state of the entry it showed before.
        if (item.defaulted) {
            holder.is_default.setChecked(true);
        } else {
            holder.is_default.setChecked(false);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.user_address_list_item, viewGroup, false);
        return new MyViewHolder(view);
    }


    public interface OnClickListener {
        public void onEdit(EXPAddress item);

        public void onSelect(EXPAddress item);

        public void onSetdDefault(EXPAddress item, RadioButton is_default);

        public void onDelete(EXPAddress item);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.consignee)
        TextView consignee;
        @ViewInject(R.id.contact_number)
        TextView contact_number;
        @ViewInject(R.id.address)
        TextView address;

        @ViewInject(R.id.del_tv)
        TextView del_tv;
        @ViewInject(R.id.edit_tv)
        TextView edit_tv;

        @ViewInject(R.id.is_default)
        RadioButton is_default;

        public MyViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);

            del_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPAddress info = (EXPAddress) v.getTag();
                    if (UserAddressListAdapter.this.listener != null) {
                        UserAddressListAdapter.this.listener.onDelete(info);
                    }
                }
            });

            edit_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPAddress info = (EXPAddress) v.getTag();
                    if (UserAddressListAdapter.this.listener != null) {
                        UserAddressListAdapter.this.listener.onEdit(info);
                    }
                }
            });

            is_default.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPAddress info = (EXPAddress) v.getTag();
                    if (UserAddressListAdapter.this.listener != null) {
                        // Only an entry that is not yet default raises onSetdDefault, and the
                        // RadioButton itself is handed to the listener together with the entry.
                        if (!info.defaulted) {
                            UserAddressListAdapter.this.listener.onSetdDefault(info, is_default);
                        }
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPAddress info = (EXPAddress) v.getTag();
                    if (UserAddressListAdapter.this.listener != null) {
                        UserAddressListAdapter.this.listener.onSelect(info);
                    }
                }
            });
        }

    }

}
