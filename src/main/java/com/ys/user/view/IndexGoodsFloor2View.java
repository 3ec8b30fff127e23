/*
 * The same home-page floor as IndexGoodsFloor1View, but with its own index_goodsfloor2_view layout
 * and an IndexGoodsFloor1Adapter grid. loadData shows the class title, icon and English name and
 * keeps the class id. It posts that id to the recommended-goods URL and merges the result into the
 * adapter. Item taps open the goods detail, and the more button reacts only once an id is set.
 * Every parser callback notifies the non-null OnLoadCommplete listener, whether the load succeeded
 * or failed.
 */
package com.ys.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.activity.GoodsClassListActivity;
import com.ys.user.activity.GoodsDetailNewActivity;
import com.ys.user.adapter.IndexGoodsFloor1Adapter;
import com.ys.user.entity.EXPGoodsClassList;
import com.ys.user.entity.EXPGoodsList;
import com.ys.user.view.inter.IndexGoodsFloorView;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.windget.AutoLoadCircleImageView;
import core.windget.ExGridView;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexGoodsFloor2View extends RelativeLayout implements IndexGoodsFloorView {

	@ViewInject(cn.udesk.R.id.icon)
	AutoLoadCircleImageView icon;
				
	@ViewInject(R.id.img_more)
	View  img_more;
	
	@ViewInject(cn.udesk.R.id.title)
	TextView  title;
						
	@ViewInject(R.id.en_name)
	TextView  en_name;
						
	@ViewInject(R.id.gridview)
	ExGridView  gridview;
	
	private String class_id;
	
	private String class_name;
	
	IndexGoodsFloor1Adapter adapter;
	
	public IndexGoodsFloor2View(Context context) {
		this(context, null);
	}

	/**
	 * context is final so the anonymous click listeners below can capture it.
	 */
	public IndexGoodsFloor2View(final Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.index_goodsfloor2_view, this);
		if (!isInEditMode()) {
			x.view().inject(this);
			adapter = new IndexGoodsFloor1Adapter(context, new IndexGoodsFloor1Adapter.OnClickListener() {
				
				@Override
				public void onClick(EXPGoodsList view) {
					GoodsDetailNewActivity.toActivity(context, view.id);
				}
			});
			gridview.setAdapter(adapter);
			img_more.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A null class_id means loadData has not run yet, so the tap does nothing;
					// otherwise the class list opens with an empty string argument.
					if(class_id != null){
						GoodsClassListActivity.toActivity(context, "");
					}
				}
			});
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void loadData(EXPGoodsClassList list,
			final OnLoadCommplete listener) {
		title.setText(list.class_name);
		icon.load(list.iconUrl);
		en_name.setText(list.en_name);
		// Stored before the request, so the more button works even if the request later fails.
		class_id = list.id;
		class_name = list.class_name;
		String url = CUrl.getRecommendGoodsList;
		Map<String, String> params=new HashMap<String, String>();
		params.put("class_id", class_id);
		HttpUtil.post(params, url, new BaseParser<EXPGoodsList>() {

			@Override
			public void pareserAll(CoreDomain coredomain,
					List<EXPGoodsList> goodsList) {
				// The merge happens before completion is signalled, so a listener that measures or
				// scrolls sees the new items.
				adapter.merageAll(goodsList);
				 if(listener != null){
		        	    listener.commplete();
		           }
			}

			@Override
			public void pareserNetWorkError(String msg) {
				// Error paths add nothing to the grid but still release the caller through
				// commplete.
				if(listener != null){
	        	    listener.commplete();
	           }
			}

			@Override
			public void pareserSystemError(String msg) {
				if(listener != null){
	        	    listener.commplete();
	           }
			}

			@Override
			public void pareserError(CoreDomain clientDomain, String msg) {
				if(clientDomain!=null){
					int count=adapter.getItemCount();
				}
				if(listener != null){
	        	    listener.commplete();
	           }
			}
			
		});
		
	}

}
