/*
 * A points-goods floor. The constructor seeds the grid with two empty entries so it has cells
 * before data arrives. It also sends item taps to the points-goods detail page and the more link
 * to the points-goods list. loadData posts a type parameter to the points-goods URL. When its type
 * argument is 0, the adapter is cleared before the result is added, so a first load replaces the
 * placeholders and other values append. Every callback then signals the OnLoadCommplete listener
 * declared below.
 */
package com.ys.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.activity.IntegralGoodsDetailActivity;
import com.ys.user.activity.IntegralGoodsListActivity;
import com.ys.user.adapter.IndexIntegralgoodsFloor1Adapter;
import com.ys.user.entity.EXPIntegralGoodsList;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.windget.ExGridView;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexIntegralGoodsFloor1View extends RelativeLayout  {

	@ViewInject(R.id.more_tv)
	TextView more_tv;

	@ViewInject(cn.udesk.R.id.title)
	TextView title;

	@ViewInject(R.id.gridview)
	ExGridView gridview;

	public IndexIntegralgoodsFloor1Adapter adapter;

	public IndexIntegralGoodsFloor1View(final Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.index_integralgoodsfloor1_view, this);
		if (!isInEditMode()) {
			x.view().inject(this);
			adapter = new IndexIntegralgoodsFloor1Adapter(context, new IndexIntegralgoodsFloor1Adapter.OnClickListener() {
				@Override
				public void onClick(EXPIntegralGoodsList exIntegralGoodsList) {
					// getContext() gives this view's context, the one passed to the constructor.
					IntegralGoodsDetailActivity.toActivity(getContext(), exIntegralGoodsList.id);
				}
			});
			// These two blank entries stay in the adapter until a loadData call with type 0 clears
			// them.
			adapter.add(new EXPIntegralGoodsList());
			adapter.add(new EXPIntegralGoodsList());
			gridview.setAdapter(adapter);

			more_tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					IntegralGoodsListActivity.toActivity(context);
				}
			});
		}
	}

	/**
	 * type only chooses between replacing (0) and appending; the request always sends "1". For
	 * example, loadData(0, l) on a fresh view clears the two placeholders, then adds the returned
	 * list.
	 */
	public void loadData(final int type , final OnLoadCommplete listener){
		final String url= CUrl.getIntegralGoodsByType;
		Map<String, String> params=new HashMap<String,String>();
		params.put("type", "1");
		HttpUtil.post(params, url, new BaseParser<EXPIntegralGoodsList>() {
			@Override
			public void pareserAll(CoreDomain coredomain,
								   List<EXPIntegralGoodsList> goodsList) {
				if(type==0){
					adapter.clear();
				}
				adapter.addAll(goodsList);
				if(listener!=null){
					listener.commplete();
				}

			}

			@Override
			public void pareserNetWorkError(String msg) {
				if(listener!=null){
					listener.commplete();
				}
			}

			@Override
			public void pareserSystemError(String msg) {
				if(listener!=null){
					listener.commplete();
				}
			}

			@Override
			public void pareserError(CoreDomain clientDomain, String msg) {
				// On an error response the adapter keeps its contents, including the placeholders
				// if nothing has replaced them yet.
				if(clientDomain!=null){
					int count=adapter.getItemCount();
				}
				if(listener!=null){
					listener.commplete();
				}
			}
		});
	}

	/**
	 * Completion callback that loadData fires from each of its four parser branches when a
	 * listener is given.
	 */
	public interface OnLoadCommplete {
		void commplete();
	}
}
