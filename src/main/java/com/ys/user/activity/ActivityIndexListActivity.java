/*
 * Shows activity lists in two swipeable tabs, official and store activities, each an
 * ActivityListFragment inside a ViewPager that a TabPageIndicator controls. setView sets the
 * header title and registers the screen on the default EventBus. initData builds the two pages,
 * attaches them through PagerAdapter1 and binds the indicator starting at the first tab. Other
 * code opens the screen with toActivity and can reach the pager through getmViewPager.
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
import com.ys.user.fragment.ActivityListFragment;

import core.windget.TabPageIndicator;

import de.greenrobot.event.EventBus;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityIndexListActivity extends CBaseActivity{




    private PagerAdapter1 adapter;

    List<FragmentBean> datas = new ArrayList<FragmentBean>();

    String[] menus = new String[]{"官方活动","门店活动"};

    @ViewInject(R.id.mIndicator)
    TabPageIndicator mIndicator;
    @ViewInject(R.id.pager)
    ViewPager mViewPager;


    public static void toActivity(Context ctx){
        Intent mIntent = new Intent(ctx, ActivityIndexListActivity.class);
        ctx.startActivity(mIntent);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_index_activity;
    }

    @Override
    protected void setView() {
        setHeadText("活动");
        // Guarded so that a second call does not register the same subscriber again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        // Cleared first so that a repeated initData yields exactly two tabs rather than four.
        datas.clear();
        datas.add(new FragmentBean(menus[0], ActivityListFragment.getInstance("官方活动", false), true));
        datas.add(new FragmentBean(menus[1],ActivityListFragment.getInstance("门店活动", false),true));
        mViewPager.setAdapter(new PagerAdapter1(getSupportFragmentManager(), datas));
        // A limit of 20 exceeds the two pages, so both fragments stay alive while swiping between
        // them.
        mViewPager.setOffscreenPageLimit(20);
        mIndicator.setViewPager(0, mViewPager);
        mIndicator.setOnPageChangeListener(new OnPageSelectedListener());
    }

    @Event(value = {R.id.right_icon})
    void onclick(View view) {
        switch (view.getId()) {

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
