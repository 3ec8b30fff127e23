/*
 * Backs an adapter-view list of stores that shows only each store's name. A holder is created when
 * a row is first inflated and kept on the view under a tag keyed by the layout id. The plain tag
 * of the same view carries the bound store, which the holder's click listener forwards to the
 * OnClickListener.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.entity.EXPStoreList;

import core.adapter.ArrayWapperAdapter;
import core.util.CommonUtil;

import io.dcloud.H54305372.R;

public class IndexStoreFloorAdapter extends ArrayWapperAdapter<EXPStoreList> {
	private OnClickListener listener;
	public IndexStoreFloorAdapter(Context ctx, OnClickListener listener) {
		super(ctx);
		this.listener = listener;
	}

	public interface OnClickListener{
		public void onClick(EXPStoreList goods);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.index_store_floor_list_item, parent, false);

			holder = new MyViewHolder(convertView);
			// A keyed tag is needed because holder.itemView is this same convertView, and its
			// plain tag is overwritten with the store during binding.
			convertView.setTag(R.layout.index_store_floor_list_item, holder);
		} else {
			holder = (MyViewHolder) convertView.getTag(R.layout.index_store_floor_list_item);
		}

		EXPStoreList item = getItem(position);
		// Replaced on every call, so a tap on a recycled row reports the store it now shows.
		holder.itemView.setTag(item);
		holder.name.setText(CommonUtil.null2String(item.name));

		return  convertView;
	}


	public class MyViewHolder{

		public MyViewHolder(View convertView){
			super();
			itemView = convertView;
			x.view().inject(this, convertView);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					EXPStoreList item = (EXPStoreList)view.getTag();
					if(listener != null){
						listener.onClick(item);
					}
				}
			});
		}

		View itemView;

		@ViewInject(R.id.name)
		TextView name;

	}


}
