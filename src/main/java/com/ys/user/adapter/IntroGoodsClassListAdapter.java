/*
 * Turns EXPIntroduceGoodsClassList entries into RecyclerView rows inflated from
 * introduce_goodsclass_list_items, each showing the class name and an icon loaded from its URL.
 * Each holder wires its click handlers once, when onCreateViewHolder builds it. onBindViewHolder
 * then stores the bound item as the tag of both the row and its more_tv view, so the handlers read
 * the current item back at click time. A click on either view calls the same OnClickListener with
 * that item, and nothing is sent while the listener is null.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ys.user.entity.EXPIntroduceGoodsClassList;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;

public class IntroGoodsClassListAdapter extends ArrayWapperRecycleAdapter<EXPIntroduceGoodsClassList>{
	private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
	/**
	 * Comes from the constructor and may be null; both click handlers check it before calling.
	 */
	OnClickListener listener;

	public IntroGoodsClassListAdapter(Context context, OnClickListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MyViewHolder viewHolder = (MyViewHolder) holder;
		EXPIntroduceGoodsClassList result = getItem(position);
		// Tags are rewritten on every bind because holders are recycled; the handlers take the
		// item from the tag, not from a captured position.
		viewHolder.itemView.setTag(result);
		viewHolder.more_tv.setTag(result);
		// String concatenation turns a null className or iconUrl into the text "null" rather than
		// throwing.
		viewHolder.title.setText(result.className+"");
		viewHolder.avatar.load(result.iconUrl+"");
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = getInflater().inflate(R.layout.introduce_goodsclass_list_items, parent, false);
		MyViewHolder holder = new MyViewHolder(v);
		return holder;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public MyViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(cn.udesk.R.id.title);
			more_tv =  (TextView) itemView.findViewById(R.id.more_tv);
			avatar = (AutoLoadImageView) itemView.findViewById(R.id.avatar);
			// Attached once per holder rather than per bind, which is why the item has to come
			// from the view's tag.
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					EXPIntroduceGoodsClassList temp = (EXPIntroduceGoodsClassList) v.getTag();
					if(IntroGoodsClassListAdapter.this.listener != null) {
						IntroGoodsClassListAdapter.this.listener.onClick(temp);
					}
				}
			});
			more_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					EXPIntroduceGoodsClassList temp = (EXPIntroduceGoodsClassList) v.getTag();
					if(IntroGoodsClassListAdapter.this.listener != null) {
						IntroGoodsClassListAdapter.this.listener.onClick(temp);
					}
				}
			});
		}

		TextView title;
		TextView more_tv;
		AutoLoadImageView avatar;
	}

	/**
	 * Receives the item of the tapped row or more_tv; before a view's first bind its tag is null,
	 * so null would be passed.
	 */
	public interface OnClickListener {
		public void onClick(EXPIntroduceGoodsClassList item);
	}
}
