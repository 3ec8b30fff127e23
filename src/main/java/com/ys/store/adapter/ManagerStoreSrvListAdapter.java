/*
 * A RecyclerView adapter for a store's list of service appointments. Each row shows the
 * applicant's name, a status label on a colored background, the appointment time and an avatar.
 * onBindViewHolder tags both the row and the phone icon with the bound item; their click handlers
 * read that tag and call onClick or onTel on the listener. notifyItemChangedByData merges fields
 * from a detail object into matching list entries and refreshes those rows. The static getStatus
 * and getStatusBgResource map a numeric status code to a label and a drawable.
 */
package com.ys.store.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.store.entity.EXPStoreApplySrvList;
import com.ys.user.entity.EXPApplyStoreSrvDetail;

import core.AppContext;
import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadCircleImageView;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;

public class ManagerStoreSrvListAdapter  extends ArrayWapperRecycleAdapter<EXPStoreApplySrvList> {

    OnClickListener listener;
    private  SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private SlidingDeleteMenu currentMenu;

    public ManagerStoreSrvListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * onClick fires for a tap on the row and onTel for a tap on the phone icon; neither is called
     * while the tag is null.
     */
    public interface OnClickListener{
        public void onClick(EXPStoreApplySrvList data);
        public void onTel(EXPStoreApplySrvList data);
    }



    /**
     * 按数据更新并刷新对应条目
     * @param data
     */
    public void notifyItemChangedByData(EXPApplyStoreSrvDetail data){
        // A null detail is ignored, so nothing is changed or refreshed.
        if(data == null){
            return;
        }
        int index=0;
        for(EXPStoreApplySrvList obj:getmObjects()){
            // Only the list entry's id goes through null2String, and equals is called on it with
            // data.id. A null data.id therefore never matches.
            if(CommonUtil.null2String(obj.id).equals(data.id)){
                // Five fields are copied: status, time, applicant id, name and phone. Fields such
                // as userPhoto keep their old values.
                obj.status = data.status;
                obj.apply_time = data.apply_time;
                obj.applyuser_id = data.applyuser_id;
                obj.applyuserName = data.applyuserName;
                obj.applyuserPhone = data.applyuserPhone;
                // Every entry whose id matches is refreshed; the loop keeps scanning after a
                // match.
                notifyItemChanged(index);
            }
            index++;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder  {
        @ViewInject(R.id.photoUrl)
        AutoLoadCircleImageView photoUrl;
        @ViewInject(R.id.applyuserName)
        TextView applyuserName;
        @ViewInject(R.id.time_str)
        TextView time_str;

        @ViewInject(R.id.image_tel)
        ImageView image_tel;
        @ViewInject(R.id.status_tv)
        TextView status_tv;
        public MyViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);

            image_tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // The tag is the item bound in onBindViewHolder.
                   EXPStoreApplySrvList data = (EXPStoreApplySrvList)v.getTag();
                    if(data!=null){
                       if(listener!=null){
                           listener.onTel(data);
                       }
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPStoreApplySrvList data = (EXPStoreApplySrvList)v.getTag();
                    if(data!=null){
                        if(listener!=null){
                            listener.onClick(data);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder=(MyViewHolder)holder;

        EXPStoreApplySrvList obj=getItem(position);
        myViewHolder.itemView.setTag(obj);
        myViewHolder.image_tel.setTag(obj);

        myViewHolder.applyuserName.setText(""+obj.applyuserName);
        // The status is turned into text with "" + and then parsed back by null2Int. For example,
        // status 10 becomes "10", then 10, which gives the "待服务" label on the purple background.
        myViewHolder.status_tv.setText(getStatus(""+obj.status));
        myViewHolder.status_tv.setBackgroundResource(getStatusBgResource(""+obj.status));
        // A null apply_time is displayed as "null" after the prefix.
        myViewHolder.time_str.setText(String.format("预约时间：%s",""+obj.apply_time));
        myViewHolder.photoUrl.load(""+obj.userPhoto);
    }


    //预约状态 {-1:已取消;0:待确认；10:待服务；20:进行中；30:已完成}
    public static CharSequence getStatus(String status){
        AppContext.getInstance().getResources();
        String text = "";
        switch (CommonUtil.null2Int(status)) {
            case -1:
                text = "已取消";
                break;
            case 0:
                text = "待确认";
                break;
            case 10:
                text = "待服务";
                break;
            case 20:
                text = "进行中";
                break;
            case 30:
                text = "已完成";
                break;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // 0xFFFFFFFF is opaque white, so the label is drawn in white on top of the background
        // chosen by getStatusBgResource.
        ForegroundColorSpan whiteSpan  = new ForegroundColorSpan(0xFFFFFFFF);
        // SPAN_EXCLUSIVE_INCLUSIVE extends the span to text inserted at its end, but not to text
        // inserted at its start.
        builder.setSpan(whiteSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * The codes 0 and 20 share the green background. Any code not listed falls back to gray, the
     * same as -1 (cancelled).
     */
    public static int getStatusBgResource(String status){
        switch (CommonUtil.null2Int(status)) {
            case -1:
                return R.drawable.my_applystoresrv_item_bg_gray;
            case 0:
                return R.drawable.my_applystoresrv_item_bg_green;
            case 10:
                return R.drawable.my_applystoresrv_item_bg_purple;
            case 20:
                return R.drawable.my_applystoresrv_item_bg_green;
            case 30:
                return R.drawable.my_applystoresrv_item_bg_red;

        }
        return R.drawable.my_applystoresrv_item_bg_gray;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the item the parent's layout params and
        // leaves attaching it to the RecyclerView.
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.manager_store_applystoresrv_list_item, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(view);

        return myViewHolder;
    }

}
