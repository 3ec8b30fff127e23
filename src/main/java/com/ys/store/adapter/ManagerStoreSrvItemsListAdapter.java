/*
 * A RecyclerView adapter that lists store service items, each with an image, a name and a
 * checkbox. The item's own flag holds the checked state. onBindViewHolder tags both the row and
 * the checkbox with the bound item, so the checkbox click handler can recover it, flip own,
 * refresh the row and report to the listener. getAllCheckIds later turns every item whose own is
 * true into a comma-separated id string.
 */
package com.ys.store.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.entity.EXPStoreSrvItem;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ManagerStoreSrvItemsListAdapter  extends ArrayWapperRecycleAdapter<EXPStoreSrvItem> {

    OnClickListener listener;
    private  SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private SlidingDeleteMenu currentMenu;

    public ManagerStoreSrvItemsListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * toogleChecked is called after own has already been flipped, so the listener sees the new
     * state.
     */
    public interface OnClickListener{
        public void toogleChecked(EXPStoreSrvItem data);
    }



    /**
     * 按id刷新对应条目
     * @param id
     */
    public void notifyItemChangedById(String id){
        // Both ids are normalized through null2String before they are compared. The loop does not
        // stop at the first hit, so every position with an equal id is refreshed.
        int index=0;
        id = CommonUtil.null2String(id);
        for(EXPStoreSrvItem obj:getmObjects()){

            if(CommonUtil.null2String(obj.id).equals(id)){
                notifyItemChanged(index);
            }
            index++;
        }
    }


    /**
     * The ids are collected in list order. For example, items a(own true), b(false) and c(true)
     * give "a,c"; a list with no checked items gives "".
     */
    public String getAllCheckIds(){
        List<String> ids = new ArrayList<String>();
        for(EXPStoreSrvItem item :getmObjects()){
            if(CommonUtil.null2Boolean(item.own)){
                ids.add(item.id);
            }
        }
        return TextUtils.join(",",ids);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder  {
        @ViewInject(R.id.photoUrl)
        AutoLoadImageView photoUrl;
        @ViewInject(R.id.name_tv)
        TextView name_tv;
        @ViewInject(R.id.checkBox)
        CheckBox checkBox;;


        public MyViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item comes from the tag set in onBindViewHolder; before the first bind
                    // the tag is null and the click is ignored.
                    EXPStoreSrvItem data = (EXPStoreSrvItem) v.getTag();
                    if(data!=null){
                        // own is flipped only when a listener exists, so the model and the
                        // listener stay in step.
                        if(listener!=null){
                            data.own = !CommonUtil.null2Boolean(data.own);
                            notifyItemChanged(data);
                            listener.toogleChecked(data);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder=(MyViewHolder)holder;

        EXPStoreSrvItem obj=getItem(position);
        myViewHolder.itemView.setTag(obj);
        // The checkbox gets its own tag because its click handler reads v.getTag() from the
        // checkbox, not from the row.
        myViewHolder.checkBox.setTag(obj);

        myViewHolder.name_tv.setText(""+obj.name);
        myViewHolder.photoUrl.load(""+obj.icon);;

        // Both branches set the state explicitly, because recycled holders keep the checked state
        // of the item they showed before.
        if(CommonUtil.null2Boolean(obj.own)){
            myViewHolder.checkBox.setChecked(true);

        }else {

            myViewHolder.checkBox.setChecked(false);
        }

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.manager_storesrvitems_list_item, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(view);

        return myViewHolder;
    }

}
