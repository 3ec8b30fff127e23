/*
 * Shows lottery activities in a RecyclerView, each row with a title, cover image, participation
 * count and entry button. Rows are created in onCreateViewHolder and filled in onBindViewHolder,
 * which tags both the row and its entry button with the current item. A tap on the row and a tap
 * on the button both forward that tagged item to the same OnClickListener, so the callback does
 * not tell which one was pressed.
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
import com.ys.user.entity.EXPLotteryActivity;

import core.adapter.ArrayWapperRecycleAdapter;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;

public class LotteryListAdapter extends ArrayWapperRecycleAdapter<EXPLotteryActivity> {

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    OnClickListener listener;

    private SlidingDeleteMenu currentMenu;

    public LotteryListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        final EXPLotteryActivity item = getItem(position);
        myViewHolder.itemView.setTag(item);
        // The entry button's handler reads the button's own tag, not the row's, so the button
        // needs the item too. Both tags are refreshed on each bind so recycled rows report their
        // current item.
        myViewHolder.enter_tv.setTag(item);
        myViewHolder.title.setText(item.title+"");
        myViewHolder.icon.load(item.coverImg+"");
        // The count is substituted for %s in a fixed label, so a count of 12 renders as the label
        // followed by "12".
        myViewHolder.joinCount.setText(String.format("参与度 %s",item.joinCount+""));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.lottery_index_list_item, parent, false);
        return new MyViewHolder(inflate);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.title)
        TextView title;

        @ViewInject(R.id.joinCount)
        TextView joinCount;

        @ViewInject(R.id.icon)
        AutoLoadImageView icon;

        @ViewInject(R.id.enter_tv)
        TextView enter_tv;

        public MyViewHolder(View view) {
            super(view);
            x.view().inject(this,view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EXPLotteryActivity _item = (EXPLotteryActivity) view.getTag();
                    if (listener != null) {
                        listener.onClick(_item);
                    }
                }
            });
            // Same forwarding as the row handler; with a null listener the button does nothing.
            enter_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EXPLotteryActivity _item = (EXPLotteryActivity) view.getTag();
                    if (listener != null) {
                        listener.onClick(_item);
                    }
                }
            });
        }
    }

    public interface OnClickListener{
        void onClick(EXPLotteryActivity item);
    }

}
