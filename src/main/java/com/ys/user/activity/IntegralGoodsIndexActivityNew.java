/*
 * Shows the newer points-store home page as tabbed goods lists under a collapsing app bar that
 * holds the user's points summary. initData loads that summary, then fetches the points-goods
 * classes, and inside their callback fetches the regular goods classes under the
 * "itgl_goods_index" key. Only when both lists are ready does intPages build the pages. A login
 * event reruns initData, and onResume reloads the summary if it is missing. Selecting any tab
 * collapses the app bar.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.adapter.PagerAdapter1;
import com.ys.base.CBaseActivity;
import com.ys.entity.FragmentBean;
import com.ys.user.entity.EXPGoodsClassList;
import com.ys.user.entity.EXPIntegralGoodsClassList;
import com.ys.user.fragment.GoodsGridListFragment;
import com.ys.user.fragment.IntegralGoodsGridListFragment;
import com.ys.user.view.UserIntegralInfoview;

import core.windget.TabPageIndicator;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

/*
* 积分商城 首页
* */
public class IntegralGoodsIndexActivityNew extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private PagerAdapter1 adapter;
    @ViewInject(R.id.pager)
    ViewPager mViewPager;
    @ViewInject(R.id.mIndicator)
    TabPageIndicator mIndicator;
    @ViewInject(R.id.appbar)
    AppBarLayout appbar;
    @ViewInject(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @ViewInject(R.id.userIntegralInfoview)
    UserIntegralInfoview userIntegralInfoview;

    List<FragmentBean> datas=new ArrayList<>();
    public static void toActivity(Context context) {
        Intent mIntent = new Intent(context, IntegralGoodsIndexActivityNew.class);
        context.startActivity(mIntent);
    }

    @Override
    protected void setView() {
        setHeadText("积分商城");
        initLoadViewHelper(coordinatorLayout);
    }

    @Override
    public void initData() {
        userIntegralInfoview.loadData();
        EXPIntegralGoodsClassList.getGoodsClassListPos(new EXPIntegralGoodsClassList.OnloadCompleteListener() {
            @Override
            public void complete(List<EXPIntegralGoodsClassList> igdDatas) {
                // Nesting the second request makes both lists available together in one call to
                // intPages.
                EXPGoodsClassList.getGoodsClassListPos("itgl_goods_index", new EXPGoodsClassList.OnloadCompleteListener() {
                    @Override
                    public void complete(List<EXPGoodsClassList> datas) {
                        intPages(igdDatas,datas);
                    }
                });
            }
        });
    }

    /**
     * Points classes come first and regular classes after them, so 3 points classes and 2 regular
     * ones give 5 tabs, with indices 0 to 2 for points goods. A fresh adapter replaces any earlier
     * one each time the method runs.
     */
    void intPages(List<EXPIntegralGoodsClassList> igdDatas,List<EXPGoodsClassList> datas ){
        // Cleared first so a rerun, such as after login, does not add the tabs a second time.
        this.datas.clear();
        for (int i = 0; i <igdDatas.size() ; i++) {
            String className=igdDatas.get(i).class_name;
            IntegralGoodsGridListFragment  fragment=IntegralGoodsGridListFragment.getInstance(igdDatas.get(i).id,true);
            this.datas.add(new FragmentBean(className,fragment,true));
        }

        for (int i = 0; i <datas.size() ; i++) {
            String className=datas.get(i).class_name;
            GoodsGridListFragment  fragment=GoodsGridListFragment.getInstance(datas.get(i).id,true);
            this.datas.add(new FragmentBean(className,fragment,true));
        }
        adapter=new PagerAdapter1(getSupportFragmentManager(),this.datas);
        mViewPager.setAdapter(adapter);
        // Keeps up to 2000 pages on each side of the current one alive, so with fewer tabs than
        // that no fragment is destroyed when switching tabs.
        mViewPager.setOffscreenPageLimit(2000);
        // Binds the indicator to the pager with tab 0 selected.
        mIndicator.setViewPager(0,mViewPager);
        mIndicator.setOnPageChangeListener(new OnPageSelectedListener());
    }

    @Override
    protected void onLoginInEvent() {
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null == userIntegralInfoview.userPointInfo) {
            userIntegralInfoview.loadData();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.integralgoods_index_activity_new;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        return false;
    }

    class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
           // Animates the app bar to its collapsed state so the selected list gets the full
           // height.
           appbar.setExpanded(false,true);
        }
    }

}
