/*
 * Shows a store's activities in three swipeable tabs, each backed by a ManagerActivityListFragment
 * for the same store. The store id arrives through the intent built by toActivity and is read in
 * setView. It must be set before initData builds the fragments, because each fragment receives it
 * when it is created.
 */
package com.ys.store.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.adapter.PagerAdapter1;
import com.ys.base.CBaseActivity;
import com.ys.entity.FragmentBean;
import com.ys.store.fragment.ManagerActivityListFragment;

import core.windget.TabPageIndicator;

import de.greenrobot.event.EventBus;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动管理
 */
public class ManagerActivityIndexListActivity extends CBaseActivity {

	@ViewInject(R.id.pager)
	ViewPager mViewPager;
	@ViewInject(R.id.mIndicator)
	TabPageIndicator mIndicator;
	/**
	 * Rebuilt on each initData call; clearing it first keeps the tab list at three entries if
	 * initData runs again.
	 */
	List<FragmentBean> datas = new ArrayList<FragmentBean>();
	private PagerAdapter1 adapter;
	/**
	 * Tab titles, matched by index to the fragments added in initData.
	 */
	String[] menus = { "报名中", "进行中", "已结束" };
	private String store_id;

	public static void toActivity(Context context,String store_id) {
		Intent intent = new Intent(context, ManagerActivityIndexListActivity.class);
		intent.putExtra("store_id", store_id);
		context.startActivity(intent);
	}

	@Override
	protected void setView() {
		store_id = getIntent().getStringExtra("store_id");
		setHeadText("活动管理");
		// Guarded so that a repeated setView does not register this activity with EventBus a
		// second time.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected int getContentView() {

		return R.layout.manager_activity_index_activity;
	}
	@Override
	public void initData() {
		
		datas.clear();
		
		// Each fragment gets its own status string plus store_id, while the visible tab title
		// comes from menus, so the two can differ, as in this first tab.
		datas.add(new FragmentBean(menus[0], ManagerActivityListFragment.getInstance("未开始",store_id), true));
		datas.add(new FragmentBean(menus[1], ManagerActivityListFragment.getInstance("进行中",store_id), true));
		datas.add(new FragmentBean(menus[2], ManagerActivityListFragment.getInstance("已结束",store_id), true));
		mViewPager.setAdapter(new PagerAdapter1(getSupportFragmentManager(), datas));
		// A limit of 20 is more than the three pages, so every tab's fragment stays alive while
		// swiping instead of being rebuilt.
		mViewPager.setOffscreenPageLimit(20);
		mIndicator.setViewPager(0, mViewPager);
		mIndicator.setOnPageChangeListener(new OnPageSelectedListener());
	}

	@Event(R.id.head_lay)
	void onclick(View view) {
		switch (view.getId()) {
		
		default:
			break;
		}
	}

	class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			 
		}
	}

	public ViewPager getmViewPager() {
		return mViewPager;
	}


	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
}
