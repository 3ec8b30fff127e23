/*
 * Lists integral goods orders in a RecyclerView. Each bind writes the order number, a total line
 * that adds the order's total integral and total invite integral, the payment text, and an
 * HTML-formatted status. It also gives the nested grid a fresh IntegralGoodsOrderChildListAdapter
 * filled with the order's goods. The status code decides which of the cancel, confirm and delete
 * buttons is visible. The order is stored as the tag of the row, the grid and all three buttons,
 * so the listeners set once per holder report the current order.
 */
package com.ys.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.store.entity.EXPIntegralGoodsOrderList;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.windget.MyGridview;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;

public class IntegralGoodsOrderListAdapter extends ArrayWapperRecycleAdapter<EXPIntegralGoodsOrderList> {

	OnClickListener listener;
	public IntegralGoodsOrderListAdapter(Context ctx, OnClickListener listener){
		super(ctx);
		this.listener = listener;
	}

	/**
	 * Each callback receives the order shown in the row whose control was tapped.
	 */
	public interface OnClickListener{
		public void onConfirm(EXPIntegralGoodsOrderList type);
		public void onCancle(EXPIntegralGoodsOrderList type);
		public void onDelete(EXPIntegralGoodsOrderList type);
		public void onClick(EXPIntegralGoodsOrderList type);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.integralgoods_order_list_item, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MyViewHolder myHolder = (MyViewHolder)holder ;
		EXPIntegralGoodsOrderList item = getItem(position);
		myHolder.itemView.setTag(item);
		// The same order object goes on each control, because each listener reads its own view's
		// tag rather than the holder's.
		myHolder.item_gridview.setTag(item);
		myHolder.btn_cancle.setTag(item);
		myHolder.btn_delete.setTag(item);
		myHolder.btn_confirm.setTag(item);
		myHolder.order_sn.setText(item.order_sn + "");

		// Example: good_count 2, total_integral 100 and total_invite_integral 30 give "共 2 件商品
		// 合计 130 积分".
		myHolder.total_msg.setText(String.format("共 %s 件商品   合计 %s 积分",
			item.good_count + "",
			(CommonUtil.null2Int(item.total_integral) + CommonUtil.null2Int(item.total_invite_integral)) + ""));
		myHolder.pay_msg.setText(String.format("支付方式:%s", item.pay_msg + ""));
		// A new child adapter per bind means the grid shows only this order's goods, never those
		// of an order previously bound to the holder.
		IntegralGoodsOrderChildListAdapter adapter = new IntegralGoodsOrderChildListAdapter(this.getContext());
		adapter.addAll(item.goodItems);
		myHolder.item_gridview.setAdapter(adapter);

		Spanned status;
		// FROM_HTML_MODE_LEGACY is passed on API 24 and above, where the one-argument fromHtml is
		// deprecated; older versions use the one-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			status = Html.fromHtml(item.status_str, Html.FROM_HTML_MODE_LEGACY);
		} else {
			status = Html.fromHtml(item.status_str);
		}
		myHolder.status.setText(status);

		// All three buttons are hidden first so a recycled row never keeps a button from its
		// previous order; each status below then shows at most one.
		myHolder.btn_cancle.setVisibility(View.GONE);
		myHolder.btn_confirm.setVisibility(View.GONE);
		myHolder.btn_delete.setVisibility(View.GONE);
		// Status 0 and 10 offer cancel, 30 offers confirm, and 40 and -1 offer delete; any other
		// status shows no button.
		if (item.status == 0) {
			myHolder.btn_cancle.setVisibility(View.VISIBLE);

		}
		else if (item.status == 10) {
			myHolder.btn_cancle.setVisibility(View.VISIBLE);
		}
		else if (item.status == 30) {
			myHolder.btn_confirm.setVisibility(View.VISIBLE);
		}
		else if (item.status == 40) {
			myHolder.btn_delete.setVisibility(View.VISIBLE);
		}
		else if (item.status == -1) {
			myHolder.btn_delete.setVisibility(View.VISIBLE);
		}
	}


	public class MyViewHolder extends RecyclerView.ViewHolder{

		public MyViewHolder(View convertView){
			super(convertView);
			x.view().inject(this, convertView);
			// Any tap on a goods cell reports the whole order via onClick. The order is taken from
			// the grid's tag rather than from the tapped cell.
			item_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					EXPIntegralGoodsOrderList item = (EXPIntegralGoodsOrderList)item_gridview.getTag();
					if(listener != null){
						listener.onClick(item);
					}
				}
			});

			btn_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EXPIntegralGoodsOrderList item = (EXPIntegralGoodsOrderList)v.getTag();
					if(listener != null){
						listener.onCancle(item);
					}
				}
			});
			btn_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EXPIntegralGoodsOrderList item = (EXPIntegralGoodsOrderList)v.getTag();
					if(listener != null){
						listener.onConfirm(item);
					}
				}
			});
			btn_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EXPIntegralGoodsOrderList item = (EXPIntegralGoodsOrderList)v.getTag();
					if(listener != null){
						listener.onDelete(item);
					}
				}
			});
		}

		@ViewInject(R.id.order_sn)
		TextView order_sn;
		@ViewInject(R.id.total_msg)
		TextView total_msg;
		@ViewInject(R.id.pay_msg)
		TextView pay_msg;

		@ViewInject(R.id.status)
		TextView status;
		@ViewInject(R.id.btn_cancle)
		TextView btn_cancle;
		@ViewInject(R.id.btn_confirm)
		TextView btn_confirm;
		@ViewInject(R.id.btn_delete)
		TextView btn_delete;
		@ViewInject(R.id.item_gridview)
		MyGridview item_gridview;
	}

	@SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd hh:mm");
}
