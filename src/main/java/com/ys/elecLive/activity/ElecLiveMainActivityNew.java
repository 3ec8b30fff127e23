/*
 * Shows one electronic live event: a collapsing header with cover image, title and a live
 * participant count over a two-tab pager. setView wires the views and app bar listeners, then
 * initData starts a 5-second participant-count poll and fetches the event detail; only a
 * successful fetch stores `data` and builds the pager. While the app bar scrolls, two listeners
 * fade the toolbar in, switch the status bar between dark and light icons, and flip the arrow's
 * state tag. Embedded video playback is paused, resumed and released with the activity lifecycle,
 * and the poll is stopped in onDestroy.
 */
package com.ys.elecLive.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.yinglan.scrolllayout.ScrollLayout;
import com.ys.base.CBaseActivity;
import com.ys.elecLive.entity.ElecLiveUserDetail;
import com.ys.elecLive.fragment.UserElecLiveFragment;
import com.ys.elecLive.tools.ElecLiveTools;
import com.ys.entity.FragmentBean;
import com.ys.user.adapter.TalkFilePagerAdapter;
import com.ys.util.CUrl;

import core.po.CoreDomain;
import core.util.AppBarLayoutStateChangeListener;
import core.util.CommonUtil;
import core.util.PostResultListener;
import core.util.StatusBarUtil;
import core.windget.AutoLoadImageView;
import core.windget.TabPageIndicator;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电子直播
 */
public class ElecLiveMainActivityNew extends CBaseActivity {

    private static int screenHeight;

