/*
 * Builds each founder cell in code: a photo 100dp high over a two-line name and title, with a
 * click listener that passes the founder to the listener given at construction.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ys.user.entity.EXPFounder;

import core.adapter.ArrayWapperAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

/**
 * Grid cells of the founders: photo, name and title; a tap passes the founder to the listener.
 */
public class CultureFounderAdapter extends ArrayWapperAdapter<EXPFounder> {
    private OnClickListener listener;

    public CultureFounderAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(EXPFounder item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is made on every call and convertView is ignored, so no state carries over
        // between rows.
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        AutoLoadImageView photo = new AutoLoadImageView(getContext());
        // The photo takes the full cell width; 100dp is converted to pixels for the screen
        // density.
        cell.addView(photo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(getContext(), 100)));
        TextView name = new TextView(getContext());
        cell.addView(name);
        // final so the click listener below captures this row's founder.
        final EXPFounder item = getItem(position);
        photo.load(item.photoUrl);
        // Null name or title show as empty, e.g. name "A" and no title gives "A" and an empty
        // second line.
        name.setText(CommonUtil.null2String(item.name) + "\n" + CommonUtil.null2String(item.title));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing.
                if (listener != null) {
                    listener.onClick(item);
                }
            }
        });
        return cell;
    }
}
