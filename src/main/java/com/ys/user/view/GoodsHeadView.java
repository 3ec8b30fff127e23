/*
 * Fills the product header from one EXPGoodsDetail passed to setData. It sets the name, tag and
 * price, the shipping text, one sale-tag chip per tag, a struck-through reference price with an
 * optional discount icon, and the discount strings. The constructor clears the tag container once,
 * so only chips added by setData are shown.
 */
package com.ys.user.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.entity.EXPGoodsDetail;
import com.ys.user.entity.EXPGoodsSaleTag;

import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.util.ArrayList;

public class GoodsHeadView extends LinearLayout {

	@ViewInject(R.id.goods_name)
	TextView goods_name;

	@ViewInject(R.id.goods_tag)
	TextView goods_tag;

	@ViewInject(R.id.goods_price)
	TextView goods_price;

	@ViewInject(R.id.shipe_price)
	TextView shipe_price;

	@ViewInject(R.id.original_price)
	TextView original_price;

	@ViewInject(R.id.dis_percent_str)
	TextView dis_percent_str;

	@ViewInject(R.id.dis_amount_str)
	TextView dis_amount_str;

	@ViewInject(R.id.disc_rights_icon)
	AutoLoadImageView disc_rights_icon;

	@ViewInject(R.id.tag_view_lay)
	ViewGroup tag_view_lay;

	EXPGoodsDetail data;

	private ArrayList<String> allPhotos = new ArrayList<String>();

	public GoodsHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.goods_head_view, this);
		// Unlike the sibling views, injection runs even in the layout editor; only clearing the
		// tags is skipped there.
		x.view().inject(this);
		if (!isInEditMode()) {
			tag_view_lay.removeAllViews();
		}
	}

	public void setData(EXPGoodsDetail data) {
		this.data = data;
		// Appending "" turns a null field into the text "null" instead of throwing.
		this.goods_name.setText(data.goods_name + "");
		this.goods_tag.setText(data.goods_tag + "");
		this.goods_price.setText(data.goods_price + "");
		// data.saleTags must be non-null. Each call adds one checked RadioButton per tag and never
		// removes earlier ones, so a second setData repeats the chips.
		for(EXPGoodsSaleTag tag : data.saleTags){
			RadioButton tagView = (RadioButton) inflate(getContext(),
					R.layout.goods_sales_tag_view, null);
			tagView.setText(tag.name + "");
			tagView.setChecked(true);
			tag_view_lay.addView(tagView);
		}
		// null2Decimal turns the fee into a number. For example, a transfee of "8" shows "快递：¥8",
		// while 0, or anything that maps to zero, shows "免邮".
		if (CommonUtil.null2Decimal(data.transfee).floatValue() > 0) {
			this.shipe_price.setText(String.format("快递：¥%s", data.transfee));
		} else {
			this.shipe_price.setText("免邮");
		}
		// 判断是否已参数折扣标签和图标
		if (!data.has_disc) {
			this.original_price.setText(data.original_price + "");
			disc_rights_icon.setVisibility(View.INVISIBLE);
			original_price.setPaintFlags(original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			this.original_price.setText(data.goods_disc_price + "");
			disc_rights_icon.load(data.disc_rights_icon);
			disc_rights_icon.setVisibility(View.VISIBLE);
			original_price.setPaintFlags(original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		
		this.dis_amount_str.setText(data.dis_amount_str);
		this.dis_percent_str.setText(data.dis_percent_str);
		
		// When the amount string is empty, the whole row that holds it is hidden; nothing here
		// makes it visible again.
		if(CommonUtil.isNullOrEmpty(data.dis_amount_str)){
			((View)dis_amount_str.getParent()).setVisibility(View.GONE);
		}
	}

}
