/*
 * RecyclerView adapter whose rows are plain TextViews made in code, padded equally on every side;
 * subclasses give each item's text and the tap action. onBindViewHolder stores the bound item as
 * the row's tag, and the one click listener set at creation reads that tag back, so a recycled row
 * reports the item it shows now.
 */
package core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import core.util.CommonUtil;

/**
 * A list whose rows are one text each, built in code; a tap on a row hands its item on.
 */
public abstract class TextRowAdapter<T> extends ArrayWapperRecycleAdapter<T> {
    private final int paddingDp;

    public TextRowAdapter(Context context, int paddingDp) {
        super(context);
        this.paddingDp = paddingDp;
    }

    protected abstract CharSequence text(T item);

    protected abstract void onItemClick(T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        // Converted from dp per row, so the padding looks the same across screen densities.
        int p = CommonUtil.dip2px(parent.getContext(), paddingDp);
        tv.setPadding(p, p, p, p);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the tag instead of capturing an item, because the row is rebound to other
                // positions.
                onItemClick((T) v.getTag());
            }
        });
        return new RecyclerView.ViewHolder(tv) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = getItem(position);
        holder.itemView.setTag(item);
        ((TextView) holder.itemView).setText(text(item));
    }
}