    /**
     * The id travels as the "elecLiveId" extra, which setView reads back. It is sent as the detail
     * request parameter and to the count poll.
     */
    public static void toActivity(Context context, String elecLiveId) {
        Intent intent = new Intent(context, ElecLiveMainActivityNew.class);
        intent.putExtra("elecLiveId", elecLiveId);
        context.startActivity(intent);
        screenHeight = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void setStatusBar() {
        // Dark mode here matches the initial `darkMode = true`, so the offset listener's first
        // switch goes to light mode.
        StatusBarUtil.setTranslucentForImageView(context, 0, toolbar);
        StatusBarUtil.setDarkMode(this);
    }

    private int screenModel = 0;
    private String elecLiveId;
    TabPageIndicator mIndicator;
    ViewPager mViewPager;
    /**
     * Pager entries. initPages appends two beans per call, so this list must be cleared before
     * every fetch that can end in initPages.
     */
    List<FragmentBean> datas = new ArrayList<FragmentBean>();
    ImageView head_goback, arrow_image;
    AutoLoadImageView liveCover;
    View header_lay;
    TextView join_member_tv;
    private Fragment liveFragment;
    private Fragment picWallFragment;



    @Override
    protected void setView() {
        elecLiveId = getIntent().getStringExtra("elecLiveId");
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        mIndicator = (TabPageIndicator) findViewById(R.id.mIndicator);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        head_goback = (ImageView) findViewById(R.id.head_goback);
        liveCover = (AutoLoadImageView) findViewById(R.id.liveCover);
        header_lay = findViewById(R.id.header_lay);
        head_title = (TextView) findViewById(R.id.head_title);
        arrow_image = (ImageView) findViewById(R.id.arrow_image);
        join_member_tv = (TextView) findViewById(R.id.join_member_tv);
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the arrow toggles the app bar. When the tag is OPENED (expanded) it collapses
        // with animation; when it is CLOSED it expands. The state listener below keeps the tag in
        // step with the real app bar state.
        arrow_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrow_image.getTag() != null) {
                    if (arrow_image.getTag() == ScrollLayout.Status.OPENED) {
                        //展开状态
                        appbar.setExpanded(false, true);
                    } else {
                        //收起状态
                        appbar.setExpanded(true, true);
                    }
                }
            }
        });

        // The header starts expanded, so the tag starts as OPENED and the first tap collapses it.
        // The collapsed title stays hidden until COLLAPSED is reached.
        arrow_image.setTag(ScrollLayout.Status.OPENED);
        head_title.setVisibility(View.INVISIBLE);
        // Fades the toolbar in across the lower half of the scroll range, measured in pixels from
        // the fully expanded position.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 1.计算顶部高度
                int cover_layHeight = cover_lay.getMeasuredHeight() / 2;
                // 2.计算总偏移量
                int offsettxxx = Math.abs(verticalOffset) - cover_layHeight;
                // 3.计算滑动区间范围
                int appbarLayoutT = appBarLayout.getTotalScrollRange() - cover_layHeight;
                //直播信息高度
                int routetabH = CommonUtil.dip2px(context, 42.0F);
                // The inline title block is hidden once the remaining scroll is less than its own
                // height. For example, with a 600 px range and a 90 px block it disappears from an
                // offset of 510 px onward.
                if (Math.abs(verticalOffset) >= (appBarLayout.getTotalScrollRange() - title_tv_lay.getMeasuredHeight())) {
                    title_tv_lay.setVisibility(View.GONE);
                } else {
                    title_tv_lay.setVisibility(View.VISIBLE);
                }
                // 4.判断二者大小
                if (Math.abs(verticalOffset) > cover_layHeight) {
                    // Example: cover_lay 400 px tall gives a half of 200; range 600 gives
                    // appbarLayoutT 400; offset -300 gives offsettxxx 100, so alp = 255 / 400 *
                    // 100 = 63 after truncation. At offset -600 alp reaches 255.
                    int alp = (int) Math.abs(255.0F / appbarLayoutT * offsettxxx);
                    // Above an alpha of 20 the toolbar is light enough for dark status bar icons.
                    // `darkMode` makes sure each mode is applied only once per change, not on
                    // every scroll pixel.
                    if (alp > 20) {
                        if (darkMode) {
                            StatusBarUtil.setLightMode(ElecLiveMainActivityNew.this);
                            darkMode = false;
                        }
                    } else {
                        if (!darkMode) {
                            StatusBarUtil.setDarkMode(ElecLiveMainActivityNew.this);
                            darkMode = true;
                        }
                    }
                    cover_lay.setBackgroundColor(Color.argb(alp, 255, 255, 255));
                    toolbar.setBackgroundColor(Color.argb(alp, 255, 255, 255));
                    head_title.setTextColor(Color.argb(alp, 0, 0, 0));

                } else {
                    // In the upper half of the scroll the header is still the transparent cover,
                    // so dark mode is restored. The alpha is left as last set; the EXPANDED state
                    // resets it.
                    if (!darkMode) {
                        StatusBarUtil.setDarkMode(ElecLiveMainActivityNew.this);
                        darkMode = true;
                    }
                }
            }
        });
        // Reacts only to the end states. The middle state leaves everything to the offset
        // listener.
        appbar.addOnOffsetChangedListener(new AppBarLayoutStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                switch (state) {
                    case EXPANDED:
                        //展开状态
                        arrow_image.setImageResource(R.drawable.eleclive_main_activity_arrow_u);
                        arrow_image.setTag(ScrollLayout.Status.OPENED);
                        head_title.setVisibility(View.INVISIBLE);
                        // Color 0 is fully transparent, which undoes whatever alpha the offset
                        // listener left behind.
                        cover_lay.setBackgroundColor(0);
                        toolbar.setBackgroundColor(0);
                        head_title.setTextColor(0);
                        break;
                    case COLLAPSED:
                        //折叠状态
                        arrow_image.setImageResource(R.drawable.eleclive_main_activity_arrow_d);
                        arrow_image.setTag(ScrollLayout.Status.CLOSED);
                        head_title.setVisibility(View.VISIBLE);
                        // Only cover_lay is forced opaque. Toolbar and title keep the offset
                        // listener's alpha, which is 255 at full collapse.
                        cover_lay.setBackgroundColor(Color.WHITE);
                        break;
                    default:
                        //中间状态
                        break;
                }
            }
        });
        setSupportActionBar(toolbar);
        initLoadViewHelper(coordinatorLayout);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void initData() {
        // Needed because a retry after a failed or repeated fetch calls initData again, and
        // initPages would otherwise add a second pair of pages.
        datas.clear();
        // The poll starts before the detail request, so the count label can update before `data`
        // exists.
        intRefreshTimer();
        initDetailData();
    }

    ElecLiveUserDetail data;

    void initPages(ElecLiveUserDetail datax) {

        liveFragment = UserElecLiveFragment.getInstance(elecLiveId);
        // An empty placeholder. Selecting this page opens ElecLivePicWallActivity, and
        // OnPageSelectedListener snaps the pager back to page 0, so this page is never actually
        // shown.
        picWallFragment = new Fragment();
        datas.add(new FragmentBean(menus[0], liveFragment, true));
        datas.add(new FragmentBean(menus[1], picWallFragment, true));
        mViewPager.setAdapter(new TalkFilePagerAdapter(getSupportFragmentManager(),
                datas));
        // A limit of 20 is far above the two pages, so neither fragment is destroyed while
        // swiping.
        mViewPager.setOffscreenPageLimit(20);// 设置缓存页面数
        mIndicator.setViewPager(0, mViewPager);
        mIndicator.setOnPageChangeListener(new OnPageSelectedListener());

    }

    /**
     * Shows the loading state on the helper, posts elecLiveId to the detail URL, and then either
     * fills the header and builds the pages or shows a retry view.
     */
    protected void initDetailData() {
        String url = CUrl.getUserElecLiveDetail;
        Map params = new HashMap<>();
        params.put("elecLiveId", "" + elecLiveId);
        helper.showLoading("正在加载数据");
        postData(url, params, new PostResultListener<ElecLiveUserDetail>() {
            @Override
            public void success(CoreDomain domain, final ElecLiveUserDetail data) {
                helper.restore();
                // Kept in a field for the page listener (picwall_url) and for the poll, which
                // writes joinMember into it.
                ElecLiveMainActivityNew.this.data = data;

                liveCover.load(data.liveCover);

                title_tv.setText("" + data.title);
                head_title.setText("" + data.title);

                CommonUtil.null2Boolean(data.show_picwall);
                join_member_tv.setText(String.format("%s 人参与", "" + data.joinMember));
                // Pages exist only after a successful fetch. Until then the pager has no adapter.
                initPages(data);
            }

            @Override
            public void error(CoreDomain domain, String msg) {
                // Retry reruns the whole of initData: it clears the pages, starts a new poll and
                // refetches.
                helper.showRetry(msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initData();
                    }
                });
            }
        });

    }

    /**
     * Index 1, the photo wall, is the one that OnPageSelectedListener turns into an activity
     * launch.
     */
    String[] menus = { "图文直播", "照片墙" };

    /**
     * Turns the second tab into a launcher. For position 1, once the detail has loaded, it opens
     * the picture wall with the title and picwall_url.
     */
    class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            if (position == 1&&data!=null) {
                //跳转到图片墙
                ElecLivePicWallActivity.toActivity(context,title_tv.getText().toString(),
                        new String[]{data.picwall_url+"?t="+new Date().getTime()});
            }
            // Runs for every selection, including position 0 and the case where `data` is still
            // null, so the pager always returns to the live tab.
            mViewPager.setCurrentItem(0);
        }
    }

    public ViewPager getmViewPager() {
        return mViewPager;
    }

    /**
     * Results are passed only to the live fragment, and only once the pages are built. Before
     * initPages they are dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (liveFragment != null) {
            liveFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @ViewInject(R.id.cover_lay)
    View cover_lay;

    @ViewInject(R.id.appbar)
    AppBarLayout appbar;
    @ViewInject(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @ViewInject(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @ViewInject(R.id.title_tv_lay)
    View title_tv_lay;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                || newConfig.orientation == getResources().getConfiguration().ORIENTATION_PORTRAIT) {
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == getResources().getConfiguration().ORIENTATION_LANDSCAPE) {
        }
    }

    /**
     * If the video player is in full-window mode, back only leaves that mode. A second back press
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();

    }
    @Override
    protected  void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected  void onDestroy() {
        super.onDestroy();
        // Stops the count poll so it cannot keep rescheduling and updating views after the
        // activity is destroyed.
        mTimerHandler.removeCallbacks(mTimerRunnable);
        GSYVideoManager.instance();
        GSYVideoManager.releaseAllVideos();
    }


    private Runnable mTimerRunnable;
    Handler mTimerHandler = new Handler();
    /**
     * Polls the participant count: the runnable runs once immediately and then re-posts itself
     * every 5000 ms.
     */
    private void intRefreshTimer() {
        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                ElecLiveTools.getElecLiveUserCount(context,elecLiveId,new ElecLiveTools.CallbackListener<Integer>(){
                    @Override
                    public void success(CoreDomain domain, Integer data) {
                        // `data` is null until the detail request succeeds. In that case only the
                        // label is updated.
                        if(ElecLiveMainActivityNew.this.data!=null){
                            ElecLiveMainActivityNew.this.data.joinMember=data;
                        }
                        join_member_tv.setText(String.format("%s 人参与", "" + data));
                    }

                    @Override
                    public void error(CoreDomain domain, String msg) {

                    }
                });

                // Rescheduled right after the request is sent, not in its callbacks. Polling
                // therefore continues whether each request succeeds or fails, and a failure leaves
                // the label unchanged.
                mTimerHandler.postDelayed(mTimerRunnable, 5000);
            }
        };
        mTimerHandler.post(mTimerRunnable);
    }

    @Override
    protected int getContentView() {
        return R.layout.eleclive_main_activity_new;
    }

    /**
     * Tracks the status bar mode last applied, so the offset listener calls StatusBarUtil only
     * when the mode changes.
     */
    Boolean darkMode = true;

}
