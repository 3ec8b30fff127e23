/*
 * Binds a list of dated accessory groups into RecyclerView rows, each holding a nested grid
 * adapter of that group's accessories. onCreateViewHolder inflates a row and wires its click
 * handlers once. onBindViewHolder passes the position and group to MyViewHolder.setData, which
 * tags the views with the group, fills the grid, and sets whether the year label and delete button
 * show. Row, delete and accessory taps all go to the single OnClickListener given at construction.
 * The year map is shared by all rows and rewritten on each bind.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists accessory groups by date. Each row shows a grid of that group's accessories, and the year
 * label appears only on the first row in the list for that year.
 */
public class MyMaterialListAdapter extends ArrayWapperRecycleAdapter<EXPMaterialAccessoryGroup> {

    /**
     * Read only in setData, so a change shows only on rows bound after it; false keeps the delete
     * button visible.
     */
    Boolean hideDelete = false;
    /**
     * May be null; every forward checks it first, so taps are then ignored.
     */
    private OnClickListener listener;
    /**
     * Maps a year string to the first adapter position in the list with that year. An entry is
     * recomputed each time a row of that year is bound. Only the row at that position shows the
     * year label.
     */
    private Map<String, Integer> year_pointer = new HashMap<String, Integer>();

    public MyMaterialListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public Boolean getHideDelete() {
        return hideDelete;
    }

    public void setHideDelete(Boolean hideDelete) {
        this.hideDelete = hideDelete;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.year_str)
        TextView year_str;
        @ViewInject(R.id.date_str)
        TextView date_str;
        @ViewInject(R.id.photos)
        ExGridView photos;
        @ViewInject(R.id.del_btn)
        View del_btn;

        /**
         * Each listener is created once per holder and reads the group from the view tag. setData
         * replaces that tag on each bind, so a recycled row reports the group it currently shows.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPMaterialAccessoryGroup materialList = (EXPMaterialAccessoryGroup) v.getTag();
                    if (listener != null) {
                        listener.onClick(materialList);
                    }
                }
            });
            del_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPMaterialAccessoryGroup materialList = (EXPMaterialAccessoryGroup) v.getTag();
                    if (listener != null) {
                        listener.onDelete(materialList);
                    }
                }
            });
        }

        /**
         * Must run on every bind: it rebuilds the grid adapter and sets both visibilities again,
         * since a recycled row keeps whatever the previous group set.
         */
        public void setData(int position, final EXPMaterialAccessoryGroup materialList) {
            itemView.setTag(materialList);
            del_btn.setTag(materialList);
            year_str.setText(materialList.yearStr + "年");
            date_str.setText(materialList.mdStr + "");
            // A new grid adapter is made per bind. Only plain taps are forwarded, with the owning
            // group added; collect and download taps are dropped.
            final MaterialAccessoryListAdapter adapter = new MaterialAccessoryListAdapter(getContext(), new MaterialAccessoryListAdapter.OnClickListener() {
                @Override
                public void onClick(EXPMaterialAccessory data) {
                    if(listener!=null){
                        listener.onAccessoryClick(materialList,data);
                    }
                }

                @Override
                public void onCollect(EXPMaterialAccessory data) {

                }

                @Override
                public void onDownload(EXPMaterialAccessory data) {

                }

            });

            adapter.setHideBottom(true);
            adapter.addAll(materialList.accessorys);
            photos.setAdapter(adapter);

            // The first position of a year is recomputed from the list, so it stays right after a
            // remove. That row shows the label, and every other row of that year hides it.
            // INVISIBLE keeps the label's space, so rows stay aligned.
            year_pointer.remove(materialList.yearStr);
            // String.valueOf makes a null year equal another null year instead of throwing.
            // Example: years 2021, 2021, 2020 at positions 0 to 2. Binding position 1 finds i = 0,
            // so its label is hidden. Position 2 finds no match before it, so it shows its label.
            for (int i = 0; i < position; i++) {
                if (String.valueOf(materialList.yearStr).equals(String.valueOf(getItem(i).yearStr))) {
                    year_pointer.put(materialList.yearStr, i);
                    break;
                }
            }
            // No earlier row has this year, so this row is the first and records itself.
            if (year_pointer.get(materialList.yearStr) == null) {
                year_pointer.put(materialList.yearStr, position);
                year_str.setVisibility(View.VISIBLE);
            } else if (year_pointer.get(materialList.yearStr) == position) {
                year_str.setVisibility(View.VISIBLE);
            }else{
                year_str.setVisibility(View.INVISIBLE);
            }
            if(hideDelete){
                del_btn.setVisibility(View.INVISIBLE);
            }else{
                del_btn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Flattens every group's accessories in list order into a new list, skipping groups whose list
     * is null; an empty adapter gives an empty list.
     */
    public List<EXPMaterialAccessory> getAllMaterialAccessory() {
        List<EXPMaterialAccessory> all = new ArrayList<EXPMaterialAccessory>();
        List<EXPMaterialAccessoryGroup> accessoryGroups = getmObjects();
        for (EXPMaterialAccessoryGroup groups : accessoryGroups) {
            if (groups.accessorys != null) {
                all.addAll(groups.accessorys);
            }
        }
        return all;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds only because onCreateViewHolder returns a MyViewHolder for every view
        // type.
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.setData(position, getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // supplies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_material_list_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    /**
     * Each method receives the group of the tapped row; onAccessoryClick also gets the tapped item
     * from that group's grid.
     */
    public interface OnClickListener {
        void onClick(EXPMaterialAccessoryGroup data);
        void onAccessoryClick(EXPMaterialAccessoryGroup data,EXPMaterialAccessory material);
        void onDelete(EXPMaterialAccessoryGroup data);
    }

}
