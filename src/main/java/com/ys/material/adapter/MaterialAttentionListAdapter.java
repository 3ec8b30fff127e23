/*
 * Feed of posts by followed users, one row per post with avatar, name, text, support count, a date
 * tag and a nested grid of the post's images. Each bind builds a new MaterialAccessoryListAdapter
 * for the grid with its bottom bar hidden, and forwards image taps to this adapter's listener
 * together with the owning post. The date tag shows month and day and is visible only on the first
 * row of each calendar day, found by scanning the earlier items. Row and support taps read the
 * post from view tags set at bind time.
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
import com.ys.material.entity.EXPAttentionMaterialList;
import com.ys.material.entity.EXPMaterialAccessory;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadCircleImageView;
import core.windget.AutoLoadImageView;
import core.windget.ExGridView;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 我关注的人的画意列表适配器
 */
public class MaterialAttentionListAdapter extends ArrayWapperRecycleAdapter<EXPAttentionMaterialList> {
    /**
     * May be null; clicks are then ignored.
     */
    private OnClickListener listener;
    /**
     * Maps a yyyy-MM-dd key to the first list position with that day. Only that row shows its
     * time tag.
     */
    private Map<String, Integer> pointer = new HashMap<String, Integer>();
    /**
     * Formats the text shown in the tag, e.g. the fifth of March shows as 03月05日; date_formate
     * only builds the comparison key, which includes the year so the same day in different years
     * stays apart.
     */
    SimpleDateFormat time_formate = new SimpleDateFormat("MM月dd日");
    SimpleDateFormat date_formate = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Row tap, support tap, and a tap on one image in a row's grid, which also passes the post
     * that image belongs to.
     */
    public static interface OnClickListener {
        void onClick(EXPAttentionMaterialList data);

        void onSupport(EXPAttentionMaterialList data);

        void onAccessoryClick(EXPAttentionMaterialList data, EXPMaterialAccessory accessory);
    }

    public MaterialAttentionListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * 获取此画意列表中与画意相关的图片列表
     */
    public List<EXPMaterialAccessory> getAllMaterialAccessory() {
        // Flattens every post's files in list order into a new list, skipping posts whose files
        // are null; posts holding 2 and 3 images give 5.
        List<EXPMaterialAccessory> data = new ArrayList<EXPMaterialAccessory>();
        for (EXPAttentionMaterialList list : getmObjects()) {
            if (list.files != null) {
                data.addAll(list.files);
            }
        }
        return data;
    }

    /**
     * Passes the position so setData can compare this row's day with the earlier rows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).setData(position, getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.material_attention_list_item, parent, false);
        return new MyViewHolder(v);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.time_tag)
        TextView time_tag;

        @ViewInject(R.id.photos)
        ExGridView photos;

        @ViewInject(R.id.content)
        TextView content;

        @ViewInject(R.id.support)
        TextView support;

        @ViewInject(R.id.materialTag_icon)
        AutoLoadCircleImageView materialTag_icon;

        @ViewInject(R.id.header_image)
        AutoLoadImageView header_image;

        @ViewInject(R.id.nickName)
        TextView nickName;

        @ViewInject(R.id.support_lay)
        View support_lay;

        public MyViewHolder(View view) {
            super(view);
            // Fills the @ViewInject fields; this must happen before support_lay gets its listener.
            x.view().inject(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPAttentionMaterialList data = (EXPAttentionMaterialList) v.getTag();
                    if (listener != null) {
                        listener.onClick(data);
                    }
                }
            });

            support_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPAttentionMaterialList data = (EXPAttentionMaterialList) v.getTag();
                    if (listener != null) {
                        listener.onSupport(data);
                    }
                }
            });
        }

        public void setData(int position, final EXPAttentionMaterialList data) {
            itemView.setTag(data);
            support_lay.setTag(data);

            nickName.setText(data.user_name + "");
            support.setText(data.suport + "");

            // The tag icon is shown only when the user has one and is hidden otherwise, so a
            // recycled row does not keep the previous user's icon.
            if (!CommonUtil.isNullOrEmpty(data.user_material_tag_icon)) {
                materialTag_icon.load(data.user_material_tag_icon);
                materialTag_icon.setVisibility(View.VISIBLE);

            } else {
                materialTag_icon.setVisibility(View.GONE);
            }
            header_image.load(data.avatar + "");

            nickName.setText(data.user_name + "");
            content.setText(data.title + "");
            String h1 = date_formate.format(data.addTime);
            time_tag.setText(time_formate.format(data.addTime));
            // A new nested adapter is built on every bind and captures this row's post as data, so
            // an image tap reports the right post; download and collect do nothing because the
            // grid hides its bottom bar.
            MaterialAccessoryListAdapter adapter = new MaterialAccessoryListAdapter(getContext(), new MaterialAccessoryListAdapter.OnClickListener() {

                @Override
                public void onDownload(EXPMaterialAccessory accessory) {

                }

                @Override
                public void onCollect(EXPMaterialAccessory accessory) {

                }

                @Override
                public void onClick(EXPMaterialAccessory accessory) {
                    if (listener != null) {
                        listener.onAccessoryClick(data, accessory);
                    }
                }
            });
            // Set before the grid binds its rows, since setData reads the flag at that point.
            adapter.setHideBottom(true);
            adapter.addAll(data.files);
            photos.setAdapter(adapter);
            // Scans the items before position for the same yyyy-MM-dd key, and first stays at
            // position if none match; e.g. rows dated 5th, 5th, 6th: row 1 finds row 0 and hides
            // its tag, row 2 finds none and shows it.
            int first = position;
            int i = 0;
            for (EXPAttentionMaterialList item : getmObjects()) {
                if (i >= position) {
                    break;
                }
                if (h1.equals(date_formate.format(item.addTime))) {
                    first = i;
                    break;
                }
                i++;
            }
            pointer.put(h1, first);
            // INVISIBLE rather than GONE keeps the tag's space, so rows line up whether or not the
            // date shows.
            if (first == position) {
                time_tag.setVisibility(View.VISIBLE);
            } else {
                time_tag.setVisibility(View.INVISIBLE);
            }
        }
    }

}
