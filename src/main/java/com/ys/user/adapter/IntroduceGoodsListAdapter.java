/*
 * Shows EXPIntroduceGoodsList entries as RecyclerView rows inflated from introducegoods_list_item,
 * each with a name, tag text and a rounded-corner image. When a holder is built, x.view().inject
 * fills its fields from their @ViewInject ids, and the row's click handler is attached at the same
 * time. onBindViewHolder stores the bound item as the row's tag. The handler reads that tag back
 * and passes the item to the OnClickListener given to the constructor.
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
import com.ys.user.entity.EXPIntroduceGoodsList;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class IntroduceGoodsListAdapter extends ArrayWapperRecycleAdapter<EXPIntroduceGoodsList>{
	/**
	 * May be null, in which case row clicks are ignored.
	 */
	private OnClickListener listener;
	
	public IntroduceGoodsListAdapter(Context context, OnClickListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MyViewHolder viewHolder = (MyViewHolder) holder;
		EXPIntroduceGoodsList result = getItem(position);
		// Reset on every bind because holders are recycled and the click handler reads the item
		// from this tag.
		viewHolder.itemView.setTag(result);
		viewHolder.name.setText(result.goods_name+"");
		viewHolder.tv_tag.setText(result.goods_tag+"");
		// The 4 is the corner value passed to loadRoundedCorners; a null goodsimg reaches it as
		// the text "null".
		viewHolder.icon.loadRoundedCorners(result.goodsimg+"", 4);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.introducegoods_list_item, parent, false);
		MyViewHolder holder = new MyViewHolder(v);
		return holder;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public MyViewHolder(View itemView) {
			super(itemView);
			// Must run before the fields below are used, since it is what assigns them from the
			// @ViewInject ids.
			x.view().inject(this, itemView);
			
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					EXPIntroduceGoodsList temp = (EXPIntroduceGoodsList) v.getTag();
					if(IntroduceGoodsListAdapter.this.listener != null) {
						IntroduceGoodsListAdapter.this.listener.onClick(temp);
					}
				}
			});
		}

		@ViewInject(R.id.name)
		TextView name;
		
		@ViewInject(cn.udesk.R.id.icon)
		AutoLoadImageView icon;
		
		@ViewInject(R.id.tv_tag)
		TextView tv_tag;
	}

	public interface OnClickListener {
		public void onClick(EXPIntroduceGoodsList item);
	}
}
