/*
 * Binds point log entries into RecyclerView rows that show the description, the point amount, the
 * time added and a category badge. onCreateViewHolder inflates a row and builds a MyViewHolder,
 * whose views are injected and whose click handler is installed once. onBindViewHolder puts the
 * current entry on the row's tag and fills the views. A row click hands the tagged entry to the
 * OnClickListener given at construction, if that listener is not null.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.entity.EXPUserPointLog;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.view.SlidingDeleteMenu;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;

public class UserPointLogAdapter extends ArrayWapperRecycleAdapter<EXPUserPointLog> {
	OnClickListener listener;
	
	private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
	
	private SlidingDeleteMenu currentMenu;
	
	
	public UserPointLogAdapter(Context context, OnClickListener listener){
		super(context);
		this.listener = listener;
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		MyViewHolder holder = (MyViewHolder) viewHolder;
		EXPUserPointLog item = getItem(position);
		holder.itemView.setTag(item);
		holder.title.setText("" + item.sescription);
		// A null point shows empty text, because concatenating null with a string would display
		// the word null.
		if(item.point!=null){
			holder.money.setText("" + item.point);
		}else{
			holder.money.setText("");
		}
		// The time added gets the same null handling as the point amount.
		if(item.addTime!=null){
			holder.createtime.setText("" + item.addTime);
		}else{
			holder.createtime.setText("");
		}
		holder.pointCategory.setText(CommonUtil.null2String(item.pointCategory));
		// A null or empty category hides the badge. Otherwise the badge is shown and styled
		// according to the category's value.
		if(CommonUtil.isNullOrEmpty(item.pointCategory)){
			holder.pointCategory.setVisibility(View.GONE);
		}else{
			holder.pointCategory.setVisibility(View.VISIBLE);
			if(item.pointCategory.equals("消费积分")){
				holder.pointCategory.setTextColor(Color.parseColor("#3EADD2"));
	             holder.pointCategory.setBackgroundResource(R.drawable.userpoint_record_list_item_pointcategory_xiaofei_bg);
			}else if(item.pointCategory.equals("推荐积分")){
				holder.pointCategory.setTextColor(Color.parseColor("#D23686"));
	             holder.pointCategory.setBackgroundResource(R.drawable.userpoint_record_list_item_pointcategory_tuijian_bg);
			}else{
				holder.pointCategory.setTextColor(Color.parseColor("#3EADD2"));
	             holder.pointCategory.setBackgroundResource(R.drawable.userpoint_record_list_item_pointcategory_xiaofei_bg);
			}
		}
	}
	
	
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).
				inflate(R.layout.userpoint_record_list_item, viewGroup, false);
		return new MyViewHolder(view);
	}




	public interface OnClickListener{
		public void onClick(EXPUserPointLog item);
    }

	
	
	public class MyViewHolder extends RecyclerView.ViewHolder{
		@ViewInject(cn.udesk.R.id.title)
		TextView title;
		@ViewInject(R.id.money)
		TextView money;
		@ViewInject(R.id.createtime)
		TextView createtime;
		@ViewInject(R.id.pointCategory)
		TextView pointCategory;

		public MyViewHolder(View itemView) {
			super(itemView);
			x.view().inject(this, itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// The tag holds the entry stored by the most recent bind, so a recycled row
                	// reports what it currently shows.
                	EXPUserPointLog info = (EXPUserPointLog)v.getTag();
                    if(UserPointLogAdapter.this.listener != null){
                    	UserPointLogAdapter.this.listener.onClick(info);
                    }
                }
            });
		}

	}
	
}
