/*
 * Hosts the slimming section as four fragments in a pager that the user cannot swipe: the index,
 * diary list, tips list and archives. Pages are changed only through a fade tab indicator that is
 * bound to the pager. The index fragment is kept in a public field so other screens, such as the
 * first-perfect archive screen, can reach it. Activity and permission results are forwarded to
 * that fragment. On devices with on-screen navigation keys the status bar is made translucent, and
 * resetFragmentView moves a fragment's content below it.
 */
package com.ys.slimming.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.bingoogolapple.bgabanner.BGAViewPager;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.base.CBaseFragment;
import com.ys.slimming.adapter.SlimmingTabPagerAdapter;
import com.ys.slimming.fragment.SlimmingArchivesFragment;
import com.ys.slimming.fragment.SlimmingDiaryListFragment;
import com.ys.slimming.fragment.SlimmingIndexFragment;
import com.ys.slimming.fragment.SlimmingTipsListFragment;

import core.util.StatusBarUtil;
import core.view.FadeTabIndicator;

import io.dcloud.H54305372.R;

import java.util.ArrayList;

public class SlimmingMainActivity extends CBaseActivity {
    SlimmingTabPagerAdapter mAdapter;
    @ViewInject(R.id.fade_tab_indicator)
    FadeTabIndicator mFadeTabIndicator;
    @ViewInject(R.id.view_pager)
    BGAViewPager mViewPager;
    private ArrayList<Fragment> mFragments;
    /**
     * Created in setView and stays null before that. Other activities read it while this one is
     * running.
     */
    public SlimmingIndexFragment indexFragment;
    public static void toActivity(Context context) {
        context.startActivity(new Intent(context, SlimmingMainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //有虚拟键时设置透明状态栏
        boolean hasSoftKeys = hasSoftKeys(getWindowManager());
        // On API 19 and above, the translucent status flag is added only when soft keys are
        // detected. Without them the window flags stay unchanged.
        if (hasSoftKeys) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 19) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else {
            int sdkInt = Build.VERSION.SDK_INT;
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(context, Color.parseColor("#999999"), 0);
    }

    public FadeTabIndicator getmFadeTabIndicator() {
        return mFadeTabIndicator;
    }

    /**
     * Compares the full physical display size with the size available to the app. For example,
     * real 1080x2340 against usable 1080x2214 leaves a 126-pixel gap, so the result is true.
     * getRealMetrics needs API 17, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean hasSoftKeys(WindowManager windowManager) {
        Display d = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    SlimmingTipsListFragment slimmingTipsListFragment;
    SlimmingDiaryListFragment slimmingDiaryListFragment;

    @Override
    protected void setView() {
        initEventBus();
        // List order sets the page index: index 0, diary 1, tips 2, archives 3. onBackPressed and
        // showTab depend on this.
        mFragments = new ArrayList<>();
        indexFragment = new SlimmingIndexFragment();
        slimmingTipsListFragment = new SlimmingTipsListFragment();
        slimmingDiaryListFragment = new SlimmingDiaryListFragment();
        mFragments.add(indexFragment);
        mFragments.add(slimmingDiaryListFragment);
        mFragments.add(slimmingTipsListFragment);
        mFragments.add(new SlimmingArchivesFragment());


        mAdapter = new SlimmingTabPagerAdapter(getSupportFragmentManager(), mFragments);

        // The limit far exceeds the four pages, so every fragment stays alive and keeps its state
        // while other tabs are shown.
        mViewPager.setOffscreenPageLimit(60);

        mViewPager.setAllowUserScrollable(false);
        mViewPager.setAdapter(mAdapter);
        mFadeTabIndicator.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stores the last selected page, starting at 0.
                prv = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    int prv = 0;

    @Override
    public void onBackPressed() {
        // Back first returns to the index tab by selecting it through the indicator, and only
        // finishes from the index tab.
        if (mViewPager.getCurrentItem() == 0) {
            finish();
        } else {
            mFadeTabIndicator.setCurrentItem(0);
        }
    }

    /**
     * Only acts on API 19 and above, where the translucent status bar can overlap the content. It
     * assumes the content root's first child is a ViewGroup.
     */
    public void resetFragmentView(Fragment masterFragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 清除内容根布局的顶部内边距
            View view = findViewById(android.R.id.content);
            if (view != null) {
                ViewGroup rootView = (ViewGroup) view;
                ViewGroup v = (ViewGroup) rootView.getChildAt(0);
                boolean has = v.getPaddingTop() != 0;
                if (has) {
                    v.setPadding(0, 0, 0, 0);
                }
            }

            //给 Fragment 视图留出状态栏高度的顶部空隙
            if (masterFragment.getView() != null) {
                int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
                // Replaces all four paddings of the fragment view, so any left, right or bottom
                // padding it had is reset to 0.
                masterFragment.getView().setPadding(0, statusBarHeight, 0, 0);
            }
        }
    }

    /**
     * Positions use the same page order as mFragments.
     */
    public void showCircle(int position, String number) {
        mFadeTabIndicator.showTextBadge(position, number);
    }

    public void hideCircle(int position) {
        mFadeTabIndicator.hiddenBadge(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded to the index fragment before the activity's own handling.
        // Permission results below go to it after the super call.
        if (indexFragment != null) {
            indexFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (indexFragment != null) {
            indexFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplies the status bar color once the window is attached.
        setStatusBar();
    }

    @Override
    public void initData() {
    }

    @Override
    protected int getContentView() {
        return R.layout.slimming_main;
    }

    /**
     * Selects the tab and then has the fragment reload its data when it is a CBaseFragment.
     * position must be between 0 and 3, and setView must have run so mFragments is non-null.
     */
    public void showTab(int position) {
        mFadeTabIndicator.setCurrentItem(position);
        if (mFragments.get(position) instanceof CBaseFragment) {
            ((CBaseFragment) mFragments.get(position)).initData();
        }
    }

}
