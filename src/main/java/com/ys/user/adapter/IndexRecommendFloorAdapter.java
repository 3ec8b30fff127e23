/*
 * Binds recommended goods into a RecyclerView. Each holder is created from the floor item layout
 * with its views injected by xUtils, and setData fills the name, tag and image for the item at the
 * bound position. The item is stored as the row view's tag during binding, so the click listener
 * installed once per holder forwards whichever item the row currently shows.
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
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class IndexRecommendFloorAdapter extends ArrayWapperRecycleAdapter<EXPIntroduceGoodsList> {

	private OnClickListener listener;
	public IndexRecommendFloorAdapter(Context ctx, OnClickListener listener){
		super(ctx);
		this.listener = listener;
	}

	public interface OnClickListener{
		public void onClick(EXPIntroduceGoodsList type);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_recomment_list_floor_item, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((MyViewHolder) holder).setData(position, getItem(position));
	}

	public class MyViewHolder extends RecyclerView.ViewHolder{

		public MyViewHolder(View convertView){
			super(convertView);
			x.view().inject(this, convertView);
			// Applied once per holder rather than on every bind, since the value is the same for
			// every item.
			this.icon.setRatio(0.75f);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Read at click time rather than captured in the constructor, because the
					// holder is rebound to other items as rows scroll.
					EXPIntroduceGoodsList item = (EXPIntroduceGoodsList)view.getTag();
					if(listener != null){
						listener.onClick(item);
					}
				}
			});
		}

		public void setData(int position, EXPIntroduceGoodsList item){
			// Refreshed on every bind so a recycled row reports its new item on click, not the one
			// it showed before.
			itemView.setTag(item);
			name.setText(CommonUtil.null2String(item.goods_name));
			tv_tag.setText(CommonUtil.null2String(item.goods_tag));
			icon.load(item.goodsimg + "");
		}

		@ViewInject(R.id.name)
		TextView name;
		@ViewInject(R.id.tv_tag)
		TextView tv_tag;
		@ViewInject(R.id.icon)
		AutoLoadImageView icon;
	}
}
