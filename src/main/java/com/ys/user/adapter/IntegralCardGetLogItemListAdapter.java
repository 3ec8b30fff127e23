/*
 * Binds integral-card log entries into a RecyclerView, one row per entry, showing its name as the
 * title and its value as the description. Holders are created from the getlog list layout and get
 * their two text views through xUtils injection. Binding only sets text, so each row's content
 * comes entirely from the item at its position.
 */
package com.ys.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.entity.EXPIntegralCardGetLogItem;

import core.adapter.ArrayWapperRecycleAdapter;
import core.view.SlidingDeleteMenu;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;

public class IntegralCardGetLogItemListAdapter extends ArrayWapperRecycleAdapter<EXPIntegralCardGetLogItem> {

	OnClickListener listener;
	private SlidingDeleteMenu currentMenu;
	public IntegralCardGetLogItemListAdapter(Context ctx, OnClickListener listener){
		super(ctx);
		this.listener = listener;
	}

	public interface OnClickListener{
		public void onClick(EXPIntegralCardGetLogItem type);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final ViewGroup view = (ViewGroup)LayoutInflater.from(parent.getContext()).inflate(R.layout.integralcard_getlog_list_item, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MyViewHolder myHolder = (MyViewHolder)holder ;
		EXPIntegralCardGetLogItem item = this.getItem(position);
		// Concatenating with an empty string turns a null name or value into the text "null"
		// instead of throwing.
		myHolder.title.setText(item.name + "");
		myHolder.description.setText(item.value + "");
	}

	/**
	 * Static, unlike the other holders here, because it reads nothing from the enclosing adapter.
	 */
	public static class MyViewHolder extends RecyclerView.ViewHolder{

		public MyViewHolder(View convertView){
			super(convertView);
			x.view().inject(this, convertView);
		}


		@ViewInject(R.id.description)
		TextView description;
		@ViewInject(R.id.title)
		TextView title;
	}

	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat formateDate;
	{
		// Instance initializer, so it runs during every construction, before the constructor body.
		formateDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	}
}
