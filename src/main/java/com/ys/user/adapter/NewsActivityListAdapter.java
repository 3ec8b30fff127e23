/*
 * RecyclerView adapter for activity listings. Each row shows the title, a type badge, the sign-up
 * deadline, an image loaded by AutoLoadImageView, and a coloured status label. The bound item is
 * stored as the row's tag, and the click listener set up in the holder passes it to the
 * OnClickListener given at construction.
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
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.entity.EXPActivitiy;

import core.AppContext;
import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class NewsActivityListAdapter extends ArrayWapperRecycleAdapter<EXPActivitiy> {
    /**
     * The item click listener.
     */
    private OnClickListener listener;

    public interface OnClickListener {
        public void onClick(EXPActivitiy item);
    }

    public NewsActivityListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_list_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        EXPActivitiy item = this.getItem(position);
        myHolder.itemView.setTag(item);
        myHolder.name.setText("" + item.title);
        // The type is parsed with CommonUtil.null2Int. A result of 0 shows 官方活动 on #ff9900, and
        // any other result shows 门店活动 on #ff00b8. Both branches set text and colour, so a recycled
        // row never keeps the previous item's badge.
        if (CommonUtil.null2Int(item.type) == 0) {
            myHolder.type_tv.setText("官方活动");
            myHolder.type_tv.setBackgroundColor(Color.parseColor("#ff9900"));
        } else {
            myHolder.type_tv.setText("门店活动");
            myHolder.type_tv.setBackgroundColor(Color.parseColor("#ff00b8"));
        }
        // An empty-string prefix turns a null deadline into the text "null".
        myHolder.deadline.setText(String.format("报名截止时间：%s", "" + item.deadline));
        // Passes the photo reference to AutoLoadImageView. A null photo becomes the string "null".
        myHolder.icon.load("" + item.mainPhoto);
        myHolder.status_tv.setText(getStatus("" + item.status));
    }

    /**
     * This status arrives already as its label, not as a code. The switch passes the four known
     * labels through unchanged and blanks any other value. Every branch uses the same colour
     * #f38230, so only the text differs. A switch on a String requires non-null input;
     * onBindViewHolder's empty-string prefix turns null into "null", which falls to the default
     * and gives an empty label.
     */
    public static CharSequence getStatus(String status) {
        AppContext.getInstance().getResources();
        String text;
        int color;
        switch (status) {
            case "已取消":
                color = Color.parseColor("#f38230");
                text = "已取消";
                break;
            case "报名中":
                color = Color.parseColor("#f38230");
                text = "报名中";
                break;
            case "进行中":
                color = Color.parseColor("#f38230");
                text = "进行中";
                break;
            case "已结束":
                color = Color.parseColor("#f38230");
                text = "已结束";
                break;
            default:
                color = Color.parseColor("#f38230");
                text = "";
                break;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        // The span covers the whole label. SPAN_EXCLUSIVE_INCLUSIVE extends the colour to text
        // appended at the end.
        builder.setSpan(foregroundColorSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.icon)
        AutoLoadImageView icon;
        @ViewInject(R.id.name)
        TextView name;
        @ViewInject(R.id.deadline)
        TextView deadline;
        @ViewInject(R.id.status_tv)
        TextView status_tv;
        @ViewInject(R.id.type_tv)
        TextView type_tv;
        /**
         * Holds the same view as the inherited itemView, which this field hides by name.
         */
        View itemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            x.view().inject(this, itemView);
            // The listener is created once per holder and reads the item that the latest bind
            // placed in the row's tag.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick((EXPActivitiy) v.getTag());
                    }
                }
            });

        }


    }
}
