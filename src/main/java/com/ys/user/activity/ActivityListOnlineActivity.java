/*
 * Shows a paged list of online activities fetched from the server and supports pull-to-refresh and
 * load-more through BGARefreshLayout. The refresh callback resets to page 1 with flag 0, and the
 * load-more callback advances the page with flag 1. Both then call initListData, whose response
 * handler clears the adapter only for a refresh and appends the rows it gets. currentPage, flag,
 * isHasMore and isFirstLoad are shared between those callbacks and the response handlers. Tapping
 * a row opens the detail screen with that row's id.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseActivity;
import com.ys.user.adapter.NewsActivityListAdapter;
import com.ys.user.entity.EXPActivitiy;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityListOnlineActivity extends CBaseActivity  implements BGARefreshLayout.BGARefreshLayoutDelegate{

	public static void toActivity(Context context) {
		Intent intent = new Intent(context, ActivityListOnlineActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Holds every page loaded since the last refresh, because load-more responses append to it.
	 */
	NewsActivityListAdapter adapter;
	private int currentPage = 1;//当前页数
	private int  flag=0;//用于判断是下拉刷新还是更多,0为下拉刷新,1为加载更多
	private boolean isHasMore = true; //用与判断当前数据是否还会更多
	private boolean isFirstLoad = true; //记录是否是首次加载数据
	@ViewInject(R.id.listView)
	private RecyclerView listView;

	@ViewInject(io.dcloud.H54305372.R.id.parentGroup)
	ViewGroup parentGroup;
	@ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
	private BGARefreshLayout refreshLayout;
	@Override
	protected void setView() {
		setHeadText("线上活动");
		adapter = new NewsActivityListAdapter(context, new NewsActivityListAdapter.OnClickListener() {
			@Override
			public void onClick(EXPActivitiy data) {
				// The numeric id is turned into a String by concatenation, e.g. 42 becomes "42".
				ActivityDetailNewActivity.toActivity(context,data.id+"");
			}
		});
		listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
		listView.setAdapter(adapter);


		initLoadViewHelper(refreshLayout);
		initRefreshLayout(refreshLayout);
		// Makes this activity receive the refresh and load-more callbacks that drive paging.
		refreshLayout.setDelegate(this);
	}

	@Override
	public void initData() {
		initListData();
	}

	@Override
	protected int getContentView() {
		return io.dcloud.H54305372.R.layout.activity_list_online_activity;
	}

	/**
	 * Posts the current page number with activityType "online". The response handler decides from
	 * flag whether to replace or extend the list.
	 */
	protected void initListData() {
		String url = CUrl.getActivityList;
		Map<String, String> map = new HashMap<String, String>();
		map.put("currentPage", currentPage + "");
		map.put("activityType", "online");
		// The full-screen loading view appears only until the first response succeeds. Later
		// requests rely on the refresh layout's own indicator.
		if (isFirstLoad) {
			helper.showLoading("正在加载数据");
		}

		HttpUtil.post(map,url, new BaseParser<EXPActivitiy>() {

			public void pareserAll(CoreDomain domain, List<EXPActivitiy> datas) {
				helper.restore();
				isFirstLoad = false;
				// Both indicators are ended because either a refresh or a load-more may have
				// started this request.
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
				if (flag == 0) {
					adapter.clear();
				}
				// An empty page marks the end of the data. isHasMore becomes true again only in
				// the refresh callback.
				if (datas.size() <= 0) {
					isHasMore = false;
				}
				adapter.addAll(datas);
			}

			public void pareserNetWorkError(String netWorkExceptionInfo) {
				showRetry(netWorkExceptionInfo, "initListData");
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
			}

			public void pareserSystemError(String systemExceptionInfo) {
				showRetry(systemExceptionInfo, "initListData");
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
			}

			public void pareserError(CoreDomain domain, String error) {
				// Code -3 means the requested page has no data. A refresh drops the old rows first.
				// If rows are still shown, paging just ends; otherwise the empty view appears.
				if (domain.getCode() == -3) { //当前页无数据
					if (flag == 0) {
						adapter.clear();
					}
					if (adapter.getItemCount() > 0) {
						isHasMore = false;
						helper.restore();
					} else {
						showEmpty(error, "initListData");
					}
				} else {
					showEmpty(error, "initListData");
				}
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
			}
		});
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
		// A pull refresh restarts at page 1 and re-enables paging, which an earlier empty page may
		// have turned off.
		currentPage = 1;
		flag = 0;
		isHasMore = true;
		initListData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
		// The page number advances before the request is sent, so the request asks for the next
		// page, e.g. from page 2 to page 3.
		currentPage++;
		flag =1;
		initListData();
		// Returns isHasMore as it is currently set, so once a page has come back empty this
		// returns false.
		return isHasMore;
	}
}
