/*
 * Shows a product's evaluations in a grid, or an empty-comment panel when the product has none.
 * The constructor injects the views, attaches the adapter and makes the comment row open the
 * comment page of the running GoodsDetailNewActivity. setData then fills the adapter from
 * EXPGoodsDetail.goodsEvaluates. Injection, the adapter and the listeners are all skipped in the
 * layout editor, so setData depends on run-time construction having created the adapter.
 */
package com.ys.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.activity.GoodsDetailNewActivity;
import com.ys.user.adapter.GoodsDetailEvaluateAdapter;
import com.ys.user.entity.EXPGoodsDetail;
import com.ys.user.entity.EXPGoodsEvaluateList;

import core.AppContext;
import core.windget.ExGridView;

import io.dcloud.H54305372.R;

public class GoodsDetailEvaluateView extends RelativeLayout{

	@ViewInject(R.id.ll_comment)
	LinearLayout 	ll_comment;
	
	@ViewInject(R.id.ll_empty_comment)
	LinearLayout 	ll_empty_comment;
	
	@ViewInject(R.id.tv_good_comment)
	TextView		tv_comment_count;
	
	@ViewInject(R.id.gridview)
	ExGridView	    gridview;
	
	@ViewInject(R.id.tv_good_comment)
	TextView		tv_good_comment;
	
	GoodsDetailEvaluateAdapter adapter;
	
	private EXPGoodsDetail data;
	
	public GoodsDetailEvaluateView(Context context) {
		this(context,null);
	}

	public GoodsDetailEvaluateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout must be inflated before injection, because x.view().inject looks up the
		// annotated ids among the inflated children.
		inflate(context, R.layout.goods_detail_evaluate_view, this);
		if(!isInEditMode()){
			x.view().inject(this);
			adapter = new GoodsDetailEvaluateAdapter(context, new GoodsDetailEvaluateAdapter.OnClickListener() {
				
				@Override
				public void onClick(EXPGoodsEvaluateList view) {
					
				}
			});
			
			gridview.setAdapter(adapter);
			
			ll_comment.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The lookup may find no running detail activity, for example when this view
					// sits in another screen; the click then does nothing.
					GoodsDetailNewActivity activity=(GoodsDetailNewActivity) AppContext.getInstance().getRuningActivity(GoodsDetailNewActivity.class);
			        if(activity!=null){
			        	activity.showCommentPage();
			        }
				}
			});
		}
	}

	public void setData(EXPGoodsDetail data) {
		this.data = data;
		// A null or empty list only shows the empty panel and leaves the adapter as it is. A
		// non-empty list hides the panel and hands every evaluation to the adapter.
		if(null!=data.goodsEvaluates
				&&data.goodsEvaluates.size()>0){
			ll_empty_comment.setVisibility(View.GONE);
			adapter.addAll(data.goodsEvaluates);
		}else{
			ll_empty_comment.setVisibility(View.VISIBLE);  
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	

}
