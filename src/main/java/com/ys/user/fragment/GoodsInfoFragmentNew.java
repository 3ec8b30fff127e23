/*
 * Builds the goods information page from an EXPGoodsDetail read from the fragment arguments. It
 * binds the detail into the banner, head and evaluate views, and places a GoodsInfoWebFragment in
 * fl_content to show the detail web page. A SlideDetailsLayout switches between the goods info and
 * that detail panel. The panel stays locked while the app bar is expanded and unlocks once the bar
 * has scrolled far enough. Opening or closing the panel toggles the scroll-to-top button and
 * changes the hosting activity's pager, title and tab strip. It must be attached to a
 * GoodsDetailNewActivity.
 */
package com.ys.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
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

import core.listener.AppBarStateChangeListener;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情Fragment
 */

public class GoodsInfoFragmentNew extends CBaseFragment implements View.OnClickListener, SlideDetailsLayout.OnSlideDetailsListener {
    /**
     * Set in onAttach. onStatucChanged reaches into it for vp_content, tv_title and psts_tabs, so
     * it must be non-null before the slide panel changes state.
     */
    public  GoodsDetailNewActivity activity;

    private LayoutInflater inflater;
    /**
     * Injected from the layout by the ViewInject annotation. The resume, pause and destroy hooks
     * below forward to it only when it is non-null.
     */
    @ViewInject(R.id.bannerView)
    GoodsBannerView  bannerView;
    @ViewInject(R.id.headView)
    GoodsHeadView headView;
    @ViewInject(R.id.evaluateView)
    GoodsDetailEvaluateView  evaluateView;

    // 控件信息
    private PagerSlidingTabStrip psts_tabs;
    private FloatingActionButton fab_up_slide;
    private SlideDetailsLayout sv_switch;
    private NestedScrollView sv_goods_info;
    private View v_tab_cursor;
    public FrameLayout fl_content;
    public LinearLayout ll_pull_up;
    private LinearLayout ll_goods_detail;
    private LinearLayout ll_goods_config;
    private TextView tv_goods_detail;
    private TextView tv_goods_config;

    // 存放子fragment
    private List<Fragment> fragmentList = new ArrayList<>();
    // 当前显示的fragment
    private Fragment nowFragment;
    /**
     * Created in initData, which also commits it into fl_content. Public so the hosting code can
     * reach the detail web view.
     */
    public GoodsInfoWebFragment goodsInfoWebFragment ;
    private List<TextView> tabTextList;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    @ViewInject(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @ViewInject(R.id.appbar)
    AppBarLayout appbar;
    // 游标上一次的横坐标
    private float fromX;
    // 记录tab的位置(左 = 0 右 = 1)
    private int nowIndex;
    EXPGoodsDetail goodsDetail;
    /**
     * Stores the detail under the key "data", which initView reads back. putSerializable requires
     * the entity to be Serializable.
     */
    public static GoodsInfoFragmentNew getInstance(EXPGoodsDetail mGoodsDetail){
        GoodsInfoFragmentNew goodsInfoFragmentNew = new GoodsInfoFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",mGoodsDetail);
        goodsInfoFragmentNew.setArguments(bundle);
        return goodsInfoFragmentNew;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        activity = (GoodsDetailNewActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(bannerView!=null) {
            bannerView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(bannerView !=null) {
            bannerView.onPause();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(bannerView!=null) {
            bannerView.onDestroy();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_goods_info_new, container, false);
        return rootView;
    }

    @Override
    protected void initView() {
        // Requires the fragment to have been built through getInstance. Otherwise getArguments()
        // returns null and this line throws.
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
        // The scroll-to-top button stays hidden until onStatucChanged reports the panel as OPEN.
        fab_up_slide.hide();
        initListener();
        // The panel starts locked so it cannot be pulled open. Only the app bar listener below
        // unlocks it.
        sv_switch.setLocked(true);
        // Unlocks the panel only once the app bar has scrolled at least the height difference
        // between the coordinator and the goods scroll view. Example: heights 1800 and 1200 give a
        // threshold of 600, so an offset of -650 unlocks and -500 does not.
        appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int i) {
                Log.d("STATE", state.name());
                if (state == State.EXPANDED) {
                    sv_switch.setLocked(true);

                } else if (state == State.COLLAPSED) {
                    sv_switch.setLocked(false);
                } else {
                    // Intermediate state: the panel is locked again unless the offset has already
                    // reached the threshold.
                    sv_switch.setLocked(true);
                    if (Math.abs(i) >= coordinatorLayout.getMeasuredHeight() - sv_goods_info.getMeasuredHeight()) {
                        sv_switch.setLocked(false);
                    }
                }
            }

            @Override
            public void onOffsetChange(AppBarLayout appBarLayout, int i) {
                // This callback only ever unlocks. Relocking is left to onStateChanged when the
                // bar returns to EXPANDED or an intermediate state.
                if (Math.abs(i) >= coordinatorLayout.getMeasuredHeight() - sv_goods_info.getMeasuredHeight()) {
                    sv_switch.setLocked(false);
                }
            }
        });
    }

    @Override
    public void onVisableChange(boolean isVisible) {

    }

    @Override
    public void initData() {
        // Uses tv_goods_detail and tv_goods_config assigned in initView, so it must run after
        // initView.
        fragmentList = new ArrayList<>();
        tabTextList = new ArrayList<>();
        tabTextList.add(tv_goods_detail);
        tabTextList.add(tv_goods_config);
        bannerView.setData(goodsDetail);
        headView.setData(goodsDetail);
        evaluateView.setData(goodsDetail);

        goodsInfoWebFragment = GoodsInfoWebFragment.getInstance(goodsDetail);

        fragmentList.add(goodsInfoWebFragment);
        nowFragment = goodsInfoWebFragment;

        fragmentManager = getChildFragmentManager();
        // Replaces whatever is in fl_content with the web fragment. commitAllowingStateLoss lets
        // the commit go ahead even after state was saved, but the transaction is then not
        // restored.
        fragmentManager.beginTransaction().replace(R.id.fl_content, nowFragment).commitAllowingStateLoss();
    }
    /**
     * Routes all four clickable views and the slide listener to this fragment's onClick and
     * onStatucChanged.
     */
    private void initListener() {
        fab_up_slide.setOnClickListener(this);
        ll_pull_up.setOnClickListener(this);
        ll_goods_detail.setOnClickListener(this);
        ll_goods_config.setOnClickListener(this);
        sv_switch.setOnSlideDetailsListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_up_slide:
                // Scrolls the goods info back to the top before closing the detail panel, so the
                // user lands at the start of the page.
                sv_goods_info.smoothScrollTo(0,0);
                sv_switch.smoothClose(true);
                break;
            case R.id.ll_pull_up:
                sv_switch.smoothOpen(true);
                break;
            case R.id.ll_goods_detail:
            case R.id.ll_goods_config:
                break;
        }
    }

