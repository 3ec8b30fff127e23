/*
 * Lists the user's saved addresses page by page so one can be picked for an order, with the
 * address passed in marked as selected. The screen is started with startActivity, not for a
 * result. On a pick it looks up each order screen that is still running through appContext, calls
 * its address method directly, and then finishes. The header's right area is replaced by a text
 * label that opens the full address management screen. A refresh resets to page 1 and replaces the
 * rows; load more appends the next page.
 */
package com.ys.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseActivity;
import com.ys.user.adapter.SelectUserAddressListAdapter;
import com.ys.user.entity.EXPAddress;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户选择收货地址
 */
public class SelectUserAddressListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{
	@ViewInject(R.id.listView)
	private RecyclerView listView;
	private SelectUserAddressListAdapter adapter;
	@ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
	private BGARefreshLayout 	refreshLayout;
	@ViewInject(io.dcloud.H54305372.R.id.parentGroup)
	ViewGroup parentGroup;
	/**
	 * Compared as a string in pullAll; if the extra is absent, address_id + "" becomes "null", so
	 * normally no row is marked.
	 */
	private String address_id;//原地址id,将设置为选择态
	public static void toActivity(Activity context,String address_id){
		Intent intent=new Intent(context,SelectUserAddressListActivity.class);
		intent.putExtra("address_id", address_id);
		context.startActivity(intent);
	}
	private   int currentPage=1,flag=0;
	private boolean 	isHasMore=true,isFirstLoad=true;
	
	
	@Override
	protected void setView() {
		address_id=getIntent().getStringExtra("address_id");
		setHeadText("选择收货地址");
		// Clears whatever the layout put in the header's right area before adding the label, so
		// only the label remains there.
		parentGroup.removeAllViews();
		TextView text=new TextView(context);
		text.setTextColor(Color.BLACK);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		// setPadding takes pixels, so the 9 on the right is not scaled for screen density, unlike
		// the 16sp text size.
		text.setPadding(0, 0, 9, 0);
		text.setText("管理");
		parentGroup.addView(text);
		parentGroup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserAddressListActivity.toActivity(context);
			}
		});
		adapter=new SelectUserAddressListAdapter(context,new SelectUserAddressListAdapter.OnClickListener() {
			
			

			@Override
			public void onSelect(EXPAddress info) {
				// getRuningActivity is null-checked for each screen type, so only open screens are
				// updated. If several of these order screens are open, each of them receives the
				// same address.
				MakeIntegralGoodsOrderActivity activity=appContext.getRuningActivity(MakeIntegralGoodsOrderActivity.class);
				if(activity!=null){
					activity.onSelectAddress(info);
				}
				
				MakeGoodsOrderActivity activity2=appContext.getRuningActivity(MakeGoodsOrderActivity.class);
				if(activity2!=null){
					activity2.onSelectAddress(info);
				}
				MakeGoodsCartOrderActivity activity3=appContext.getRuningActivity(MakeGoodsCartOrderActivity.class);
				if(activity3!=null){
					activity3.onSelectAddress(info);
				}
				GoodsOrderDetailActivity activity4=appContext.getRuningActivity(GoodsOrderDetailActivity.class);
				if(activity4!=null){
					activity4.onChangeAddress(info);
				}
				IntegralGoodsOrderDetailActivity activity5=appContext.getRuningActivity(IntegralGoodsOrderDetailActivity.class);
				if(activity5!=null){
					activity5.onChangeAddress(info);
				}
				// Finishes after notifying, returning the user to whichever screen opened this
				// list.
				finish();
			}
		});
		listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		listView.setAdapter(adapter);
		initRefreshLayout(refreshLayout);
		refreshLayout.setDelegate(this);
		initLoadViewHelper(refreshLayout);
		
		
	}
	
	@Override
	protected int getContentView() {
		return io.dcloud.H54305372.R.layout.select_useraddress_list_activity;
	}

	@Override
	public void initData() {
		initListData();
	}
	
	/**
	 * 初始化选择用户地址列表
	 */
	protected void initListData() {
		String url=CUrl.getMyAddressList;
		Map<String, String> params=new HashMap<String, String>();
		// Only the page number is posted; the server decides whose addresses are returned.
		params.put("currentPage", currentPage+"");
		if(isFirstLoad){
			helper.showLoading("正在加载数据");
		}
		HttpUtil.post(params,url,new BaseParser<EXPAddress>() {
			@Override
			public void pareserAll(CoreDomain info, List<EXPAddress> list) {
				helper.restore();
				isFirstLoad=false;
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
//				增加选择状态
				for (EXPAddress entity : list) {
					if(entity.id.equals(address_id+"")){
						entity.is_selected=true;
					}else{
						entity.is_selected=false;
					}
				}
				// On a refresh the old rows are dropped only after the new page has arrived.
				if(flag==0) adapter.clear();
				if(list.size()>0){
				}else{
					isHasMore=false;
				}
				adapter.addAll(list);
			}
			@Override
			public void pareserNetWorkError(String info) {
				showRetry(info, "initListData");
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
			}
			@Override
			public void pareserSystemError(String info) {
				showRetry(info, "initListData");
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
			}
			@Override
			public void pareserError(CoreDomain info, String failJson) {
				// Unlike the other failure paths, a server error shows neither retry nor empty
				// view; the overlay is removed and the current rows stay.
				helper.restore();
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
		// Example: after page 1, a pull-up requests page 2 with flag 1, and its rows are appended.
		currentPage++;flag=1;
		initListData();
		return isHasMore;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
