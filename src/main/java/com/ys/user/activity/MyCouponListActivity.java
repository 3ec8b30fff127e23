/*
 * Hosts a three-tab coupon screen with tabs for unused, used and expired coupons. Each tab is a
 * MyCouponListFragment created with the status key "wait", "used" or "expire". setView reads the
 * tab to open from the launch intent and registers with the default EventBus. initData then builds
 * the fragments, binds them to the pager and indicator, and jumps to that tab.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.adapter.PagerAdapter1;
import com.ys.base.CBaseActivity;
import com.ys.entity.FragmentBean;
import com.ys.user.fragment.MyCouponListFragment;

import core.windget.TabPageIndicator;

import de.greenrobot.event.EventBus;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

public class MyCouponListActivity extends CBaseActivity {
    @ViewInject(R.id.mIndicator)
    TabPageIndicator mIndicator;
    @ViewInject(R.id.pager)
    ViewPager mViewPager;
    List<FragmentBean> datas = new ArrayList<>();
    /**
     * The tab titles, in the same order as the fragments that initData builds.
     */
    String[] menus = {"未使用","已使用","已过期"};
    private int currentTab=0;
    private PagerAdapter1 adapter;
    MyCouponListFragment f1;
    MyCouponListFragment f2;
    MyCouponListFragment f3;
    /**
     * currentTab is the pager index to open: 0 is unused, 1 is used and 2 is expired, matching the
     * order of menus.
     */
    public static  void  toActivity(Context context,int currentTab){
        Intent intent=new Intent(context,MyCouponListActivity.class);
        intent.putExtra("currentTab",currentTab);
        context.startActivity(intent);
    }
    @Override
    protected void setView() {
        setHeadText("优惠券");
        currentTab=getIntent().getIntExtra("currentTab",0);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initData() {
        // The list is cleared first so that a second call rebuilds three tabs instead of adding
        // three more.
        datas.clear();
        f1 = MyCouponListFragment.getInstance("wait");
        f2 = MyCouponListFragment.getInstance("used");
        f3 = MyCouponListFragment.getInstance("expire");
        datas.add(new FragmentBean(menus[0], f1, true));
        datas.add(new FragmentBean(menus[1], f2, true));
        datas.add(new FragmentBean(menus[2], f3, true));
        adapter=new PagerAdapter1(getSupportFragmentManager(), datas);
        mViewPager.setAdapter(adapter);

        // There are only three pages, so a limit of 20 keeps every tab's fragment attached instead
        // of dropping off-screen ones.
        mViewPager.setOffscreenPageLimit(20);
        mIndicator.setViewPager(0, mViewPager);
        mIndicator.setOnPageChangeListener(new OnPageSelectedListener());
        // This runs after the adapter and indicator are bound, because the pager needs its adapter
        // to select a page; false skips the scroll animation.
        mViewPager.setCurrentItem(currentTab,false);
    }
    @Event({
            R.id.exchange_btn
    })
    void onclick(View v){
        switch (v.getId()){

        }
    }
    public ViewPager getmViewPager() {
        return mViewPager;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.my_coupon_list_activity;
    }

    class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    break;
            }
        }
    }

}
