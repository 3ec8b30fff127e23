/*
 * Shows selectable poster images in a RecyclerView. onBindViewHolder loads each entity's image,
 * picks the checked or unchecked marker from its checked flag, and stores the entity in the row
 * tag. A tap, handled in MyViewHolder, clears the checked flag on entries with a different image
 * and checks the tapped one. It then redraws the list and passes the tapped entity to the
 * OnClickListener.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.entity.MakePosterEntity;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;

public class MakePosterAdapter extends ArrayWapperRecycleAdapter<MakePosterEntity> {

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    OnClickListener listener;

    public MakePosterAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        final MakePosterEntity item = getItem(position);
        myViewHolder.itemView.setTag(item);
        myViewHolder.icon.load(item.image + "");

        // The marker is set in both branches so a recycled row never keeps the previous entry's
        // state.
        if (!item.checked) {
            myViewHolder.img_check.setImageResource(R.drawable.poster_icon);
        } else {
            myViewHolder.img_check.setImageResource(R.drawable.poster_icon_checked);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.make_poster_item, parent, false);
        return new MyViewHolder(inflate);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.icon)
        AutoLoadImageView icon;

        @ViewInject(R.id.img_check)
        ImageView img_check;

        public MyViewHolder(View view) {
            super(view);
            x.view().inject(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MakePosterEntity item = (MakePosterEntity) view.getTag();

                    // Entries are compared by image with a null-safe check, not by identity. If A
                    // is checked and B is tapped, A is cleared and B checked, but any other
                    // checked entry with the same image as B stays checked.
                    for (MakePosterEntity d : getmObjects()) {
                        if (d.checked && !(d.image == null ? item.image == null : d.image.equals(item.image))) {
                            d.checked = false;
                        }
                    }

                    item.checked = true;
                    // One full redraw updates both the cleared rows and the newly checked row.
                    notifyDataSetChanged();

                    if (listener != null) {
                        listener.onClick(item);
                    }

                }
            });
        }
    }

    public interface OnClickListener {
        void onClick(MakePosterEntity item);
    }

}
