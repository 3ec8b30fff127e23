/*
 * Fills the rows of goods inside one integral order: name, count as "xN", image, spec text, refund
 * status, the goods integral and, when positive, the invite integral with its plus sign. The last
 * row hides its divider, and a refund button appears only for items marked refundable. The holder
 * lives in the row's plain tag, while the item sits on the refund button's tag. Tapping the button
 * opens PayWebUrlActivity on that item's refund_url.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.store.entity.EXPIntegralOrderGoodItem;
import com.ys.user.activity.PayWebUrlActivity;

import core.adapter.ArrayWapperAdapter;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class IntegralGoodsOrderChildListAdapter extends ArrayWapperAdapter<EXPIntegralOrderGoodItem> {
    
    
    public IntegralGoodsOrderChildListAdapter(Context ctx) {
        super(ctx);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	MyViewHolder holder ;
	if (convertView == null) {
	    convertView = getInflater().inflate(
		    R.layout.integralgoods_order_child_list_items,
		    null);
	    holder = new MyViewHolder(convertView);
	    convertView.setTag(holder);
	} else {
	    holder = (MyViewHolder) convertView.getTag();
	}

	EXPIntegralOrderGoodItem item = (EXPIntegralOrderGoodItem)this.getItem(position);

	holder.name.setText(this.getItem(position).goods_name);
	holder.num.setText("x"+this.getItem(position).count + "");
	holder.pic.load(this.getItem(position).goodsImage + "");

	// Only the final row loses its divider. Every other row sets it visible again, since a
	// recycled view may come from the last position.
	if (position == this.getCount()-1) {
	    holder.line.setVisibility(View.GONE);
	}
	else {
	    holder.line.setVisibility(View.VISIBLE);
	}

	// 积分
	holder.goods_integral.setText(item.integral + "");

	// 好友邀请积分
	holder.invite_integral.setText(item.invite_integral + "");
	// 没有好友邀请积分时隐藏
	if (CommonUtil.null2Int(item.invite_integral) <= 0) {
	    holder.jia_tv.setVisibility(View.INVISIBLE);
	    holder.invite_integral_lay.setVisibility(View.INVISIBLE);
	}
	else {
	    holder.jia_tv.setVisibility(View.VISIBLE);
	    holder.invite_integral_lay.setVisibility(View.VISIBLE);
	}

	// 规格描述
	holder.spec_info.setText(CommonUtil.null2String(item.property_name));

	// 退款状态描述
	holder.refund_status_str.setText(CommonUtil.null2String(item.refund_status_str));

	// Set on every bind so the click handler opens the refund page of the item the row now shows.
	holder.btn_refund.setTag(item);
	// 是否显示退款按钮
	if (CommonUtil.null2Boolean(item.can_refund)) {
	    holder.btn_refund.setText(item.action_text);
	    holder.btn_refund.setVisibility(View.VISIBLE);
	}
	else {
	    holder.btn_refund.setVisibility(View.GONE);
	    holder.btn_refund.setText(CommonUtil.null2String(item.action_text));
	}

	return convertView;
    }
    
    
    public class MyViewHolder {
	public MyViewHolder(View convertView){
	    super();
	    x.view().inject(this, convertView);
	    btn_refund.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    // Uses the button's tag rather than a captured item, since the holder outlives any
		    // single binding; getContext comes from the enclosing adapter.
		    EXPIntegralOrderGoodItem item = (EXPIntegralOrderGoodItem)btn_refund.getTag();
		    if (item != null) {
			PayWebUrlActivity.toActivity(getContext(), "退款/售后", new String[]{item.refund_url});
		    }
		}
	    });
	}

	@ViewInject(R.id.line)
	View line;

	@ViewInject(R.id.invite_integral_lay)
	View invite_integral_lay;
	
	@ViewInject(R.id.name)
	TextView name;
	
	@ViewInject(R.id.num)
	TextView num;
	
	@ViewInject(R.id.pic)
	AutoLoadImageView pic;

	@ViewInject(R.id.goods_integral)
	TextView goods_integral;

	@ViewInject(R.id.invite_integral)
	TextView invite_integral;

	@ViewInject(R.id.jia_tv)
	TextView jia_tv;

	@ViewInject(R.id.spec_info)
	TextView spec_info;

	@ViewInject(R.id.refund_status_str)
	TextView refund_status_str;

	@ViewInject(R.id.btn_refund)
	TextView btn_refund;
    }

}
