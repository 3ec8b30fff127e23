/*
 * Adapts EXPEnterpriseCultureClass items to a RecyclerView that can hold two kinds of row. Each
 * kind is a custom view, CultureFloor1view or CultureFloor2view, built in code rather than
 * inflated from a layout. getItemViewType picks the kind for each position and onCreateViewHolder
 * builds the matching holder. onBindViewHolder asks getItemViewType again, so it casts the holder
 * to the same kind before calling that view's setData. As written, getItemViewType returns
 * TYPE_FLOOR2 for every position, so every row is a CultureFloor2view.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ys.user.entity.EXPEnterpriseCultureClass;
import com.ys.user.view.CultureFloor1view;
import com.ys.user.view.CultureFloor2view;

import core.adapter.ArrayWapperRecycleAdapter;

import java.text.SimpleDateFormat;

public class CultureFragmentListAdapter extends ArrayWapperRecycleAdapter<EXPEnterpriseCultureClass> {

    /**
     * getItemViewType returns these values and both onCreateViewHolder and onBindViewHolder
     * compare against them. They must stay distinct, or the holder casts would not match the view
     * that was built.
     */
    public static int TYPE_FLOOR1 = 0;
    public static int TYPE_FLOOR2 = 1;

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    OnClickListener listener;

    public CultureFragmentListAdapter(Context context, OnClickListener onClickListener) {
        super(context);
        this.listener = onClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EXPEnterpriseCultureClass info = getItem(position);
        // The cast is safe only while this call returns the same type that created the holder;
        // RecyclerView reuses a holder only for a position of that type.
        if (getItemViewType(position) == TYPE_FLOOR1) {
            Item1ViewHolder itemViewHolder = (Item1ViewHolder) holder;
            itemViewHolder.cultureFloor1view.setData(info);
        } else if (getItemViewType(position) == TYPE_FLOOR2) {
            Item2ViewHolder viewHolder = (Item2ViewHolder) holder;
            viewHolder.cultureFloor2view.setData(info);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_FLOOR2;
        } else if (position == 1) {
            return TYPE_FLOOR2;
        } else {
            return TYPE_FLOOR2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FLOOR1) {
            // The row view is created directly with the adapter's context and a null attribute
            // set, so it gets no layout parameters from a parent.
            return new Item1ViewHolder(new CultureFloor1view(getContext(), null));
        } else if (viewType == TYPE_FLOOR2) {
            return new Item2ViewHolder(new CultureFloor2view(getContext(), null));
        } else
            return new Item1ViewHolder(new CultureFloor1view(getContext(), null));
    }


    /**
     * Static holders keep no reference to the adapter, so they cannot reach its listener.
     */
    public static class Item1ViewHolder extends RecyclerView.ViewHolder {

        CultureFloor1view cultureFloor1view;

        public Item1ViewHolder(CultureFloor1view view) {
            super(view);
            cultureFloor1view = view;
        }
    }

    public static class Item2ViewHolder extends RecyclerView.ViewHolder {

        CultureFloor2view cultureFloor2view;

        public Item2ViewHolder(CultureFloor2view view) {
            super(view);
            cultureFloor2view = view;
        }
    }

    /**
     * Callback type stored by the constructor, taking a culture item.
     */
    public interface OnClickListener {
        public void onClick(EXPEnterpriseCultureClass item);
    }
}
