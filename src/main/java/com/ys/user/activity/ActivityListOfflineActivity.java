/*
 * Shows a two-tab activity list, one tab for each category in menus. Each tab is an
 * ActivityListFragment created with its category name and the onLine flag from the launching
 * Intent. setView reads that flag and registers the screen with the default EventBus, and initData
 * builds the tabs from it, so the flag must be read before initData runs.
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

public class ActivityListOfflineActivity extends CBaseActivity {


    @ViewInject(R.id.pager)
    ViewPager mViewPager;

    @ViewInject(R.id.mIndicator)
    TabPageIndicator mIndicator;
    private PagerAdapter1 adapter;

    /**
     * The flag reaches each tab's fragment through the "onLine" extra; setView reads a missing
     * extra as false.
     */
    public static void toActivity(Context context,Boolean onLine){
        Intent it = new Intent(context,ActivityListOfflineActivity.class);
        it.putExtra("onLine",onLine);
        context.startActivity(it);
    }

    List<FragmentBean> datas = new ArrayList<>();
    String menus[] = new String[]{"官方活动","门店活动"};
    private boolean onLine = false;

    @Override
    protected void setView() {
        onLine = getIntent().getBooleanExtra("onLine",false);
        setHeadText("活动");
        // The isRegistered check stops a repeated setView from registering twice, which EventBus
        // rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        // Clearing first means a second call rebuilds two tabs instead of adding two more.
        datas.clear();
        datas.add(new FragmentBean(menus[0], ActivityListFragment.getInstance("官方活动",onLine), true));
        datas.add(new FragmentBean(menus[1], ActivityListFragment.getInstance("门店活动",onLine), true));
        mViewPager.setAdapter(new PagerAdapter1(getSupportFragmentManager(), datas));
        // With only two tabs, a limit of 20 keeps both fragments alive.
        mViewPager.setOffscreenPageLimit(20);
        mIndicator.setViewPager(0, mViewPager);
        mIndicator.setOnPageChangeListener(new OnPageSelectedListener());

    }

    class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
        }
    }

    @Event(R.id.head_lay)
    void onclick(View v) {
        v.getId();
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
        return R.layout.activity_index_activity;
    }
}
