/*
 * Binds GridMenu items to grid cells that show an icon, a title and a message-count badge, and
 * greys the icon of disabled items. Each newly inflated cell gets a MyViewHolder, which sizes the
 * icon and text once and attaches one click handler. getView then rebinds the recycled cell and
 * stores the current item on it, so the handler passes that item to the OnClickListener.
 */
package com.ys.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

import com.ys.entity.GridMenu;

import core.adapter.ArrayWapperAdapter;

import io.dcloud.H54305372.R;

public class GridMenuAdapter extends ArrayWapperAdapter<GridMenu> {

    private int imageSize = 15;
    private int textSize = 14;
    private ColorMatrixColorFilter grayFilter;
    private ColorMatrixColorFilter filter;
    private OnClickListener listener;

    public GridMenuAdapter(Context context, int imageSize, int textSize, OnClickListener listener) {
        super(context);
        // Saturation 0 strips all colour and gives disabled items their grey look. Saturation 1
        // leaves colours unchanged. Both filters are built once and shared by every cell.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(cm);
        ColorMatrix cm1 = new ColorMatrix();
        cm1.setSaturation(1);
        filter = new ColorMatrixColorFilter(cm1);
        this.imageSize = imageSize;
        this.textSize = textSize;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.grid_menu_item, null);
            viewHolder = new MyViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        GridMenu t = getItem(position);
        // The item goes under a keyed tag, a slot separate from the holder tag, and is replaced on
        // every bind. The click handler is made only once per cell, so this makes it read the item
        // shown now rather than the first one bound.
        convertView.setTag(R.layout.grid_menu_item, t);
        viewHolder.title.setText(t.getTitle());
        viewHolder.icon.setImageResource(t.getResId());
        // A count of 0 or less hides the badge; a count of 3 shows "3".
        if (getItem(position).getMessageCount() > 0) {
            viewHolder.badgeLinearLayout.showTextBadge(t.getMessageCount() + "");
        } else {
            viewHolder.badgeLinearLayout.hiddenBadge();
        }
        // A filter is set in both branches, so a recycled cell never keeps the grey of a disabled
        // item it showed before.
        if (t.getEnable()) {
            viewHolder.icon.setColorFilter(filter);
        } else {
            viewHolder.icon.setColorFilter(grayFilter);
        }
        return convertView;
    }


    public class MyViewHolder {
        public ImageView icon;
        TextView title;

        public BGABadgeLinearLayout badgeLinearLayout;

        public MyViewHolder(View view) {
            icon = (ImageView) view.findViewById(cn.udesk.R.id.icon);
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            // imageSize goes through layout params as raw pixels, while textSize below is applied
            // in scaled pixels.
            params.height = imageSize;
            params.width = imageSize;
            icon.setLayoutParams(params);
            title = (TextView) view.findViewById(cn.udesk.R.id.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            badgeLinearLayout = (BGABadgeLinearLayout) view.findViewById(R.id.badgeLinearLayout);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is null if the cell was never bound, and a click does nothing when
                    // no listener was given.
                    GridMenu tag = (GridMenu) v.getTag(R.layout.grid_menu_item);
                    if (tag != null && listener != null) {
                        listener.onClick(tag);
                    }
                }
            });
        }
    }

    public interface OnClickListener {
        public void onClick(GridMenu menu);
    }
}
