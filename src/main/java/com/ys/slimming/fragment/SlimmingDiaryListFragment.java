/*
 * Shows the user's slimming diaries as a paged vertical list with pull-to-refresh and pull-up
 * loading through BGARefreshLayout. initData starts a refresh. The delegate callbacks set
 * currentPage and flag, then initListData posts the page number and either replaces the rows (flag
 * 0) or appends them (flag 1). isHasMore tracks whether more pages exist. The header's operate
 * button opens the diary writer, and an item's edit action opens the editor with that diary's id.
 */
package com.ys.slimming.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseFragment;
import com.ys.slimming.activity.SlimmingDiaryEditActivity;
import com.ys.slimming.activity.SlimmingDiaryWriteActivity;
import com.ys.slimming.adapter.SlimmingDiaryListAdapter;
import com.ys.slimming.entity.EXPSlimmingDiary;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlimmingDiaryListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{
	
	/**
	 * This id comes from the imported com.muzhi.camerasdk R class; the layout and refresh view use
	 * the app's R class by full name.
	 */
	@ViewInject(R.id.listView)    
	private RecyclerView listView;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)    
    private BGARefreshLayout refreshLayout;
	
	/**
	 * The page sent to the server: reset to 1 on refresh and raised by one on each pull-up.
	 */
	private int currentPage = 1;
	/**
	 * 0 means the response replaces the list; 1 means it is appended.
	 */
	private int flag = 0;
	/**
	 * Set back to true on refresh and cleared when a page comes back empty or code -3 arrives with
	 * rows shown.
	 */
	private boolean isHasMore = true;
	private boolean isFirstLoad = true;
	SlimmingDiaryListAdapter adapter;
	public static SlimmingDiaryListFragment mFragment;
	public static SlimmingDiaryListFragment getInstance() {
		SlimmingDiaryListFragment f = new SlimmingDiaryListFragment();
		return f;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(io.dcloud.H54305372.R.layout.slimming_diary_list_fragment, container, false);
		return view;
	}
	@Override
	protected void initView() {
		setHeadText("日记");
		mFragment = this;
		head_goback.setVisibility(View.INVISIBLE);
		head_operate.setVisibility(View.VISIBLE);
		// Sizes the operate icon to a 23dp square, converted to pixels.
		head_operate.getLayoutParams().width = CommonUtil.dip2px(context, 23);
		head_operate.getLayoutParams().height = CommonUtil.dip2px(context, 23);
		head_operate.setImageResource(io.dcloud.H54305372.R.drawable.useraddresslist_activity_operate_icon);
		// Creates the adapter only once per instance, so if initView runs again the loaded rows
		// are kept.
		if (adapter == null) {
			adapter = new SlimmingDiaryListAdapter(context, new SlimmingDiaryListAdapter.OnClickListener() {
				
				@Override
				public void onEdit(EXPSlimmingDiary data) {
					SlimmingDiaryEditActivity.toActivity(context, data.id);
				}
				
				@Override
				public void onClick(EXPSlimmingDiary data) {
				}
				
			});
		}
		listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		listView.setAdapter(adapter);
		
		// 为BGARefreshLayout 设置代理
		initRefreshLayout(refreshLayout);
		refreshLayout.setDelegate(this);
		
		initLoadViewHelper(refreshLayout);
		head_operate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SlimmingDiaryWriteActivity.toActivity(context);
			}
		});
		
	}

	@Override
	public void initData() {
		// beginRefreshing calls onBGARefreshLayoutBeginRefreshing through the delegate set in
		// initView, which loads page 1.
		refreshLayout.beginRefreshing();
	}
	protected void initListData() {
		String url = CUrl.getUserSlimmingDiaryList;
		Map<String, String> map = new HashMap<String, String>();
		map.put("currentPage", "" + currentPage);
		// Only the first load shows the helper's loading view; later loads rely on the refresh
		// layout's own indicators.
		if (isFirstLoad) {
			helper.showLoading("正在加载数据");
		}
		HttpUtil.post(map, url, new BaseParser<EXPSlimmingDiary>() {

			@Override
			public void pareserAll(CoreDomain domain, List<EXPSlimmingDiary> data) {
				helper.restore();
				isFirstLoad  = false;
				refreshLayout.endRefreshing();// 加载完毕后在UI线程结束下拉刷新
				refreshLayout.endLoadingMore();// 加载完毕后在UI线程结束加载更多
				// On refresh an empty page 1 just leaves the list empty. On append, an empty page
				// marks the end, e.g. page 3 returning 0 rows sets isHasMore to false.
				if (flag == 0) {
					adapter.clear();
					adapter.addAll(data);
				}else {
					if (data.size() <= 0) {
						isHasMore = false;
					}
					adapter.addAll(data);
				}
				
			}

			@Override
			public void pareserNetWorkError(String error) {
				// Passes this method's name to showEmpty along with the error.
				showEmpty(error, "initListData");
				refreshLayout.endRefreshing();// 加载完毕后在UI线程结束下拉刷新
				refreshLayout.endLoadingMore();// 加载完毕后在UI线程结束加载更多
			}

			@Override
			public void pareserSystemError(String error) {
				showEmpty(error, "initListData");
				refreshLayout.endRefreshing();// 加载完毕后在UI线程结束下拉刷新
				refreshLayout.endLoadingMore();// 加载完毕后在UI线程结束加载更多
			}

			@Override
			public void pareserError(CoreDomain domain, String error) {
				// A -3 on a refresh empties the list. A -3 with rows still shown is treated as the
				// end of the list. With no rows, the empty view is shown instead.
				if (domain.getCode().longValue() == -3) {
					if (flag == 0) {
						adapter.clear();
					}
					if (adapter.getItemCount() > 0) {
						isHasMore  = false;
						helper.restore();
					}else {
						showEmpty(error, "initListData");
					}
				}else {
					showEmpty(error, "initListData");
				}
				// Both end calls run whatever kind of load was in progress, so neither indicator
				// stays spinning.
				refreshLayout.endRefreshing();// 加载完毕后在UI线程结束下拉刷新
				refreshLayout.endLoadingMore();// 加载完毕后在UI线程结束加载更多
			}
		});
	}
	/**
	 * 下拉刷新, 加载第一页数据
	 * 
	 */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Resets paging before the request so the response replaces the list.
		currentPage = 1;
		flag = 0;
		isHasMore = true;
		initListData();
	}

	/**
	 * 上拉加载, 加载下一页数据
	 * 
	 */
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// After a refresh, the first pull-up asks for page 2 with flag 1. The return value is
		// isHasMore as it stands at this point, before any response has cleared it.
		currentPage++;
		flag = 1;
		initListData();
		return isHasMore;
	}
	@Override
	public void onDestroy() {
		mFragment = null;
		super.onDestroy();
	}
	@Override
	public void onVisableChange(boolean isVible) {
	}
	
	
}
