/*
 * Binds logistics activity entries into a RecyclerView, one row per entry showing title, image,
 * status and shipping status. onCreateViewHolder inflates a row and builds MyViewHolder, which
 * injects its views and installs one click handler. onBindViewHolder then fills the row and stores
 * the entry as the row view's tag. Taps are routed back through that tag to the OnClickListener
 * given to the constructor, so the listener receives the entry currently bound to the tapped row.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.entity.EXPLogisticsActivity;

import core.adapter.ArrayWapperRecycleAdapter;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;

public class LogisticsActivityListAdapter extends ArrayWapperRecycleAdapter<EXPLogisticsActivity> {

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    /**
     * Receives tapped entries; if it is null, taps are ignored.
     */
    OnClickListener listener;

    private SlidingDeleteMenu currentMenu;

    public LogisticsActivityListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        final EXPLogisticsActivity item = getItem(position);
        // The click handler created in MyViewHolder reads the entry back from this tag, so the tag
        // must be reset on every bind or a recycled row would report the entry it showed before.
        myViewHolder.itemView.setTag(item);
        // Concatenating with an empty string turns a null field into the text "null" instead of
        // throwing; the image URL below is built the same way.
        myViewHolder.title.setText(item.title + "");
        myViewHolder.icon.load(item.photo + "");
        myViewHolder.status_tv.setText(item.status + "");
        myViewHolder.shipStatus_tv.setText(item.shipStatus + "");
        // Both branches set a color because holders are reused, and setting it in only one case
        // would leave a recycled row with the previous entry's color. A status equal to this
        // literal gets the theme color and anything else grey; the shipping check below is
        // reversed, with its literal grey and anything else the theme color.
        if ("进行中".equals(item.status)) {
            myViewHolder.status_tv.setTextColor(getContext().getResources().getColor(R.color.main_color));
        } else {
            myViewHolder.status_tv.setTextColor(Color.parseColor("#c9c9c9"));
        }

        if ("待发货".equals(item.shipStatus)) {
            myViewHolder.shipStatus_tv.setTextColor(Color.parseColor("#c9c9c9"));
        } else {
            myViewHolder.shipStatus_tv.setTextColor(getContext().getResources().getColor(R.color.main_color));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.logistics_activity_list_item, parent, false);
        return new MyViewHolder(inflate);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.title)
        TextView title;

        @ViewInject(R.id.icon)
        AutoLoadImageView icon;

        @ViewInject(R.id.status_tv)
        TextView status_tv;

        @ViewInject(R.id.shipStatus_tv)
        TextView shipStatus_tv;


        public MyViewHolder(View view) {
            super(view);
            x.view().inject(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EXPLogisticsActivity _item = (EXPLogisticsActivity) view.getTag();
                    if (listener != null) {
                        listener.onClick(_item);
                    }
                }
            });

        }

    }

    public interface OnClickListener {
        void onClick(EXPLogisticsActivity item);
    }

}
