/*
 * Home screen. It hosts four tabbed child fragments in a ViewPager, plus entry points for search,
 * notifications and QR scanning. initView looks up the views, registers with EventBus once, and
 * wires the three clicks. initData builds the tab list from menus and the child fragments and
 * binds it to the pager and the indicator. getmViewPager gives other code access to the pager.
 */
package com.ys.user.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseFragment;
import com.ys.entity.FragmentBean;
import com.ys.user.activity.IndexMainActivity;
import com.ys.user.activity.NotificationActivity;
import com.ys.user.activity.SearchIntroduceGoodsActivity;
import com.ys.user.adapter.TalkFilePagerAdapter;

import core.windget.TabPageIndicator;

import de.greenrobot.event.EventBus;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class UserIndexFragment extends CBaseFragment{

    BGABadgeLinearLayout icon_notification;
    EditText search_edit;

    IndexRecommendFragment m1;
    AdvertVideoListFragment m2;
    IntroGoodsClassListFragment m3;
    LogisticsActivityListFragment m4;

    TabPageIndicator mIndicator;
    ViewPager mViewPager;
    @ViewInject(R.id.scanqrcode_img)
    ImageView scanqrcode_img;

    /**
     * Parallel to menus: entry i pairs menus[i] with its fragment, and initData clears the list
     * first so that repeated calls don't duplicate tabs.
     */
    List<FragmentBean> datas = new ArrayList<>();
    String[] menus = {"首页推荐", "宣传视频", "产品展示","物流查询"};

    Handler mTimerHandler = new Handler();

    private Boolean afterChange = false;
    private Runnable mTimerRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_index_fragment, container, false);
    }

    @Override
    protected void initView() {
        super.initView();
        // Looked up by hand rather than injected, which needs getView to be non-null, i.e.
        // onCreateView has already run.
        icon_notification=getView().findViewById(R.id.icon_notification);
        search_edit=getView().findViewById(R.id.search_edit);
        mIndicator = (TabPageIndicator) getView().findViewById(R.id.mIndicator);
        mViewPager = (ViewPager) getView().findViewById(R.id.pager);

        // EventBus throws if the same subscriber registers twice, so repeated initView calls check
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        search_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchIntroduceGoodsActivity.toActivity(context);
            }
        });
        icon_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationActivity.toActivity(context);
            }
        });
        scanqrcode_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the running IndexMainActivity through the application context; if none is
                // running, the tap does nothing.
                IndexMainActivity activity=(IndexMainActivity)appContext.getRuningActivity(IndexMainActivity.class);
                if(activity!=null){
                    activity.scanQrcode();
                }
            }
        });
    }

    @Override
    public void initData() {
        datas.clear();
        m1 = IndexRecommendFragment.getInstance();
        m2 = AdvertVideoListFragment.getInstance();
        m3 = IntroGoodsClassListFragment.getInstance();
        m4 = LogisticsActivityListFragment.getInstance();

        datas.add(new FragmentBean(menus[0], m1, true));
        datas.add(new FragmentBean(menus[1], m2, true));
        datas.add(new FragmentBean(menus[2], m3, true));
        datas.add(new FragmentBean(menus[3], m4, true));

        // Child fragment manager, because these pages live inside this fragment rather than
        // directly in the activity.
        mViewPager.setAdapter(new TalkFilePagerAdapter(getChildFragmentManager(), datas));
        // A limit of 20 exceeds the four pages, so every page, once created, stays alive while
        // swiping instead of being destroyed.
        mViewPager.setOffscreenPageLimit(20);
        mIndicator.setViewPager(0, mViewPager);
        // The listener goes on the indicator, which is bound to the pager; its onPageSelected does
        // nothing.
        mIndicator.setOnPageChangeListener(new OnPageSelectedListener());
    }

    class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {

        }
    }

    @Override
    public void onVisableChange(boolean b) {

    }

    public ViewPager getmViewPager() {
        return mViewPager;
    }

}
