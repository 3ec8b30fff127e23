/*
 * Fills a grid of material cards, each showing a cover, a title, a support count and the author,
 * and forwards a card tap to an OnClickListener. Each bind stores the EXPMaterialList in the row's
 * tag. The single click handler set in the holder constructor reads that tag back, so a recycled
 * card reports the item it currently shows. A small tag icon appears only when the item carries a
 * non-empty icon URL.
 */
package com.ys.material.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.material.entity.EXPMaterialList;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadCircleImageView;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class MaterialGridListAdapter extends ArrayWapperRecycleAdapter<EXPMaterialList> {

    /**
     * May be null, in which case card taps are ignored.
     */
    private OnClickListener listener;

    public MaterialGridListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
        // Stable IDs let RecyclerView match views to items across data changes through getItemId.
        // This class does not override getItemId, so the IDs come from the base adapter.
        setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int p) {
        MyViewHolder holder = ((MyViewHolder) h);
        EXPMaterialList item = getItem(p);
        holder.itemView.setTag(item);
        // Concatenation turns null fields into the text "null" instead of throwing, and turns
        // numbers into text.
        holder.title.setText(item.title + "");
        holder.support.setText(item.suport + "");
        holder.header_image.load(item.avatar + "", R.drawable.jpush_notification_icon);
        holder.icon.load(item.cover + "");
        holder. user_name.setText(item.user_name+"");
        // Both branches set visibility because a recycled card may still show the previous item's
        // icon. GONE also removes the icon's space from the layout.
        if (!CommonUtil.isNullOrEmpty(item.user_material_tag_icon)) {
            holder.materialTag_icon.load(item.user_material_tag_icon);
            holder.materialTag_icon.setVisibility(View.VISIBLE);
        } else {
            holder.materialTag_icon.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.material_grid_list_item, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.header_image)
        AutoLoadCircleImageView header_image;
        @ViewInject(R.id.materialTag_icon)
        AutoLoadCircleImageView materialTag_icon;
        @ViewInject(R.id.user_name)
        TextView user_name;
        @ViewInject(cn.udesk.R.id.icon)
        AutoLoadImageView icon;
        @ViewInject(cn.udesk.R.id.title)
        TextView title;
        @ViewInject(R.id.support)
        TextView support;

        public MyViewHolder(View v) {
            super(v);
            x.view().inject(this, v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // v is the card itself, so this is the item tagged in onBindViewHolder. Before
                    // the first bind it is null.
                    EXPMaterialList ex = (EXPMaterialList) v.getTag();
                    if (listener != null) {
                        listener.onClick(ex);
                    }
                }
            });
        }
    }

    public interface OnClickListener {
       void onClick(EXPMaterialList exMaterial);
    }
}
