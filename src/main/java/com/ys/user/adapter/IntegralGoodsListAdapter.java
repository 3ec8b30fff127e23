/*
 * Shows redeemable goods in a RecyclerView. Each row gets the goods name, the tag, a rounded
 * image, and a price line that adds the goods and invite integral and, in mixed mode, appends an
 * extra cash amount. The bound item is kept as the row view's tag, so the click listener set up
 * once in the holder passes the current item to the OnClickListener.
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
import com.ys.user.entity.EXPIntegralGoodsList;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class IntegralGoodsListAdapter extends ArrayWapperRecycleAdapter<EXPIntegralGoodsList> {

	private OnClickListener listener;
	public IntegralGoodsListAdapter(Context ctx, OnClickListener listener){
		super(ctx);
		this.listener = listener;
	}

	public interface OnClickListener{
		public void onClick(EXPIntegralGoodsList type);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.integralgoods_list_item, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MyViewHolder myHolder = (MyViewHolder)holder ;

		EXPIntegralGoodsList item = getItem(position);
		myHolder.itemView.setTag(item);
		myHolder.name.setText(item.goods_name + "");
		myHolder.tv_tag.setText(item.goods_tag + "");
		myHolder.icon.loadRoundedCorners(item.goodsimg + "", 12);

		// Both integral amounts go through CommonUtil.null2Int before being added, and the price
		// line always shows their sum, never either value alone.
		int invite_integral = CommonUtil.null2Int(item.invite_integral);
		int goods_integral = CommonUtil.null2Int(item.goods_integral);

		String extraPrice;
		// 是否混合模式
		if (item.extra_price !=null && item.extra_price.floatValue() > 0) {
			extraPrice = (goods_integral + invite_integral) + "+ ¥" + item.extra_price.toString();
		}
		else{
			extraPrice = (goods_integral + invite_integral) + "" ;
		}
		myHolder.goods_integral.setText(extraPrice);

	}

	public class MyViewHolder extends RecyclerView.ViewHolder{

		public MyViewHolder(View convertView){
			super(convertView);
			x.view().inject(this, convertView);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Read from the tag at click time because holders are rebound to different
					// items as the list scrolls.
					EXPIntegralGoodsList item = (EXPIntegralGoodsList)view.getTag();
					if(listener != null){
						listener.onClick(item);
					}
				}
			});
		}

		@ViewInject(R.id.name)
		TextView name;

		@ViewInject(R.id.tv_tag)
		TextView tv_tag;

		@ViewInject(R.id.goods_integral)
		TextView goods_integral;

		@ViewInject(R.id.icon)
		AutoLoadImageView icon;
	}
}
