/*
 * Searches stores near the user by keyword and shows them in a pull-to-refresh list that fetches
 * further pages on demand. Loads start from initData, a login event, the search button or a pull,
 * all of which begin a refresh, or from the load-more callback; both callbacks set currentPage and
 * flag before calling initListData. That method posts the page, the keyword and the last stored
 * location. Its response callbacks then replace the list (flag 0) or append to it (flag 1), and
 * update isHasMore. Tapping a store opens its detail screen.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CAppContext;
import com.ys.base.CBaseActivity;
import com.ys.event.LocationEvent;
import com.ys.store.activity.StoreDetailActivity;
import com.ys.user.adapter.SearchStoreListAdapter;
import com.ys.user.entity.EXPStoreList;
import com.ys.user.entity.EXPUserPointInfo;
import com.ys.util.CUrl;
import com.ys.util.LocationUtil;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchStoreIndexActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{
	@ViewInject(com.muzhi.camerasdk.R.id.listView)
	private RecyclerView listView;
	SearchStoreListAdapter adapter;
	@ViewInject(R.id.refreshLayout)
	private BGARefreshLayout 	refreshLayout;

	@ViewInject(R.id.et_search_lay)
	View et_search_lay;

	@ViewInject(R.id.head_goback)
	ImageView head_goback;
	@ViewInject(R.id.search_edit)
	EditText search_edit;
	EXPUserPointInfo userPointInfo;
	
	
	
	@ViewInject(R.id.image_search)
	ImageView image_search;
	
    @ViewInject(R.id.clear_search_text)
    ImageView clear_search_text;
    
	public static void toActivity(Context context){
		Intent intent =new Intent(context,SearchStoreIndexActivity.class);
		context.startActivity(intent);
	}
	/**
	 * currentPage is the 1-based page sent to the server; flag 0 means the response replaces the
	 * list (refresh) and 1 means it is appended (load more); isHasMore goes false once a page
	 * comes back empty; isFirstLoad limits the loading overlay to the first request.
	 */
	private   int currentPage=1,flag=0;
	private boolean 	isHasMore=true,isFirstLoad=true;
	
	@Override
	protected void setView() {
		// Starts location updates so a location event may be stored by the time initListData reads
		// it; without one, the request omits lng and lat.
		LocationUtil.getInstance().start();
		adapter=new SearchStoreListAdapter(context,new SearchStoreListAdapter.OnClickListener() {
			
			@Override
			public void onClick(EXPStoreList info) {
				StoreDetailActivity.toActivity(context, info.id+"");
			}
		});
		listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		listView.setAdapter(adapter);
		initRefreshLayout(refreshLayout);
		refreshLayout.setDelegate(this);
		initLoadViewHelper(refreshLayout);
		
		
		head_goback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		image_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideSoftKeyboard();
				 // The refresh goes through the delegate set above, which resets to page 1, so a
				 // new keyword replaces the old results instead of being appended.
				 refreshLayout.beginRefreshing();
			}
		});
		
		clear_search_text.setVisibility(View.GONE);
		clear_search_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				search_edit.setText("");
				clear_search_text.setVisibility(View.GONE);
			}
		});
		search_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the clear button in step with the box: visible only while it holds at
				// least one character, including after a programmatic setText("").
				if(search_edit.getText().length()>0){
					clear_search_text.setVisibility(View.VISIBLE);
				}else{
					clear_search_text.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void onLoginInEvent() {
		super.onLoginInEvent();
		// Reloads from page 1 after a login, because results already shown may have been fetched
		// while logged out.
		initData();
	}
	
	@Override
	protected int getContentView() {
		return R.layout.search_store_index_activity;
	}

	@Override
	public void initData() {
		refreshLayout.beginRefreshing();
	}
	
	/**
	 * 初始化附近店列表数据
	 */
	protected void initListData() {
		String url=CUrl.getNearbyStoreList;
		Map<String, String> params=new HashMap<String, String>();
		params.put("currentPage", currentPage+"");
		// An empty search box sends an empty keyword rather than leaving the parameter out.
		params.put("keyword",search_edit.getText().toString()+"");
		LocationEvent locationEvent=CAppContext.getInstance().readLocationEvent();
		if(locationEvent!=null){
			params.put("lng", locationEvent.getGeoLng()+"");
			params.put("lat", locationEvent.getGeoLat()+"");
		}
		if(isFirstLoad){
			helper.showLoading("正在加载数据");
		}
		HttpUtil.post(params,url,new BaseParser<EXPStoreList>() {
			@Override
			public void pareserAll(CoreDomain info, List<EXPStoreList> list) {
				helper.restore();
				isFirstLoad=false;
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
				// A refresh drops the old rows only once the new page has arrived, so the previous
				// results stay visible during the request.
				if(flag==0) adapter.clear();
				// An empty page only clears isHasMore; addAll still runs with the empty list.
				if(list.size()>0){
				}else{
					isHasMore=false;
				}
				adapter.addAll(list);
			}
			@Override
			public void pareserNetWorkError(String info) {
				showRetry(info, "initListData");
				// Each failure path also ends both spinners, or the pull or load-more indicator
				// would stay active.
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
				// Code -3 counts as no data. On a refresh the old items are cleared first, so an
				// empty result shows the empty view. On a load more the earlier pages stay, paging
				// stops and the overlay is removed. Any other error code only removes the overlay.
				if(info.getCode()==-3){
					if(flag==0) adapter.clear();
					if(adapter.getItemCount()>0){
						isHasMore=false;
						helper.restore();
					}else{
						showEmpty(failJson, "initListData");
					}
				}else{
					helper.restore();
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
		// Example: after pages 1 and 2, a pull-up sends currentPage 3 with flag 1, and its rows
		// are appended. The return value is isHasMore as it stands when this method returns.
		currentPage++;flag=1;
		initListData();
		return isHasMore;
	}


}
