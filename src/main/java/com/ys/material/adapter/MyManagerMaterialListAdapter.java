/*
 * Lists the user's own material groups. Each row shows a title, a publish time and a nested grid
 * of the group's attachments, plus buttons to delete or edit the group. Binding goes through
 * MyViewHolder.setData, which tags the row and both buttons with the EXPMaterialAccessoryGroup, so
 * the handlers fitted once in the constructor report the current group. setData also builds a new
 * MaterialAccessoryListAdapter for the grid on every bind. A tap on one attachment comes back as
 * onAccessoryClick, carrying both the group and the attachment. getAllMaterialAccessory gathers
 * the attachments of every group into one list.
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
import com.ys.material.entity.EXPMaterialAccessory;
import com.ys.material.entity.EXPMaterialAccessoryGroup;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.ExGridView;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

public class MyManagerMaterialListAdapter extends ArrayWapperRecycleAdapter<EXPMaterialAccessoryGroup> {

    private OnClickListener listener;

    public MyManagerMaterialListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Walks the groups in list order and appends each group's attachment list, skipping any that
     * is null. For example, groups holding 2, null and 3 attachments give a list of 5. A new list
     * is built on every call and nothing is cached.
     */
    public List<EXPMaterialAccessory> getAllMaterialAccessory(){
        List<EXPMaterialAccessory> accessorys = new ArrayList<>();
        for (EXPMaterialAccessoryGroup group : getmObjects()) {
            if(group.accessorys!=null){
                accessorys.addAll(group.accessorys);
            }
        }
        return accessorys;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int p) {
        MyViewHolder holder = (MyViewHolder) h;
        EXPMaterialAccessoryGroup item = getItem(p);
        holder.setData(p, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.material_manager_list_item, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.photos)
        ExGridView photos;
        @ViewInject(R.id.time_tv)
        TextView time_tv;
        @ViewInject(R.id.title_tv)
        TextView title_tv;
        @ViewInject(R.id.del_btn)
        View del_btn;
        @ViewInject(R.id.edit_btn)
        View edit_btn;

        public MyViewHolder(View v) {
            super(v);
            x.view().inject(this, v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // v is the row, whose tag setData refreshes on each bind. Before the first
                    // bind this is null.
                    EXPMaterialAccessoryGroup ex = (EXPMaterialAccessoryGroup) v.getTag();
                    if (listener != null) {
                        listener.onClick(ex);
                    }
                }
            });
            del_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the delete button's own tag, which setData sets to the same group as
                    // the row.
                    EXPMaterialAccessoryGroup ex = (EXPMaterialAccessoryGroup) v.getTag();
                    if (listener != null) {
                        listener.onDelete(ex);
                    }
                }
            });
            edit_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPMaterialAccessoryGroup ex = (EXPMaterialAccessoryGroup) v.getTag();
                    if (listener != null) {
                        listener.onEdit(ex);
                    }
                }
            });
        }

        /**
         * material is final so the nested adapter's callback can capture it and report which group
         * the tapped attachment belongs to.
         */
        public void setData(int p, final EXPMaterialAccessoryGroup material) {
            itemView.setTag(material);
            del_btn.setTag(material);
            edit_btn.setTag(material);
            // Concatenation shows a null time or title as the text "null" instead of throwing.
            time_tv.setText(material.pub_time + "");
            title_tv.setText(material.title + "");

            // A new nested adapter on each bind replaces whatever the recycled row's grid held, so
            // attachments from a previously shown group do not remain.
            MaterialAccessoryListAdapter materialAccessoryListAdapter = new MaterialAccessoryListAdapter(getContext(), new MaterialAccessoryListAdapter.OnClickListener() {
                @Override
                public void onClick(EXPMaterialAccessory ex) {
                    if (listener != null) {
                        listener.onAccessoryClick(material, ex);
                    }
                }

                // Download and collect taps inside the grid are not forwarded. Only a plain tap on
                // an attachment reaches the outer listener.
                @Override
                public void onDownload(EXPMaterialAccessory ex) {

                }

                @Override
                public void onCollect(EXPMaterialAccessory ex) {

                }
            });
            materialAccessoryListAdapter.setHideBottom(true);
            materialAccessoryListAdapter.addAll(material.accessorys);
            // The adapter is attached after addAll, so the grid receives the full attachment list
            // at once.
            photos.setAdapter(materialAccessoryListAdapter);
        }
    }

    public interface OnClickListener {
        void onClick(EXPMaterialAccessoryGroup ex);

        void onDelete(EXPMaterialAccessoryGroup ex);

        void onEdit(EXPMaterialAccessoryGroup ex);

        /**
         * Both arguments are passed because the attachment alone does not say which group's row it
         * was tapped in.
         */
        void onAccessoryClick(EXPMaterialAccessoryGroup ex, EXPMaterialAccessory ex2);
    }
}
