/*
 * RecyclerView adapter for the user's store service appointments. Each row shows the store name, a
 * status label and background picked from a numeric status code, and the appointment time.
 * onBindViewHolder stores the bound item as the tag on the row and on the phone icon, and the
 * holder's listeners read that tag to call onClick or onTel on the listener given at construction.
 * notifyItemChangedById and notifyItemChangedByData find rows by id in the backing list and ask
 * RecyclerView to rebind them. The static helpers getStatus and getStatusBgResource share the same
 * status codes.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.ys.user.entity.EXPApplyStoreSrvDetail;
import com.ys.user.entity.EXPApplyStoreSrvList;

import core.AppContext;
import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.view.SlidingDeleteMenu;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;

public class MyApplyStoreSrvListAdapter  extends ArrayWapperRecycleAdapter<EXPApplyStoreSrvList> {
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    /**
     * The item click listener.
     */
    OnClickListener listener;
    private SlidingDeleteMenu currentMenu;

    public interface OnClickListener {
        public void onClick(EXPApplyStoreSrvList item);
        public void onTel(EXPApplyStoreSrvList item);
    }

    public MyApplyStoreSrvListAdapter(Context context,OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Both ids go through CommonUtil.null2String before comparing. Every position whose id matches
     * is refreshed, so duplicate ids each get rebound. The for-each loop gives no index, so i
     * counts positions by hand and must advance on every element, matched or not.
     */
    public void notifyItemChangedById(String id){
        String cid = CommonUtil.null2String(id);
        int i = 0;
        for (EXPApplyStoreSrvList item : this.getmObjects()) {
            if(CommonUtil.null2String(item.id).equals(cid)){
                this.notifyItemChanged(i);
            }
            i++;
        }
    }
    /**
     * A null detail returns without touching the list. Here only the list item's id is normalised,
     * and it is compared with data.id as given. Each matching item is changed in place: status,
     * applicant, coordinates and store fields are copied from the detail, then that position is
     * notified so onBindViewHolder redraws it from the updated object.
     */
    public void notifyItemChangedByData(EXPApplyStoreSrvDetail data){
        if(data==null)
            return;
        int i = 0;
        for (EXPApplyStoreSrvList item : this.getmObjects()) {
            if(CommonUtil.null2String(item.id).equals(data.id)){
                item.status = data.status;
                item.apply_time = data.apply_time;
                item.applyuser_id = data.applyuser_id;
                item.applyuserName = data.applyuserName;
                item.applyuserPhone = data.applyuserPhone;
                item.latitude = data.latitude;
                item.longitude = data.longitude;
                item.store_id = data.store_id;
                item.store_name = data.store_name;
                item.storeAddress = data.storeAddress;
                item.storeTelephone = data.storeTelephone;
                this.notifyItemChanged(i);
            }
            i++;
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        EXPApplyStoreSrvList item = this.getItem(position);
        // The same item goes on the row and on the phone icon. The listeners are created once per
        // holder, so reading the tag at click time makes them act on whatever item is bound now,
        // even after the holder has been recycled.
        myHolder.itemView.setTag(item);
        myHolder.image_tel.setTag(item);
        // Concatenating with an empty string turns a null field into the text "null" instead of
        // throwing.
        myHolder.store_name.setText("" + item.store_name);
        // The status is passed as a string so the static helpers can parse it. For example, status
        // 10 gives the label 待服务 on the purple background.
        myHolder.status_tv.setText(getStatus("" + item.status));
        myHolder.status_tv.setBackgroundResource(getStatusBgResource("" + item.status));
        myHolder.time_str.setText(String.format("预约时间：%s", "" + item.apply_time));
    }

    /**
     * CommonUtil.null2Int parses the status, and the switch maps it to a Chinese label. Any code
     * other than -1, 0, 10, 20 and 30 yields an empty label. The label is returned as a
     * SpannableStringBuilder coloured white, which suits the coloured backgrounds set by
     * getStatusBgResource.
     */
    public static CharSequence getStatus(String status) {
        AppContext.getInstance().getResources();
        /**
         * 状态(-1 用户取消 0待确认 10待服务 20进行中 30已完成)
         */
        int statusInt = CommonUtil.null2Int(status);
        String text;
        switch (statusInt) {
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
            default:
                text = "";
                break;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.WHITE);
        // The span covers the whole label. SPAN_EXCLUSIVE_INCLUSIVE means text later appended at
        // the end also takes the white colour.
        builder.setSpan(foregroundColorSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Uses the same status codes as getStatus. Codes 0 and 20 share the green background. Code -1
     * and any unknown code both fall back to gray, so every status gets some background.
     */
    public static int getStatusBgResource(String status) {
        /**
         * 状态(-1 用户取消 0待确认 10待服务 20进行中 30已完成)
         */
        int statusInt = CommonUtil.null2Int(status);
        switch (statusInt) {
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
            default:
                return R.drawable.my_applystoresrv_item_bg_gray;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to the parent itself.
        ViewGroup itemLayout = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R
                .layout.my_applystoresrv_list_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemLayout);
        return myViewHolder;
    }

    /**
     * An inner, non-static class so its click listeners can read the adapter's listener field. The
     * xutils inject call fills the annotated fields by view id, and it must run before the
     * listeners are attached to image_tel.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.store_name)
        TextView store_name;
        @ViewInject(R.id.status_tv)
        TextView status_tv;
        @ViewInject(R.id.time_str)
        TextView time_str;
        @ViewInject(R.id.image_tel)
        ImageView image_tel;
        public MyViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);

            image_tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPApplyStoreSrvList item = (EXPApplyStoreSrvList) v.getTag();
                    // Does nothing if the row is clicked before a bind has set the tag, or if no
                    // listener was supplied.
                    if (item != null&&listener!=null) {
                        listener.onTel(item);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPApplyStoreSrvList item = (EXPApplyStoreSrvList) v.getTag();
                    if (item != null&&listener!=null) {
                        listener.onClick(item);
                    }
                }
            });
        }


    }
}
