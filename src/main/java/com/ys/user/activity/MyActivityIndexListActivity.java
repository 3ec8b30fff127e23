/*
 * Hosts the user's activities as three swipeable tabs, one MyActivityListFragment per status
 * label, with a TabPageIndicator bound to the ViewPager. setView registers this activity with the
 * default EventBus. initData rebuilds the fragment list, binds it through PagerAdapter1 and
 * attaches the indicator starting at tab 0.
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
import com.ys.user.fragment.MyActivityListFragment;

import core.windget.TabPageIndicator;

import de.greenrobot.event.EventBus;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

public class MyActivityIndexListActivity extends CBaseActivity {
    @ViewInject(R.id.pager)
    ViewPager mViewPager;
    @ViewInject(R.id.mIndicator)
    TabPageIndicator mIndicator;
    List<FragmentBean> datas = new ArrayList<FragmentBean>();
    private PagerAdapter1 adapter;


    public static void toActivity(Context context) {
        Intent intent = new Intent(context, MyActivityIndexListActivity.class);
        context.startActivity(intent);
    }
    /**
     * Tab titles; initData passes the same three strings to MyActivityListFragment.getInstance, so
     * each title matches its fragment's status key.
     */
    String[] menus = new String[]{"未开始", "进行中", "已结束"};


    @Override
    protected void setView() {
        setHeadText("我的活动");
        // The guard is needed because the default EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void initData() {
        // Clearing first means a repeated initData call rebuilds the three tabs instead of
        // appending three more.
        datas.clear();
        datas.add(new FragmentBean(menus[0], MyActivityListFragment.getInstance("未开始"), true));
        datas.add(new FragmentBean(menus[1], MyActivityListFragment.getInstance("进行中"), true));
        datas.add(new FragmentBean(menus[2], MyActivityListFragment.getInstance("已结束"), true));
        mViewPager.setAdapter(new PagerAdapter1(getSupportFragmentManager(), datas));
        // A limit of 20 is far above the three pages, so the pager keeps every fragment alive and
        // switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(20);
        mIndicator.setViewPager(0, mViewPager);
        mIndicator.setOnPageChangeListener(new OnPageSelectedListener());


    }

    class OnPageSelectedListener extends
            ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int arg0) {
        }
    }

    @Event(value = {R.id.btn_back})
    void onclick(View v) {
        switch (v.getId()) {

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
        return R.layout.my_activity_index_activity;
    }
}
