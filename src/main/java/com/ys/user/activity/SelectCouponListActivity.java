/*
 * Lets the user pick a coupon for an order and hands it back to the caller as an activity result.
 * The caller passes a type, which selects one of two coupon endpoints, and the cart items, which
 * CouponTools sends to get the coupons usable for them. Tapping a usable coupon returns it under
 * the data extra with RESULT_OK. The no_selected view returns RESULT_OK with no intent at all. The
 * list is fetched on start and again on each pull.
 */
package com.ys.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseActivity;
import com.ys.user.adapter.MyCouponListAdapter;
import com.ys.user.entity.EXPUserCoupon;
import com.ys.user.tools.ActivityTools;
import com.ys.user.tools.CouponTools;
import com.ys.user.vo.EXPGoodsCartVo;
import com.ys.util.CUrl;

import core.po.CoreDomain;

import java.io.Serializable;
import java.util.List;

/**
 * 选择优惠券列表 activity
 */
public class SelectCouponListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{
	@ViewInject(R.id.listView)
	 private RecyclerView listView;	
	MyCouponListAdapter   adapter;
	@ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
	 private BGARefreshLayout 	refreshLayout;
	@ViewInject(io.dcloud.H54305372.R.id.parentGroup)
	ViewGroup parentGroup;
	
	private  String type;//1:普通商品优惠券    2:积分商品优惠券
	private List<EXPGoodsCartVo> postItems;
    @ViewInject(io.dcloud.H54305372.R.id.no_selected)
    View no_selected;
    /**
     * Request code passed to startActivityForResult; the caller receives it back in
     * onActivityResult to recognise this result.
     */
    public static transient int request_Code=256;
	public static void toActivityForResult(Activity  context,String type,List<EXPGoodsCartVo> postItems){
		Intent intent=new Intent(context,SelectCouponListActivity.class);
		intent.putExtra("type", type);
		// The caller's list must really be Serializable (an ArrayList is), otherwise this cast
		// throws ClassCastException before the screen starts.
		intent.putExtra("postItems", (Serializable)postItems);
		context.startActivityForResult(intent, request_Code);
	}
	private   int currentPage=1,flag=0;
	private boolean 	isHasMore=true,isFirstLoad=true;

	@Override
	protected void setView() {
		setHeadText("选择优惠券");
		type=getIntent().getStringExtra("type");
		// Unchecked cast of the list sent by toActivityForResult; it is null if the screen was
		// started without the extra.
		postItems=(List<EXPGoodsCartVo>) getIntent().getSerializableExtra("postItems");
		adapter=new MyCouponListAdapter(context,new MyCouponListAdapter.OnClickListener() {
			
			@Override
			public void onClick(EXPUserCoupon info) {
				
				// A coupon with use_status -1 is listed but cannot be chosen; the screen stays
				// open and nothing is returned.
				if(info.use_status==-1){
					showToastMsg("优惠券不可使用");
					return;
				}
				Intent intent=new Intent();
				intent.putExtra("data", info);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		
		listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		listView.setAdapter(adapter);
		initLoadViewHelper(refreshLayout);
		initRefreshLayout(refreshLayout);
		refreshLayout.setEnableAutoLoadMore(false);
		refreshLayout.setDelegate(this);
	
		
		no_selected.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns RESULT_OK without an intent, so the caller gets no data extra and can
				// tell "no coupon" apart from a chosen one.
				setResult(Activity.RESULT_OK,null);
				finish();
			}
		});
	}
	
	@Override
	protected int getContentView() {
		return io.dcloud.H54305372.R.layout.select_coupon_list_activity;
	}

	@Override
	public void initData() {
		// Called directly rather than through a refresh, so flag and currentPage keep their
		// initial values 0 and 1 and no pull spinner is shown.
		initListData();
	}
	
	/**
	 * 初始化优惠券
	 */
	protected void initListData() {
		// Only the exact string "1" picks the goods coupon endpoint; any other type, including
		// null, picks the integral goods endpoint.
		String url="1".equals(type)?CUrl.getCanUseedGoodsCouponList:CUrl.getCanUseedIntglGoodsCouponList;
		CouponTools.getCanUseedCouponList(context, url, postItems, new ActivityTools.CallbackListener<List<EXPUserCoupon>>() {

			@Override
			public void success(CoreDomain info,List<EXPUserCoupon> list) {
				helper.restore();
				isFirstLoad=false;
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
				// The request carries no page, so every answer is the whole list and replaces it.
				adapter.clear();
				if(list.size()>0){
				}else{
					isHasMore=false;
				}
				adapter.addAll(list);
			
				
			}
			@Override
			public void error(CoreDomain info, String failJson) {
				// A null info, code -3 with nothing listed, and any other error all end in the
				// empty view. A -3 on a refresh drops the old items first; only -3 with items still
				// shown keeps the list and stops paging.
				if(info==null){
					showEmpty(failJson, "initListData");
				}else if(info.getCode()==-3){
					if(flag==0) adapter.clear();
					if(adapter.getItemCount()>0){
						isHasMore=false;
						helper.restore();
					}else{
						showEmpty(failJson, "initListData");
					}
				}else{
					showEmpty(failJson, "initListData");
				}
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
				
			}
		});
		
	}



	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		currentPage=1;flag=0;isHasMore=true;
		initListData();
		
	}



	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// The list comes whole, so a load more asks for it again and shows it once.
		currentPage++;flag=1;
		initListData();
		return isHasMore;
	}

}