    @Override
    public void onStatucChanged(SlideDetailsLayout.Status status) {
        // Opening sets setNoScroll(true) on the activity's pager, so horizontal swipes inside the
        // details do not change pages. It also swaps the tab strip for the title.
        if (status == SlideDetailsLayout.Status.OPEN) { // 显示图文详情
            fab_up_slide.show();
            activity.vp_content.setNoScroll(true);

            activity.tv_title.setVisibility(View.VISIBLE);
            activity.psts_tabs.setVisibility(View.GONE);

        } else { // 显示商品信息
            // Reverses every change made on OPEN: the button is hidden, pager swiping is
            // re-enabled and the tab strip replaces the title.
            fab_up_slide.hide();
            activity.vp_content.setNoScroll(false);

            activity.tv_title.setVisibility(View.GONE);
            activity.psts_tabs.setVisibility(View.VISIBLE);
        }
    }

    // 移动游标并更新tab文字颜色
    private void scrollCursor() {
        // Slides the cursor from its last x to nowIndex times its width. Example: width 200 and
        // nowIndex 1 animate from fromX 0 to 200, then store 200 as the next start. setFillAfter
        // keeps it there.
        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, nowIndex * v_tab_cursor.getWidth(), 0, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(50);
        fromX = nowIndex * v_tab_cursor.getWidth();
        v_tab_cursor.startAnimation(translateAnimation);

        // Colours the selected tab text red and every other tab black.
        for(int i=0;i<tabTextList.size();i++){
            boolean isNows = (i == nowIndex ? true : false);
            tabTextList.get(i).setTextColor(isNows ? getResources().getColor(R.color.red) : getResources().getColor(R.color.black));
        }
    }
    private void switchFragment(Fragment hideFragment, Fragment showFragment) {
        // Does nothing when showFragment is already current. Otherwise it adds showFragment on
        // first use or shows it afterwards, hiding hideFragment in the same transaction.
        if (nowFragment != showFragment) {
            fragmentTransaction = fragmentManager.beginTransaction();
            if (!showFragment.isAdded()) {
                fragmentTransaction.hide(hideFragment).add(R.id.fl_content, showFragment).commitAllowingStateLoss();
            } else {
                fragmentTransaction.hide(hideFragment).show(showFragment).commitAllowingStateLoss();
            }
        }
    }


    /*
    设置热门推荐
     */
    public void setRecommendGoods(){

    }
}
