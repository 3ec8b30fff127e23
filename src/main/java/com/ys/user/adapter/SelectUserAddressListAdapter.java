/*
 * Shows addresses to choose from, one row per EXPAddress with consignee, phone number, area plus
 * street address, and a radio button that reflects is_selected. onBindViewHolder stores each item
 * as its row's tag. Tapping the row reads that tag back and passes the address to the listener's
 * onSelect.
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
import core.util.CommonUtil;
import core.view.SlidingDeleteMenu;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;

public class SelectUserAddressListAdapter extends ArrayWapperRecycleAdapter<EXPAddress> {

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd ");

    private SlidingDeleteMenu currentMenu;

    // 定义接口
    public interface OnClickListener {
        void onSelect(EXPAddress item);
    }

    OnClickListener listener;

    public SelectUserAddressListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder)holder;

        EXPAddress item = getItem(position);

        // The click handler reads the item from this tag, so it is reset on every bind.
        viewHolder.itemView.setTag(item);
        viewHolder.consignee.setText(item.trueName + "");
        viewHolder.contact_number.setText(item.mobile + "");
        viewHolder.address.setText(item.areaName + " " + item.address + "");
        // Checked state comes from is_selected on every bind, so a recycled row never keeps the
        // previous address's selection.
        viewHolder.is_default.setChecked(CommonUtil.null2Boolean(item.is_selected));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.select_user_address_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.consignee)
        TextView consignee;
        @ViewInject(R.id.contact_number)
        TextView contact_number;
        @ViewInject(R.id.address)
        TextView address;
        @ViewInject(R.id.is_default)
        RadioButton is_default;

        public MyViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            //相应点击
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPAddress item = (EXPAddress)v.getTag();
                    if(listener != null){
                        listener.onSelect(item);
                    }
                }
            });
        }
    }
}
