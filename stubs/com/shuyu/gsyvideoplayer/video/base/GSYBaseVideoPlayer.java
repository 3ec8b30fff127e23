// Stand-in for GSYVideoPlayer's base player view (not the real library): a FrameLayout with no media engine.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;

/**
 * Shows its layout, the cover and plain controls. Starting playback ends in the error state (7).
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    protected TextureView mTextureView;
    protected View mTopContainer;
    protected View mBottomContainer;
    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected ViewGroup mThumbImageViewLayout;
    protected View mBottomProgressBar;
    protected View mLockScreen;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mNeedLockFull;
    protected boolean mLockCurScreen;
    protected boolean mHadPlay;
    protected boolean mCache;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected float mBrightnessData = -1;
    protected int mRotate;
    protected int mCurrentState = -1;
    protected File mCachePath;
    protected String mTitle;
    private String mUrl;
    private ImageView mBackButton;
    private ImageView mFullscreenButton;
    private TextView mTitleTextView;
    private VideoAllCallBack mVideoAllCallBack;
    private GSYBaseVideoPlayer mNormal;
    private GSYBaseVideoPlayer mFull;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        inflate(context, getLayoutId(), this);
        mThumbImageViewLayout = control(new FrameLayout(context), Gravity.CENTER);
        mStartButton = control(new ImageView(context), Gravity.CENTER);
        mBackButton = control(new ImageView(context), Gravity.TOP | Gravity.START);
        mTitleTextView = control(new TextView(context), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mFullscreenButton = control(new ImageView(context), Gravity.BOTTOM | Gravity.END);
        mStartButton.setOnClickListener(this);
        mFullscreenButton.setOnClickListener(this);
    }

    private <T extends View> T control(T view, int gravity) {
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    /** The start button starts playback; the fullscreen button enters or leaves window fullscreen. */
    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (mIfCurrentIsFullscreen) {
            onBackFullscreen();
        } else {
            startWindowFullscreen(getContext(), false, false);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This is always false, so this stub takes no touch gestures; the library's player uses
        // touches to seek, change volume or brightness and show the controls.
        return false;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mTitle = title;
        mTitleTextView.setText(title);
        setStateAndUi(0);
        return true;
    }

    /** 0 normal, 6 complete and 7 error, as the subclasses read them. */
    protected void setStateAndUi(int state) {
        // Only states 0 and 6 redraw the controls, and 7 just stores the state; the library also
        // redraws for the error and playing states.
        mCurrentState = state;
        if (state == 0) {
            changeUiToNormal();
        } else if (state == 6) {
            changeUiToCompleteShow();
        }
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    protected void clickStartIcon() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onClickStartIcon(mUrl);
        }
        // This goes straight to the error state with what -1, where the library prepares and plays
        // the url, so playback never starts here.
        onError(-1, 0);
    }

    public void onError(int what, int extra) {
        setStateAndUi(7);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl);
        }
    }

    public void release() {
        mHadPlay = false;
        setStateAndUi(0);
    }

    /** Shows a new player of this class over the activity's content. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar and statusBar are ignored here, while the library hides those bars when
        // entering window fullscreen.
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, true);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        full.mNormal = this;
        full.setUp(mUrl, mCache, mCachePath, mTitle);
        mFull = full;
        ViewGroup content = (ViewGroup) getRootView().findViewById(android.R.id.content);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return full;
    }

    /** Removes the fullscreen player and hands it to the inline one. */
    public void onBackFullscreen() {
        GSYBaseVideoPlayer full = mIfCurrentIsFullscreen ? this : mFull;
        if (full == null || full.mNormal == null || full.getParent() == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) full.getParent();
        parent.removeView(full);
        full.mNormal.mFull = null;
        full.mNormal.resolveNormalVideoShow(null, parent, (GSYVideoPlayer) full);
    }

    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * These setters and hooks keep nothing here, unlike the library, where they set looping, thumb
     * clicks and the like.
     */
    public void setThumbPlay(boolean thumbPlay) {
    }

    public void setLooping(boolean looping) {
    }

    public void setDialogProgressColor(int progressColor, int normalColor) {
    }

    public void setAutoFullWithSize(boolean autoFull) {
    }

    public void onPrepared() {
    }

    public void onAutoCompletion() {
    }

    public void onCompletion() {
    }

    public void onBufferingUpdate(int percent) {
    }

    public void onSeekComplete() {
    }

    public void onInfo(int what, int extra) {
    }

    public void onVideoSizeChanged() {
    }

    public void onVideoPause() {
    }

    public void onVideoResume() {
    }

    public void onVideoResume(boolean seek) {
    }

    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
    }

    public void onSurfaceAvailable(Surface surface) {
    }

    protected void changeUiToNormal() {
    }

    protected void changeUiToCompleteShow() {
    }

    protected void updateStartImage() {
    }

    protected void onClickUiToggle() {
    }

    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
    }

    protected void touchDoubleUp() {
    }

    protected void startDismissControlViewTimer() {
    }

    protected void cancelDismissControlViewTimer() {
    }

    protected void startProgressTimer() {
    }

    protected void cancelProgressTimer() {
    }
}
