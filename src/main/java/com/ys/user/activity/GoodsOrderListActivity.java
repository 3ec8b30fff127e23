/*
 * Hosts a six-tab pager of order lists, where each tab is a GoodsOrderListFragment created with
 * its own int argument and titled from menus at the same index. toActivity puts the tab to open
 * into the intent. setView reads it, and initData builds the fragments, binds them to the pager
 * and indicator, then jumps to that tab. removeOrderById and updateStatusById forward a change to
 * every fragment, so an order edited from one tab stays consistent in the others.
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
import com.ys.user.fragment.GoodsOrderListFragment;

import core.windget.TabPageIndicator;

import de.greenrobot.event.EventBus;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品订单列表
 */
public class GoodsOrderListActivity extends CBaseActivity {


    private PagerAdapter1 adapter;
    /**
     * Index of the tab shown first. It comes from the "currentTab" extra (default 0) and is only
     * applied at the end of initData, after the adapter exists.
     */
    private int currentTab = 0;
    List<FragmentBean> datas = new ArrayList<>();
    /**
     * Tab titles. Position i is paired with the i-th fragment added in initData, so the two orders
     * must change together.
     */
    String[] menus = new String[]{"全部", "待支付", "待发货", "待收货", "待评价", "已完成",};
    @ViewInject(R.id.mIndicator)
    TabPageIndicator mIndicator;
    @ViewInject(R.id.pager)
    ViewPager mViewPager;
    /**
     * These references stay null until initData runs, which is why the fan-out methods check each
     * one before calling it.
     */
    GoodsOrderListFragment allFragment;
    GoodsOrderListFragment unpaidFragment;
    GoodsOrderListFragment unshippedFragment;
    GoodsOrderListFragment unreceivedFragment;
    GoodsOrderListFragment uncommentedFragment;
    private GoodsOrderListFragment completedFragment;


    public static void toActivity(Context context, int currentTab) {
        Intent intent = new Intent(context, GoodsOrderListActivity.class);
        intent.putExtra("currentTab",currentTab);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.my_goods_order_activity;
    }

    @Override
    protected void setView() {
        currentTab = getIntent().getIntExtra("currentTab",0);
        setHeadText("商品订单");
        // The guard keeps a second setView call from registering this activity twice with
        // EventBus.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Calls every built fragment with the same id, so an order disappears from each tab that holds
     * it, for example both the first tab and the tab for its current status.
     */
    public void removeOrderById(String id){
        if(allFragment!=null) allFragment.removeOrderById(id);
        if(unpaidFragment!=null) unpaidFragment.removeOrderById(id);
        if(unshippedFragment!=null) unshippedFragment.removeOrderById(id);
        if(unreceivedFragment!=null) unreceivedFragment.removeOrderById(id);
        if(uncommentedFragment!=null) uncommentedFragment.removeOrderById(id);
        if(completedFragment!=null) completedFragment.removeOrderById(id);
    }

    /**
     * Same fan-out as removeOrderById, passing status and expressNumber unchanged to each fragment
     * to apply to its own copy of the order.
     */
    public void updateStatusById(String id,int status, String expressNumber){
        if(allFragment!=null) allFragment.updateStatusById(id,status,expressNumber);
        if(unpaidFragment!=null) unpaidFragment.updateStatusById(id,status,expressNumber);
        if(unshippedFragment!=null) unshippedFragment.updateStatusById(id,status,expressNumber);
        if(unreceivedFragment!=null) unreceivedFragment.updateStatusById(id,status,expressNumber);
        if(uncommentedFragment!=null) uncommentedFragment.updateStatusById(id,status,expressNumber);
        if(completedFragment!=null) completedFragment.updateStatusById(id,status,expressNumber);

    }


    @Override
    public void initData() {
        // Clearing first means a repeated initData replaces the six entries rather than appending
        // another six.
        datas.clear();
        allFragment = GoodsOrderListFragment.getInstance(-99);
        unpaidFragment = GoodsOrderListFragment.getInstance(10);
        unshippedFragment = GoodsOrderListFragment.getInstance(20);
        unreceivedFragment = GoodsOrderListFragment.getInstance(30);
        uncommentedFragment = GoodsOrderListFragment.getInstance(40);
        completedFragment = GoodsOrderListFragment.getInstance(50);
        datas.add(new FragmentBean(menus[0], allFragment, true));
        datas.add(new FragmentBean(menus[1], unpaidFragment, true));
        datas.add(new FragmentBean(menus[2], unshippedFragment, true));
        datas.add(new FragmentBean(menus[3], unreceivedFragment, true));
        datas.add(new FragmentBean(menus[4], uncommentedFragment, true));
        datas.add(new FragmentBean(menus[5], completedFragment, true));
        mViewPager.setAdapter(new PagerAdapter1(getSupportFragmentManager(), datas));
        // A limit of 20 exceeds the six pages, so every fragment stays attached once created and
        // can take the fan-out updates while off screen.
        mViewPager.setOffscreenPageLimit(20);
        mIndicator.setViewPager(0, mViewPager);
        mIndicator.setOnPageChangeListener(new OnPageSelectedListener());
        // Jumps without animation, so the requested tab appears directly instead of scrolling past
        // the tabs before it.
        mViewPager.setCurrentItem(currentTab,false);
    }



    @Event({R.id.tab_item_update_layout})
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.tab_item_update_layout:
                break;
        }
    }

    public  ViewPager getmViewPager(){
        return mViewPager;
    }

    class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
