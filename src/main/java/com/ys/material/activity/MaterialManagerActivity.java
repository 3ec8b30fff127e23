/*
 * Hosts two tabs of ManagerMaterialListFragment, created with the status arguments "1" and "-1"
 * under the titles set in setView. The fragments are kept in fields so refreshData can reload both
 * lists at once, and the large offscreen limit keeps both of them alive.
 */
package com.ys.material.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.adapter.PagerAdapter1;
import com.ys.base.CBaseActivity;
import com.ys.entity.FragmentBean;
import com.ys.material.fragment.ManagerMaterialListFragment;

import core.windget.TabPageIndicator;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

public class MaterialManagerActivity extends CBaseActivity {

    @ViewInject(R.id.mIndicator)
    TabPageIndicator mIndicator;

    @ViewInject(R.id.pager)
    ViewPager mViewPager;

    List<FragmentBean> datas = new ArrayList();

    ManagerMaterialListFragment fragment1;
    ManagerMaterialListFragment fragment2;

    public static void toActivity(Context context) {
        Intent it = new Intent(context, MaterialManagerActivity.class);
        context.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.material_manager_activity;
    }


    @Override
    protected void setView() {
        setHeadText("我的发布");


        fragment1 = ManagerMaterialListFragment.getInstance("1");
        datas.add(new FragmentBean("待审核", fragment1,true));

        fragment2 = ManagerMaterialListFragment.getInstance("-1");
        datas.add(new FragmentBean("审核失败", fragment2,true));

        PagerAdapter1 adapter = new PagerAdapter1(getSupportFragmentManager(), datas);

        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(2000);
        mIndicator.setViewPager(0, mViewPager);
        mIndicator.setOnPageChangeListener(new OnPageSelectedListener());
    }

    /**
     * No action is taken when a tab is selected.
     */
    class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener{
        @Override
        public void onPageSelected(int position) {

        }
    }

    @Override
    public void initData() {

    }

    /**
     * Either fragment is null until setView has run, so each reload is guarded. Once both exist,
     * each calls initListData and reloads on its own.
     */
    public void refreshData(){
        if(fragment1 != null)
            fragment1.initListData();
        if(fragment2 != null)
            fragment2.initListData();
    }

}
