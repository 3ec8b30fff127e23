/*
 * Shows the product's main info page: banner, header and evaluation views on top, and a
 * SlideDetailsLayout whose pulled-up panel hosts a GoodsInfoWebFragment in fl_content. initView
 * looks up the views and wires listeners, then initData fills the three views and places the web
 * fragment; initData reads the tab views found by initView, so it must run after it. Opening or
 * closing the slide panel changes the host activity's pager, title and tab strip, and the share
 * button first requires a login and then asks the host for storage permission. The banner view
 * follows the fragment's resume, pause and destroy calls.
 */
package com.ys.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.view.PagerSlidingTabStrip;
import com.ys.base.CBaseFragment;
import com.ys.user.activity.GoodsDetailNewActivity;
import com.ys.user.entity.EXPGoodsDetail;
import com.ys.user.view.GoodsBannerView;
import com.ys.user.view.GoodsDetailEvaluateView;
import com.ys.user.view.GoodsHeadView;
import com.ys.widget.SlideDetailsLayout;

import core.AppContext;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情-切换ViewPager
 */
public class GoodsInfoFragment extends CBaseFragment implements View.OnClickListener, SlideDetailsLayout.OnSlideDetailsListener {
    public GoodsInfoWebFragment goodsInfoWebFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    public GoodsDetailNewActivity activity;
    private View v_tab_cursor;
    private PagerSlidingTabStrip psts_tabs;
    private FloatingActionButton fab_up_slide;
    public FrameLayout fl_content;
    public LinearLayout ll_pull_up;
    private LinearLayout ll_goods_detail;
    private LinearLayout ll_goods_config;
    private TextView tv_goods_detail;
    private TextView tv_goods_config;
    private SlideDetailsLayout sv_switch;
    private NestedScrollView sv_goods_info;
    private LayoutInflater inflater;
    /**
     * Fields marked with ViewInject are filled by injection rather than findViewById; the banner,
     * head and evaluation views receive goodsDetail in initData.
     */
    @ViewInject(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @ViewInject(R.id.bannerView)
    GoodsBannerView bannerView;
    @ViewInject(R.id.headView)
    GoodsHeadView headView;
    @ViewInject(R.id.evaluateView)
    GoodsDetailEvaluateView evaluateView;


    public static GoodsInfoFragment getInstance(EXPGoodsDetail data) {
        GoodsInfoFragment instance = new GoodsInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        instance.setArguments(bundle);
        return instance;
    }

    EXPGoodsDetail goodsDetail;

    @Override
    protected void onAttachToContext(Context context) {
        // The host must be a GoodsDetailNewActivity or this cast throws; onStatucChanged reaches
        // the host's pager, title and tabs through this field.
        activity = (GoodsDetailNewActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each forward to the banner is guarded because the injected field stays null until the
        // views are injected.
        if (bannerView != null) {
            bannerView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerView != null) {
            bannerView.onDestroy();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_info, container, false);
    }

    @Override
    protected void initView() {
        goodsDetail = (EXPGoodsDetail) getArguments().getSerializable("data");
        psts_tabs = (PagerSlidingTabStrip) findViewById(R.id.psts_tabs);
        fab_up_slide = (FloatingActionButton) findViewById(R.id.fab_up_slide);
        sv_switch = (SlideDetailsLayout) findViewById(R.id.sv_switch);
        sv_goods_info = (NestedScrollView) findViewById(R.id.sv_goods_info);
        v_tab_cursor = findViewById(R.id.v_tab_cursor);
        fl_content = (FrameLayout) findViewById(R.id.fl_content);
        ll_pull_up = (LinearLayout) findViewById(R.id.ll_pull_up);
        ll_goods_detail = (LinearLayout) findViewById(R.id.ll_goods_detail);
        ll_goods_config = (LinearLayout) findViewById(R.id.ll_goods_config);
        tv_goods_detail = (TextView) findViewById(R.id.tv_goods_detail);
        tv_goods_config = (TextView) findViewById(R.id.tv_goods_config);

        setRecommendGoods();
        // The jump-to-top button starts hidden; onStatucChanged shows it only while the panel is
        // OPEN.
        fab_up_slide.hide();
        initListener();
    }

    @Override
    public void initData() {
        tabTextList = new ArrayList<>();
        tabTextList.add(tv_goods_detail);
        tabTextList.add(tv_goods_config);
        bannerView.setData(goodsDetail);
        headView.setData(goodsDetail);
        evaluateView.setData(goodsDetail);
        goodsInfoWebFragment = GoodsInfoWebFragment.getInstance(goodsDetail);
        try {
            fragmentManager = getChildFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.fl_content, goodsInfoWebFragment).commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            fragmentManager = getChildFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.fl_content, goodsInfoWebFragment).commitAllowingStateLoss();
        }
    }

