/*
 * Builds a tabbed pager of goods categories. initData clears the page list and asks the server for
 * the "itgl_goods_index" category list; when that arrives, intPages puts a fixed points-exchange
 * tab first and then one GoodsGridListFragment tab per category, binds the pages to the ViewPager
 * and attaches the tab indicator. initView does nothing, so the pager stays empty until the
 * category list returns.
 */
package com.ys.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.adapter.PagerAdapter1;
import com.ys.base.CBaseFragment;
import com.ys.entity.FragmentBean;
import com.ys.user.entity.EXPGoodsClassList;

import core.windget.TabPageIndicator;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类
 *
 */
public class IntegralGoodsClassListFragment extends CBaseFragment {

    @ViewInject(R.id.mIndicator)
    TabPageIndicator mIndicator;
    @ViewInject(R.id.pager)
    ViewPager mViewPager;

    public static IntegralGoodsClassListFragment getInstance(){
        IntegralGoodsClassListFragment instance = new IntegralGoodsClassListFragment();
        Bundle bundle = new Bundle();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        return inflater.inflate(R.layout.integral_goods_classlist_fragment, container, false);
    }

    public static void toActivity(Context ctx,String keyWord){
        Intent intent=new Intent(ctx,IntegralGoodsClassListFragment.class);
        intent.putExtra("keyWord", keyWord);
        ctx.startActivity(intent);
    }

    private void refreshAllData(){
        for(FragmentBean fm:datas){
            GoodsGridListFragment fragment= (GoodsGridListFragment)fm.getFragment();
            fragment.initData();
        }
    }


    @Override
    protected void initView() {

    }

    List<FragmentBean> datas=new ArrayList<>();

    @Override
    public void onVisableChange(boolean flag) {

    }

    @Override
    public void initData() {
        datas.clear();
        // Pages are built only in this callback; datas was cleared just before the request, so
        // each completed load rebuilds the tab list from the start.
        EXPGoodsClassList.getGoodsClassListPos("itgl_goods_index",new EXPGoodsClassList.OnloadCompleteListener() {
            @Override
            public void complete(List<EXPGoodsClassList> datas) {
                intPages(datas);
            }
        });
    }

    void intPages(List<EXPGoodsClassList> classs) {
        // The first tab is always present and uses an empty class id, so its list request sends an
        // empty goodsclass_id.
        IntegralGoodsGridListFragment fragment = IntegralGoodsGridListFragment.getInstance("",true);
        Boolean enableRefresh=true;
        datas.add(new FragmentBean("积分兑换", fragment, enableRefresh));

        // Tab i+1 holds category i, titled with its class_name; an empty category list leaves only
        // the points-exchange tab.
        for(int i=0;i<classs.size();i++){
            String name=classs.get(i).class_name;
            GoodsGridListFragment goodsGridListFragment = GoodsGridListFragment.getInstance(classs.get(i).id,true);
            datas.add(new FragmentBean(name, goodsGridListFragment, enableRefresh));
        }

        // Page fragments are created through the child fragment manager, so they belong to this
        // fragment rather than to the activity.
        mViewPager.setAdapter(new PagerAdapter1(getChildFragmentManager(), datas));
        // A limit of 2000 keeps every page alive for any realistic category count, so switching
        // tabs does not recreate pages and reload their lists.
        mViewPager.setOffscreenPageLimit(2000);
        // The indicator starts on tab 0, the points-exchange page.
        mIndicator.setViewPager(0, mViewPager);
        mIndicator.setOnPageChangeListener(new OnPageSelectedListener());
    }

    public ViewPager getmViewPager() {
        return mViewPager;
    }

    class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener{

        @Override
        public void onPageSelected(int position) {
        }
    }


}
