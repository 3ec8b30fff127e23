/*
 * Hosts four tabs of orders in a ViewPager, each an IntegralGoodsOrderListFragment filtered by a
 * status code, and opens on the tab index passed to toActivity. removeOrderById and
 * updateStatusById forward a change to every fragment that exists, so all tabs stay in step. When
 * the shared UserMeFragment's userCenter has after_open set, the header area is replaced by a text
 * action that opens a web page.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.adapter.PagerAdapter1;
import com.ys.base.CBaseActivity;
import com.ys.entity.FragmentBean;
import com.ys.user.fragment.IntegralGoodsOrderListFragment;
import com.ys.user.fragment.UserMeFragment;

import core.util.CommonUtil;
import core.windget.TabPageIndicator;

import de.greenrobot.event.EventBus;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:我的订单
 */
public class IntegralGoodsOrderListActivity extends CBaseActivity {

	/**
	 * tab is a pager index from 0 to 3; ViewPager.setCurrentItem in initData clamps larger values
	 * to the last page, so 7 opens the fourth tab.
	 */
	public static void toActivity(Context mContext,int tab){
		Intent intent=new Intent(mContext,IntegralGoodsOrderListActivity.class);
		intent.putExtra("currentTab",tab);
		mContext.startActivity(intent);
	}
	
	@ViewInject(R.id.mIndicator)
	TabPageIndicator mIndicator;
	@ViewInject(R.id.pager)
	ViewPager       mViewPager;
	@ViewInject(R.id.parentGroup)
	ViewGroup parentGroup;
	private PagerAdapter1 adapter;
	IntegralGoodsOrderListFragment f1;
	IntegralGoodsOrderListFragment f2;
	IntegralGoodsOrderListFragment f3;
	IntegralGoodsOrderListFragment f4;
	List<FragmentBean> datas =  new ArrayList<>();

	/**
	 * Titles are in pager order, and each one labels the fragment at the same index in initData.
	 */
	String[] menus ={"全部","待发货","待收货","已完成"};

	private int currentTab = 0;//0全部,1待发货,2待收货,3已完成

	@Override
	protected void setView() {
		setHeadText("我的订单");
		currentTab = getIntent().getIntExtra("currentTab",0);

		// Registration is guarded because EventBus rejects registering the same subscriber twice.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}

		if(UserMeFragment.mFragment!=null&&UserMeFragment.mFragment.userCenter!=null){
			// The header action is added only if the user center was loaded before this screen
			// opened; the click reads itgl_after_url when tapped, not now.
			if(CommonUtil.null2Boolean(UserMeFragment.mFragment.userCenter.after_open)){
				parentGroup.removeAllViews();
				TextView tv=new TextView(context);
				tv.setTextColor(Color.BLACK);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
				tv.setPadding(0,0,9,0);
				tv.setText("退款/售后");
				parentGroup.addView(tv);

				parentGroup.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						PayWebUrlActivity.toActivity(context,"退款/售后",new String[]{UserMeFragment.mFragment.userCenter.itgl_after_url});
					}
				});
			}
		}
	}

	@Override
	protected int getContentView() {
		return R.layout.my_integralgoods_order_activity;
	}

	public void removeOrderById(String orderId) {
		// The fragments are created in initData, so calls made before that find null fields and
		// change nothing.
		if(f1!=null){
			f1.removeOrderById(orderId);
		}
		if(f2!=null){
			f2.removeOrderById(orderId);
		}
		if(f3!=null){
			f3.removeOrderById(orderId);
		}
		if(f4!=null){
			f4.removeOrderById(orderId);
		}
	}

	public void updateStatusById(String orderId, int status) {
		if(f1!=null){
			f1.updateStatusById(orderId,status);
		}
		if(f2!=null){
			f2.updateStatusById(orderId,status);
		}
		if(f3!=null){
			f3.updateStatusById(orderId,status);
		}
		if(f4!=null){
			f4.updateStatusById(orderId,status);
		}
	}

	@Override
	public void initData() {
		datas.clear();
		// Each fragment gets its status filter: -99 for the first tab, then 20, 30 and 40 for the
		// next three in menus order.
		f1= IntegralGoodsOrderListFragment.getInstance(-99);
		f2= IntegralGoodsOrderListFragment.getInstance(20);
		f3= IntegralGoodsOrderListFragment.getInstance(30);
		f4= IntegralGoodsOrderListFragment.getInstance(40);
		datas.add(new FragmentBean(menus[0],f1,true));
		datas.add(new FragmentBean(menus[1],f2,true));
        datas.add(new FragmentBean(menus[2],f3,true));
		datas.add(new FragmentBean(menus[3],f4,true));
		mViewPager.setAdapter(new PagerAdapter1(getSupportFragmentManager(), datas));
		// A limit above the four pages keeps every fragment alive, so the forwarding methods reach
		// tabs the user is not viewing.
		mViewPager.setOffscreenPageLimit(20);
		mIndicator.setViewPager(0,mViewPager);
		mIndicator.setOnPageChangeListener(new OnPageSelectedListener());
		// Opens directly on the requested tab with no scroll animation.
		mViewPager.setCurrentItem(currentTab, false);

	}

	class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
		}
	}

	@Event(value={R.id.head_goback})
	void onclick(View view) {
		view.getId();
	}

	public ViewPager getmViewPager() {
		return mViewPager;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
