/*
 * Video player view built on StandardGSYVideoPlayer with its own layout, a cover image, looping,
 * and playback started by tapping the thumbnail. Each constructor installs the same gesture
 * detector: a double tap goes to touchDoubleUp, and a confirmed single tap toggles the controls
 * when no seek, volume or brightness gesture is active, then calls onBackPressed on the hosting
 * Activity. onTouch feeds surface touches to that detector and stops ancestors from intercepting
 * while the progress bar is dragged. Swipe gestures over the surface are turned off by clearing
 * the gesture flags after each move.
 */
package com.ys.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

/**
 * 自定义显示的素材
 */

public class SmallVideoNew extends StandardGSYVideoPlayer {
    protected GestureDetector gestureDetector;
    AutoLoadImageView mCoverImage;
    String mCoverOriginUrl;
    /**
     * Holds the URL given to setUp; the title is not kept.
     */
    private String mUrlNew="";

    public SmallVideoNew(Context context) {
        super(context);
        gestureDetector = new GestureDetector(getContext().getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp();
                return super.onDoubleTap(e);
            }
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    onClickUiToggle();
                }
                // Any single tap on the surface leaves the screen when the context is an Activity,
                // even after toggling the controls.
                if(getContext() instanceof Activity){
                    ((Activity)getContext()).onBackPressed();
                }
                return super.onSingleTapConfirmed(e);
            }
        });

    }

    public SmallVideoNew(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        gestureDetector = new GestureDetector(getContext().getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp();
                return super.onDoubleTap(e);
            }
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    onClickUiToggle();
                }
                if(getContext() instanceof Activity){
                    ((Activity)getContext()).onBackPressed();
                }
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    public SmallVideoNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(getContext().getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp();
                return super.onDoubleTap(e);
            }
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    onClickUiToggle();
                }
                if(getContext() instanceof Activity){
                    ((Activity)getContext()).onBackPressed();
                }
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.mUrlNew=url;
        // The title is replaced with an empty string, so none is passed to the player.
        return super.setUp(url, cacheWithPlay, "");
    }

    public void loadCoverImage(String originUrl){
        mCoverOriginUrl = originUrl;
        // Depends on init having found the thumbImage view; before that mCoverImage is null.
        mCoverImage.load(mCoverOriginUrl);
    }


    @Override
    public int getLayoutId() {
        return R.layout.small_video_new;
    }


    @Override
    protected void init(Context context) {
        super.init(context);
        mCoverImage = (AutoLoadImageView) findViewById(R.id.thumbImage);
        // The thumbnail layout is made visible only while the state is -1, 0 or 7.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == 0
                || mCurrentState == 7)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }

        setThumbPlay(true); //设置点击图片才能播放视频

        setLooping(true); //设置是否循环播放
        //使用默认显示比例
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);

    }



    //是否需要改变亮度，进度，声音的手势--------------------------------------------------------------------------------------------------------------
    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // The parent decides the gesture first; clearing all three flags afterwards means no seek,
        // volume or brightness change follows the move.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸屏幕改变滑动
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    //双击--------------------------------------------------------------------------------------------------------------
    @Override
    protected void touchDoubleUp() {
        super.touchDoubleUp();
    }

    //单击切换界面并返回，滑动不拦截-------------------------------------------------------------------------------------------------------------

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        event.getX();
        event.getY();
        // In locked fullscreen each touch only toggles the controls and restarts the hide timer,
        // and the event is consumed.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            onClickUiToggle();
            startDismissControlViewTimer();
            return true;
        }

        if (id == R.id.fullscreen) {
            return false; //如果拦截就写true
        }
        if (id == R.id.surface_container) {
            // The detector sees surface touches, but the method still returns false so other
            // handling continues.
            gestureDetector.onTouchEvent(event);
        } else if (id == R.id.progress) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    cancelDismissControlViewTimer();
                    // 继续执行 ACTION_MOVE 的处理
                case MotionEvent.ACTION_MOVE:
                    cancelProgressTimer();
                    ViewParent vpdown = getParent();
                    // Every ancestor is told not to intercept, so no scrolling container takes
                    // over the drag.
                    while (vpdown != null) {
                        vpdown.requestDisallowInterceptTouchEvent(true);
                        vpdown = vpdown.getParent();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    startDismissControlViewTimer();
                    startProgressTimer();
                    ViewParent vpup = getParent();
                    // Releasing restores interception on every ancestor and resets the stored
                    // brightness to -1.
                    while (vpup != null) {
                        vpup.requestDisallowInterceptTouchEvent(false);
                        vpup = vpup.getParent();
                    }
                    mBrightnessData = -1f;
                    break;
            }
            // Returning false lets the seek bar itself still handle the event.
            return false;

        }

        return false;
    }

}
