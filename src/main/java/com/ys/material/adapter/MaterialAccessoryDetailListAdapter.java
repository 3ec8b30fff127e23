/*
 * Image list adapter that reuses the parent's binding, click handling and view holder, but while
 * smallModel is false it inflates the larger detail item layout instead. Setting smallModel to
 * true makes newly created rows use the parent's layout; rows already created keep theirs.
 */
package com.ys.material.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.dcloud.H54305372.R;

/**
 * @FileName:MaterialAccessoryDetailListAdapter
 * @Description: 图片详情列表适配器
 */
public class MaterialAccessoryDetailListAdapter extends MaterialAccessoryListAdapter {

    public Boolean smallModel = false;


    public MaterialAccessoryDetailListAdapter(Context context, OnClickListener listener) {
        super(context, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (!smallModel) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.material_accessory_detail_list_item, parent, false);
            return new MyViewHolder(v);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }


}
