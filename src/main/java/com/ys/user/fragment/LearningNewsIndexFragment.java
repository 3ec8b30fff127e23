/*
 * Builds a tabbed pager of learning news. initData fetches the learning classes through
 * EXPLearningClass.loadFromServer, and the callback turns each class into a LearningNewsFragment
 * tab titled with the class name. The pager uses the child fragment manager and is bound to the
 * tab indicator starting at the first tab.
 */
package com.ys.user.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.adapter.PagerAdapter1;
import com.ys.base.CBaseFragment;
import com.ys.entity.FragmentBean;
import com.ys.table.EXPLearningClass;

import core.util.MyLogger;
import core.windget.TabPageIndicator;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

public class LearningNewsIndexFragment extends CBaseFragment {

    private static final String TAG = "IndexFragment";
    @ViewInject(R.id.pager)
    ViewPager mViewPager;
    List<FragmentBean> datas = new ArrayList<>();

    private PagerAdapter1 adapter;
    @ViewInject(R.id.mIndicator)
    TabPageIndicator mIndicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.learningnews_index_fragment, container, false);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void initData() {

        MyLogger.d(TAG, "setListener()");
        // Cleared before loading so that calling initData again does not keep tabs from an earlier
        // load.
        datas.clear();
        EXPLearningClass.loadFromServer(new EXPLearningClass.OnloadCompleteListener() {
            @Override
            public void complete(List<EXPLearningClass> dt) {
                intPages(dt);
            }
        });
    }

    void intPages(List<EXPLearningClass> dt) {
        // One tab per class, in the order the loader returned them, each fragment carrying its
        // class as its argument.
        for (int i = 0; i < dt.size(); i++) {
            String txt = dt.get(i).getClassName();
            LearningNewsFragment fg = LearningNewsFragment.getInstance(dt.get(i));
            FragmentBean bean = new FragmentBean(txt, fg, true);
            datas.add(bean);
        }
        mViewPager.setAdapter(new PagerAdapter1(getChildFragmentManager(), datas));
        // Keeps up to 2000 pages on each side of the current one alive, so tab fragments are not
        // torn down and rebuilt when swiped away, and every tab within that range is created as
        // soon as the adapter is set.
        mViewPager.setOffscreenPageLimit(2000);
        mIndicator.setViewPager(0, mViewPager);
        mIndicator.setOnPageChangeListener(new OnPageSelectedListener());
    }


    public ViewPager getmViewPager() {
        return mViewPager;
    }

    class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {

        }
    }


    @Override
    public void onVisableChange(boolean isVisible) {

    }
}
