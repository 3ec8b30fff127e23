/*
 * RecyclerView adapter for the user's messages, where each row's content is wrapped in a
 * SlidingDeleteMenu that exposes a delete button. onCreateViewHolder swaps the layout's content
 * view for the sliding wrapper. The wrapper's callback records the last reported menu in
 * currentMenu and toggles the one recorded before it. onBindViewHolder tags the delete button and
 * the sliding content with the message and routes their clicks to onDelete and onClick on the
 * listener given at construction.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.entity.UserMessageJson;

import core.adapter.ArrayWapperRecycleAdapter;
import core.view.SlidingDeleteMenu;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;

public class MyMessageListAdapter extends ArrayWapperRecycleAdapter<UserMessageJson> {
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    /**
     * The item click listener.
     */
    OnClickListener listener;
    private SlidingDeleteMenu currentMenu;

    public interface OnClickListener {
        public void onClick(UserMessageJson item);
        public void onDelete(UserMessageJson item);
    }

    public MyMessageListAdapter(Context context,OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        UserMessageJson item = this.getItem(position);
        // Both views carry the message so each listener can recover it from the clicked view.
        myHolder.del_Btn.setTag(item);
        myHolder.sliding_content.setTag(item);
        myHolder.title.setText("" + item.title);
        myHolder.description.setText("" + item.description);
        // The time is cleared when addTime is null so a recycled row does not keep the previous
        // message's time.
        if(item.addTime!=null) {
            myHolder.time_str.setText("" + item.addTime);
        }else{
            myHolder.time_str.setText("");
        }
        // New listeners are attached on every bind and read the message from the view tag at click
        // time. If either view was not found in the layout, neither listener is set.
        if(myHolder.del_Btn!=null&&myHolder.sliding_content!=null){
            myHolder.del_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDelete((UserMessageJson) v.getTag());
                    }
                }
            });
            myHolder.sliding_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick((UserMessageJson) v.getTag());
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup itemLayout = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R
                .layout.my_message_list_item, parent, false);
        // The view with id content is taken out of the inflated layout and added back wrapped by
        // SlidingDeleteMenu.attatchView. It is removed first because an Android view can have only
        // one parent.
        View view = itemLayout.findViewById(R.id.content);
        itemLayout.removeView(view);
        itemLayout.addView(SlidingDeleteMenu.attatchView(getContext(), view, new SlidingDeleteMenu.OnslideCallBack() {
            @Override
            public void CallBack(SlidingDeleteMenu view, Boolean flag) {
                // When flag is false, a previously recorded menu that is a different object is
                // toggled, and this menu becomes currentMenu. The same menu reporting again is not
                // toggled. A true flag leaves currentMenu unchanged.
                if (flag == false) {
                    if (currentMenu != null && !(currentMenu.equals(view))) {
                        currentMenu.toggle();
                    }
                    currentMenu = view;
                }
            }
        }));
        MyViewHolder myViewHolder = new MyViewHolder(itemLayout);
        return myViewHolder;
    }

    /**
     * A static holder that only injects views. Click handling is attached during binding instead,
     * which is why onBindViewHolder checks that del_Btn and sliding_content were found.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.description)
        TextView description;
        @ViewInject(R.id.time_str)
        TextView time_str;
        @ViewInject(R.id.sliding_content)
        View sliding_content;
        @ViewInject(R.id.sliding_del_Btn)
        View del_Btn;

        public MyViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);


        }


    }
}
