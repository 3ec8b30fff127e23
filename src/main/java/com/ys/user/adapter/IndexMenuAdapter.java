/*
 * Feeds a list or grid of menu entries: each row shows the entry's title, loads its icon from
 * photo_url, shows a count badge when notify_count is positive, and tints the icon gray when the
 * entry is disabled. Rows are recycled through a holder kept in the view's plain tag. The bound
 * item goes under a tag keyed by the layout id, so a tap can hand the current entry to the
 * OnClickListener given at construction.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

import com.ys.table.EXPAppMenuShort;

import core.adapter.ArrayWapperAdapter;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class IndexMenuAdapter extends ArrayWapperAdapter<EXPAppMenuShort> {

    /**
     * Built once and shared by every row; saturation 0 turns the icon grayscale for disabled
     * entries.
     */
    private ColorMatrixColorFilter grayFilter;
    /**
     * Saturation 1 leaves colors unchanged. It must still be set on enabled rows, because a
     * recycled view may carry the gray filter from an earlier disabled entry.
     */
    private ColorMatrixColorFilter filter;
    public IndexMenuAdapter(Context ctx, OnClickListener listener) {
        super(ctx);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);//设置饱和度
        grayFilter = new ColorMatrixColorFilter(matrix);//白灰色

        ColorMatrix matrix2 = new ColorMatrix();
        matrix2.setSaturation(1);//设置饱和度
        filter = new ColorMatrixColorFilter(matrix2);//正常

        this.listener = listener;
    }

    private OnClickListener listener;
    public interface OnClickListener{
        public void onClick(EXPAppMenuShort type);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder ;
        if (convertView == null) {
            convertView = getInflater().inflate(
                    R.layout.index_menu_item,
                    null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        EXPAppMenuShort item = (EXPAppMenuShort)this.getItem(position);
        // Keyed by the layout id because the plain tag already holds the holder; the click handler
        // reads the item back from this same key.
        convertView.setTag(R.layout.index_menu_item, item);

        holder.title.setText(item.title + "");
        holder.icon.load(item.photo_url + "");

        // Example: notify_count 3 shows a "3" badge, while 0 or less hides it, clearing any badge
        // left over on a recycled row.
        if(getItem(position).notify_count > 0) {
            holder.badgeLinearLayout.showTextBadge(item.notify_count + "");
        }
        else{
            holder.badgeLinearLayout.hiddenBadge();
        }

        // 是否启用菜单
        if (item.enable) {
            holder.icon.setColorFilter(filter);
        }
        else {
            holder.icon.setColorFilter(grayFilter);
        }
        return convertView;
    }


    public class MyViewHolder {
        public MyViewHolder(View itemView){
            icon = (AutoLoadImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            badgeLinearLayout = (BGABadgeLinearLayout) itemView.findViewById(R.id.badgeLinearLayout);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EXPAppMenuShort item = (EXPAppMenuShort)view.getTag(R.layout.index_menu_item);
                    // Skips the callback when no item has been bound to the row yet or no listener
                    // was supplied.
                    if(item!= null && listener != null){
                        listener.onClick(item);
                    }
                }
            });
        }
        AutoLoadImageView icon;
        TextView title;
        public BGABadgeLinearLayout badgeLinearLayout;
    }

}
