/*
 * Shows nearby stores page by page in a RecyclerView inside a pull-to-refresh layout, and tapping
 * a store opens it on the map. Pulling down reloads page 1 and replaces the rows, while pulling up
 * requests the next page and appends it. The shared fields currentPage, flag and isHasMore tell
 * the response handlers which kind of request is running.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseActivity;
import com.ys.user.adapter.StoreListAdapter;
import com.ys.user.entity.EXPStoreList;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

	@ViewInject(io.dcloud.H54305372.R.id.refreshLayout) private BGARefreshLayout refreshLayout;
	@ViewInject(io.dcloud.H54305372.R.id.parentGroup) ViewGroup parentGroup;
	@ViewInject(R.id.listView) private RecyclerView listView;

	StoreListAdapter adapter;

	private int currentPage = 1;
	/**
	 * 0 while a refresh runs, so the response replaces the rows; 1 during load-more, so the
	 * response appends to them.
	 */
	private int flag = 0;
	private boolean isHasMore = true;
	/**
	 * Only the first request shows the full loading overlay; later ones rely on the refresh
	 * layout's own indicators.
	 */
	private boolean isFirstLoad = true;

	public static void toActivity(Context context) {
		Intent intent = new Intent(context,StoreListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void setView() {
		setHeadText("商家列表");
		adapter = new StoreListAdapter(context, new StoreListAdapter.OnClickListener() {
			@Override
			public void onClick(EXPStoreList item) {
				ShowStoreMapActivity.toActivity(context,item);
			}
		});
		listView.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));
		listView.setAdapter(adapter);
		initLoadViewHelper(refreshLayout);
		initRefreshLayout(refreshLayout);
		refreshLayout.setDelegate(this);
	}

	@Override
	public void initData() {
		// Starting the refresh through the layout makes it call onBGARefreshLayoutBeginRefreshing,
		// which resets paging and sends the first request.
		refreshLayout.beginRefreshing();
	}

	@Override
	protected int getContentView() {
		return io.dcloud.H54305372.R.layout.store_list_activity;
	}

	protected void initListData() {

		String url = CUrl.getNearbyStoreList;
		Map<String,String> params = new HashMap<>();
		// The page number is sent as a string and starts at 1.
		params.put("currentPage",currentPage+"");

		if(isFirstLoad) helper.showLoading("正在加载数据");
		HttpUtil.post(params, url, new BaseParser<EXPStoreList>() {
			@Override
			public void pareserAll(CoreDomain bean, List<EXPStoreList> resultList) {
				helper.restore();
				isFirstLoad = false;
				// Both indicators are stopped on every outcome, since either gesture may have
				// started this request.
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
				if(flag==0) adapter.clear();
				// An empty page clears isHasMore, so later load-more calls return false to the
				// layout.
				if(resultList.size()>0){
				}else{
					isHasMore = false;
				}
				adapter.addAll(resultList);
			}

			@Override
			public void pareserNetWorkError(String str) {
				showRetry(str, "initListData");
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
			}

			@Override
			public void pareserSystemError(String str) {
				showRetry(str, "initListData");
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
			}

			@Override
			public void pareserError(CoreDomain bean, String str) {
				// Code -3 on a refresh drops the old rows first. With rows still shown it means no
				// more pages, so the list is kept. With no rows, the empty state is shown.
				if(bean.getCode()==-3){
					if(flag==0) adapter.clear();
					if(adapter.getItemCount()>0){
						isHasMore = false;
						helper.restore();
					}else{
						showEmpty(str, "initListData");
					}
				}else{
					showEmpty(str, "initListData");
				}
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
			}
		});
	}

	/**
	 * 当下拉刷新控件开始进入刷新状态时
	 *
	 * @param refreshLayout
	 */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// A refresh starts over on page 1 in replace mode, assuming more pages until a response
		// shows otherwise.
		currentPage = 1;
		flag = 0;
		isHasMore = true;
		initListData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// The counter advances before the request is sent. The return value is isHasMore as
		// earlier responses left it, and false tells the layout there is nothing more to load.
		currentPage++;
		flag = 1;
		initListData();
		return isHasMore;
	}
}