    private void initListener() {
        fab_up_slide.setOnClickListener(this);
        ll_pull_up.setOnClickListener(this);
        ll_goods_detail.setOnClickListener(this);
        ll_goods_config.setOnClickListener(this);
        sv_switch.setOnSlideDetailsListener(this);
        findViewById(R.id.share_lay).setOnClickListener(this);
    }

    @Override
    public void onVisableChange(boolean visable) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_up_slide:
                // Returns the info scroll view to its top and closes the detail panel.
                sv_goods_info.smoothScrollTo(0, 0);
                sv_switch.smoothClose(true);
                break;
            case R.id.ll_pull_up:
                sv_switch.smoothOpen(true);
                break;
            case R.id.share_lay:
                // Without a login the share action stops here after opening the login flow and
                // never reaches the permission request.
                if (!AppContext.getInstance().isLogin()) {
                    startLogin();
                    return;
                }
                if (goodsDetail != null) {
                    // The permission request is made only when details are present and the current
                    // activity is a GoodsDetailNewActivity; otherwise the tap does nothing.
                    if (getActivity() instanceof GoodsDetailNewActivity) {
                        ((GoodsDetailNewActivity)getActivity()).reqSTORAGEPermission();
                    }
                }
                break;
            default:
        }
    }

    /**
     * Tab labels in index order, detail first, then config; the list is built in initData, so
     * scrollCursor needs initData to have run.
     */
    private List<TextView> tabTextList;
    private int nowIndex;
    private float fromX;

    @Override
    public void onStatucChanged(SlideDetailsLayout.Status status) {
        // While the panel is OPEN the host pager gets setNoScroll(true), its title shows and its
        // tab strip is hidden; every other status undoes all three and hides the jump-to-top
        // button.
        if (status == SlideDetailsLayout.Status.OPEN) {
            fab_up_slide.show();
            activity.vp_content.setNoScroll(true);

            activity.tv_title.setVisibility(View.VISIBLE);
            activity.psts_tabs.setVisibility(View.GONE);
        } else {
            fab_up_slide.hide();
            activity.vp_content.setNoScroll(false);

            activity.tv_title.setVisibility(View.GONE);
            activity.psts_tabs.setVisibility(View.VISIBLE);
        }
    }


    private void scrollCursor() {
        // Example with a 120 px wide cursor and nowIndex 1: the cursor animates from fromX to 120
        // over 50 ms and fromX becomes 120 as the start of the next move; the label at nowIndex
        // turns red and the rest black.
        TranslateAnimation animation = new TranslateAnimation(
                fromX, nowIndex * v_tab_cursor.getWidth(), 0, 0);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(50);
        fromX = nowIndex * v_tab_cursor.getWidth();
        v_tab_cursor.startAnimation(animation);
        for (int i = 0; i < tabTextList.size(); i++) {
            TextView tv = tabTextList.get(i);
            tv.setTextColor(i == nowIndex ? getResources().getColor(com.zxg.common.R.color.red) : getResources().getColor(com.muzhi.camerasdk.R.color.black));
        }
    }

    private void switchFragment(Fragment from, Fragment to) {
        if (goodsInfoWebFragment != to) {
            fragmentTransaction = fragmentManager.beginTransaction();
            if (!to.isAdded()) {
                // 先隐藏当前Fragment
                fragmentTransaction.hide(from);
                // 添加Fragment
                fragmentTransaction.add(R.id.fl_content, to);
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                // 先隐藏当前Fragment
                fragmentTransaction.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }

    public void setRecommendGoods() {
    }

}
