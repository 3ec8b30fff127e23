/*
 * Builds the points mall home: a user points summary, two goods floors and a lottery entry inside
 * a pull-to-refresh layout with load-more turned off. initData reloads the summary and both
 * floors, and each floor's completion ends the refresh animation; it runs on pull refresh and
 * again on a login event. When the fragment becomes visible, the summary is reloaded only if no
 * point info has loaded yet.
 */
package com.ys.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseFragment;
import com.ys.user.activity.LotteryIndexActivity;
import com.ys.user.view.IndexIntegralGoodsFloor1View;
import com.ys.user.view.IndexIntegralGoodsFloor2View;
import com.ys.user.view.UserIntegralInfoview;

import core.view.BorderScrollView;

import io.dcloud.H54305372.R;

/**
 * 积分商城页面
 */
public class IntegralGoodsIndexFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

	@ViewInject(R.id.refreshLayout)
	private BGARefreshLayout refreshLayout;
	@ViewInject(R.id.myScrollView)
	BorderScrollView myScrollView;
	@ViewInject(R.id.floor1)
	IndexIntegralGoodsFloor1View floor1;
	@ViewInject(R.id.floor2)
	IndexIntegralGoodsFloor2View floor2;
	@ViewInject(R.id.userIntegralInfoview)
	UserIntegralInfoview userIntegralInfoview;
	@ViewInject(R.id.draw_award_lay)
	View draw_award_lay;

	IndexRecommendFragment.OnViewCreateListener onViewCreateListener;
	public static IntegralGoodsIndexFragment getInstance(){
		return new IntegralGoodsIndexFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.integralgoods_index_fragment, container, false);
	}


	@Override
	protected void initView() {
		super.initView();
		// The listener fires at the start of initView, before the refresh delegate and the lottery
		// click handler are set.
		if(onViewCreateListener!=null) onViewCreateListener.createCommolete();
		initEventBus();
		initRefreshLayout(refreshLayout);
		refreshLayout.setDelegate(this);

		floor1.setFocusable(false);//解决listview竞争焦点问题

		draw_award_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LotteryIndexActivity.toActivity(context);
			}
		});
	}

	@Override
	public void initData() {
		userIntegralInfoview.loadData();
		// Both floors end the same animations, so whichever finishes first stops the spinner while
		// the other may still be loading.
		floor1.loadData(0, new IndexIntegralGoodsFloor1View.OnLoadCommplete() {
			@Override
			public void commplete() {
				refreshLayout.endLoadingMore();
				refreshLayout.endRefreshing();
			}
		});

		floor2.loadData(0, new IndexIntegralGoodsFloor1View.OnLoadCommplete() {
			@Override
			public void commplete() {
				refreshLayout.endLoadingMore();
				refreshLayout.endRefreshing();
			}
		});
	}



	@Override
	public void onVisableChange(boolean flag) {
		if(flag){
			// Skips the request once point info is present, so repeated tab switches do not reload
			// the summary.
			if(userIntegralInfoview.userPointInfo==null)
				userIntegralInfoview.loadData();
		}
	}




	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		initData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning false tells BGARefreshLayout there is nothing more to load, so pulling up
		// never starts a load.
		return false;
	}


	@Override
	protected void onLoginInEvent() {
		// After login the summary and both floors are fetched again, since they were loaded before
		// the session existed.
		initData();
	}


	public interface OnViewCreateListener{
		void createCommolete();
	}

	/**
	 * Takes IndexRecommendFragment.OnViewCreateListener rather than the interface declared here,
	 * so one listener object can be given to both fragments.
	 */
	public void setOnViewCreateListener(IndexRecommendFragment.OnViewCreateListener onViewCreateListener) {
		this.onViewCreateListener = onViewCreateListener;
	}
}
