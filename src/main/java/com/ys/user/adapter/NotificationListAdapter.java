/*
 * Shows message categories in a RecyclerView, one row per UserMessageTypeJson with title,
 * description, icon and an unread-count badge. Each bind stores the item as the row's tag so the
 * click handler can pass it to the listener. onDataChange redraws a single row when a message
 * object changes.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.entity.UserMessageTypeJson;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;

public class NotificationListAdapter extends ArrayWapperRecycleAdapter<UserMessageTypeJson> {

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    // 定义接口
    public interface OnClickListener {
        void onClick(UserMessageTypeJson item);
    }

    private OnClickListener listener;

    public NotificationListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        final UserMessageTypeJson item = getItem(position);
        // The click handler reads the item from this tag, so it is reset on every bind.
        viewHolder.itemView.setTag(item);
        viewHolder.title.setText(item.value + "");
        viewHolder.description.setText("" + item.description);

        // The badge shows only for a positive count, e.g. 3 shows a badge reading 3. Otherwise it
        // is hidden, so a recycled row does not keep an earlier item's badge.
        if(CommonUtil.null2Int(item.unReadMsg) > 0) {
            viewHolder.icon_BGABadge.showTextBadge(item.unReadMsg + "");
        }else{
            viewHolder.icon_BGABadge.hiddenBadge();
        }
        viewHolder.icon.load(item.logoUrl);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_menu_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * 刷新指定消息项
     */
    public void onDataChange(UserMessageTypeJson message) {
        // indexOf compares with equals, so the argument must equal an element of the list; a
        // message not found leaves every row untouched.
        int index = this.getmObjects().indexOf(message);
        if(index >= 0) {
            notifyItemChanged(index);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.description)
        TextView description;
        @ViewInject(R.id.icon_BGABadge)
        BGABadgeLinearLayout icon_BGABadge;
        @ViewInject(R.id.icon)
        AutoLoadImageView icon;

        public MyViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);

            //相应点击
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // v is the clicked itemView tagged in onBindViewHolder; a row without a tag
                    // yet ignores the click.
                    UserMessageTypeJson message = (UserMessageTypeJson) v.getTag();
                    if (message != null && listener != null) {
                        listener.onClick(message);
                    }
                }
            });
        }
    }
}
