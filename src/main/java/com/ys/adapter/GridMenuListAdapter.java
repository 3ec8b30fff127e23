/*
 * Binds GridMenu items to list rows with an icon loaded through AutoLoadImageView, a coloured
 * title and a message-count badge, and greys the icons of disabled items. Views are looked up once
 * per inflated row and cached in a ViewHolder kept as the row's tag. getView rewrites every field
 * on each call because rows are recycled.
 */
package com.ys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

import com.ys.entity.GridMenu;

import core.adapter.ArrayWapperAdapter;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class GridMenuListAdapter extends ArrayWapperAdapter<GridMenu> {

    /**
     * The one-argument constructor keeps this black default; the two-argument constructor replaces
     * it.
     */
    private int textColor = Color.BLACK;
    private ColorMatrixColorFilter grayFilter;
    private ColorMatrixColorFilter filter;

    public GridMenuListAdapter(Context context) {
        super(context);
        // These are the same two filters the other constructor builds: saturation 0 for disabled
        // items and 1 to leave the icon's colours unchanged.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(cm);
        ColorMatrix cm1 = new ColorMatrix();
        cm1.setSaturation(1);
        filter = new ColorMatrixColorFilter(cm1);

    }

    public GridMenuListAdapter(Context context, int textColor) {
        super(context);
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(cm);
        ColorMatrix cm1 = new ColorMatrix();
        cm1.setSaturation(1);
        filter = new ColorMatrixColorFilter(cm1);
        this.textColor = textColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = getInflater().inflate(R.layout.grid_menu_list_item, null);
            viewHolder.icon = (AutoLoadImageView) convertView.findViewById(cn.udesk.R.id.icon);
            viewHolder.title = (TextView) convertView.findViewById(cn.udesk.R.id.title);
            viewHolder.badgeLinearLayout = (BGABadgeLinearLayout) convertView.findViewById(R.id.badgeLinearLayout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(getItem(position).getTitle());
        // The colour is set on every bind, so all rows share one title colour.
        viewHolder.title.setTextColor(textColor);
        if (getItem(position).getMessageCount() > 0) {
            viewHolder.badgeLinearLayout.showTextBadge(getItem(position).getMessageCount() + "");
        } else {
            viewHolder.badgeLinearLayout.hiddenBadge();
        }
        // A filter is set in both branches, so a recycled row drops the grey it had for an earlier
        // disabled item.
        if (getItem(position).getEnable()) {
            viewHolder.icon.setColorFilter(filter);
        } else {
            viewHolder.icon.setColorFilter(grayFilter);
        }
        // The resource id goes to the image view's own load method after the filter is set.
        viewHolder.icon.load(getItem(position).getResId());
        return convertView;
    }


    public class ViewHolder {
        public AutoLoadImageView icon;
        TextView title;
        public BGABadgeLinearLayout badgeLinearLayout;
    }
}
