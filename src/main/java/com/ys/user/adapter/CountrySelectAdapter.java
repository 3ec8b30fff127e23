/*
 * Lists countries and their dialling codes for selection in a RecyclerView. Each bound row carries
 * its EXPCountry as the view tag, and a tap passes that item to the listener given to the
 * constructor.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ys.user.entity.EXPCountry;

import core.adapter.ArrayWapperRecycleAdapter;

import io.dcloud.H54305372.R;

public class CountrySelectAdapter extends ArrayWapperRecycleAdapter<EXPCountry> {
    OnClickListener listener;

    public CountrySelectAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        EXPCountry item = getItem(position);
        viewHolder.itemView.setTag(item);
        viewHolder.name.setText("" + item.name);
        // A country_code of 86 shows as "+86"; a null code shows as "+null".
        viewHolder.country_code.setText("+" + item.country_code);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_select_item, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView country_code;

        /**
         * Views are looked up once per holder and reused on every later bind of that holder.
         */
        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            country_code = (TextView) view.findViewById(R.id.country_code);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is null until the row has been bound, and it is passed on unchecked.
                    EXPCountry item = (EXPCountry) v.getTag();
                    if (listener != null) {
                        listener.onClick(item);
                    }
                }
            });
        }
    }

    /**
     * Receives the country whose row was tapped.
     */
    public interface OnClickListener {
        public void onClick(EXPCountry item);
    }
}
