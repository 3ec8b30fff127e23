/*
 * Splash screen that runs full screen without a title and shows a banner of images from
 * CAppContext.getFlashImages, falling back to bundled images when that list is empty. A 60-second
 * countdown on the skip button, the skip button itself, and a tap on the lower half of the last
 * image each open IndexMainActivity and finish this screen. Swiping is disabled, so tapping the
 * lower half of a page is the only way to advance. The activity registers with AppContext when
 * created and, on destroy, cancels the timer and unregisters.
 */
package com.ys.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.base.CAppContext;

import core.AppContext;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

public class FlashActivity extends Activity {
    private FlashActivity context;
    private AppContext appContext;
    @ViewInject(R.id.banner_main_default)
    BGABanner mBGABanner;
    /**
     * One entry per banner page; an empty string means the page has no remote image.
     */
    private List<String> bannerInfos;
    private CountDownTimer mSendCaptchaCountDownTimer;
    private List<View> views;
    /**
     * Set by whichever comes first of the skip button or the timer's finish, so these two paths
     * start the main screen only once.
     */
    boolean click = false;
    private TextView skipBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.flash_activity_main);
        context = this;
        appContext = (AppContext) getApplication();
        appContext.addActivity(this);
        // Fills the @ViewInject fields such as mBGABanner. It needs the layout set above and must
        // run before the banner is used.
        x.view().inject(context);

        skipBtn = (TextView) findViewById(R.id.ad_skip_btn);
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!click) {
                    click = true;
                    Intent intent = new Intent(FlashActivity.this, IndexMainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // The countdown lasts 60,000 ms and ticks every 1000 ms; onTick shows whole seconds left,
        // so 59,500 ms shows as 59.
        mSendCaptchaCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                skipBtn.setText(l / 1000 + "s 跳过");
            }

            @Override
            public void onFinish() {
                if (!click) {
                    click = true;
                    Intent intent = new Intent(FlashActivity.this, IndexMainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        mSendCaptchaCountDownTimer.start();
        initData();
        // Paging happens only through the touch handler built in getViews.
        mBGABanner.setAllowUserScrollable(false);
        mBGABanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (views == null) return;
                // Position 0 and out-of-range positions return early. For pages 1 and 2 with an
                // empty entry, the matching bundled image is loaded when the page is selected.
                if (position <= 0 || position >= views.size()) return;
                AutoLoadImageView iv = (AutoLoadImageView) views.get(position);
                if (CommonUtil.isNullOrEmpty(bannerInfos.get(position))) {
                    switch (position) {
                        case 0:
                            iv.load(R.drawable.scrollview_1, R.drawable.scrollview_1);
                            break;
                        case 1:
                            iv.load(R.drawable.scrollview_2, R.drawable.scrollview_2);
                            break;
                        case 2:
                            iv.load(R.drawable.scrollview_3, R.drawable.scrollview_3);
                            break;
                        default:
                            break;
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    

    public void initData() {
        CAppContext cAppContext = CAppContext.getInstance();
        List<String> flashImgs = cAppContext.getFlashImages();
        // With no remote images, three empty entries are added, which gives three pages that use
        // bundled images.
        if (flashImgs.size() <= 0) {
            flashImgs.add("");
            flashImgs.add("");
            flashImgs.add("");
        }
        setData(flashImgs);
    }

    public void setData(List<String> bannerInfos) {
        this.bannerInfos = bannerInfos;
        //将网络图片地址加载进集合，进行加载
        views = getViews(bannerInfos);
        //为banner设置多样化页面
        mBGABanner.setViews(views);
        int viewNum = views.size();

        // Remote images load with welcome_bg as the placeholder. At the first empty entry the loop
        // loads scrollview_1 and stops, so later pages are filled in by onPageSelected; three
        // empty entries give page 0 scrollview_1 at once.
        for (int i = 0; i < viewNum; i++) {
            if (CommonUtil.isNullOrEmpty(bannerInfos.get(i))) {
                ((AutoLoadImageView) views.get(i)).load(R.drawable.scrollview_1, R.drawable.welcome_bg);
                break;
            }
            ((AutoLoadImageView) views.get(i)).load(bannerInfos.get(i), R.drawable.welcome_bg);
        }
    }


    private List<View> getViews(List<String> list) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            //新建一个imageview
            AutoLoadImageView iv = new AutoLoadImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //为ImageView添加点击事件，tag 保存页面序号
            iv.setTag(i);
            iv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int index = (Integer) v.getTag();


                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();
                            int[] location = new int[2];
                            v.getLocationOnScreen(location);
                            int left = location[0];
                            int top = location[1];
                            int right = left + v.getMeasuredWidth();
                            // bottom is the view's vertical midpoint. For example, with top 0 and
                            // height 1920 it is 960, so a press at y 1200 inside the horizontal
                            // bounds counts.
                            int bottom = top + v.getMeasuredHeight() / 2;
                            // 只响应图片下半部分的点击
                            if (lastY >= bottom && lastX >= left && lastX <= right) imageClick = true;
                            else imageClick = false;
                            break;
                        case MotionEvent.ACTION_UP:
                            // On release after a counted press, the last page opens the main
                            // screen and any other page animates to the next one. With three
                            // pages, 0 goes to 1, 1 goes to 2, and 2 opens the main screen.
                            if (imageClick) {
                                if (index >= list.size() - 1) {
                                    Intent intent = new Intent(context, IndexMainActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else if (index < list.size() - 1) {
                                    mBGABanner.setCurrentItem(index + 1, true);
                                }
                            }
                            // Reset so that a later release without a counted press does nothing.
                            imageClick=false;
                            break;
                        default:
                            break;
                    }
                    // Consuming every event keeps the matching release delivered to this view.
                    return true;
                }
            });

            views.add(iv);
        }
        return views;
    }

    /**
     * These fields are shared by every page's listener; they are written on press and read on
     * release.
     */
    Boolean imageClick = false;
    public int lastX;
    private int lastY;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Canceling keeps onFinish from starting the main screen after this activity is gone.
        mSendCaptchaCountDownTimer.cancel();
        appContext.remove(this);
    }
}
