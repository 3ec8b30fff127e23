/*
 * RecyclerView adapter for news items. Each row shows the title, the publication date formatted as
 * yyyy-MM-dd, and a photo loaded by AutoLoadImageView. A divider line is hidden or left alone when
 * each holder is created, depending on showLine. Row clicks pass the item from the row's tag to
 * the listener given at construction.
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
import com.ys.user.entity.EXPNews;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;

public class NewsCenterFloor1Adapter extends ArrayWapperRecycleAdapter<EXPNews> {
    private OnClickListener listener;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Read only in MyViewHolder's constructor, so setShowLine must be called before rows are
     * created, and later changes affect only newly created holders. The value must not be null,
     * because comparing it with false unboxes it.
     */
    Boolean showLine = false;
    public interface OnClickListener {
        public void onClick(EXPNews item);
    }

    public NewsCenterFloor1Adapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setShowLine(Boolean showLine) {
        this.showLine = showLine;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        EXPNews item = this.getItem(position);
        myHolder.itemView.setTag(item);
        // null2String keeps a null title from reaching setText as is.
        myHolder.title.setText(CommonUtil.null2String(item.title));
        if(item.pubTime!=null) {
            // Only the date part is shown, because formateDate uses the pattern yyyy-MM-dd. A null
            // pubTime clears the text so a recycled row does not show a stale date.
            myHolder.time_tv.setText(formateDate.format(item.pubTime));
        }else{
            myHolder.time_tv.setText("");
        }
        myHolder.icon.load("" + item.photo);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_center_floor1_view_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.icon)
        AutoLoadImageView icon;
        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.time_tv)
        TextView time_tv;
        @ViewInject(R.id.line)
        View line;

        public MyViewHolder(View itemView) {
            super(itemView);
            x.view().inject(this, itemView);

            // This branch only ever hides the line. A holder created while showLine is true keeps
            // whatever visibility the layout gives it.
            if(showLine==false){
                line.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick((EXPNews) v.getTag());
                    }
                }
            });

        }


    }
}
