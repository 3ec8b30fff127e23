/*
 * A video player view built on the library's standard player that adds a close button, a listener
 * for playback events, mirror and flip transforms, and a list of selectable sources. Each
 * lifecycle override runs the base behaviour first and then forwards the event to an optional
 * PlayListener. The view registers itself as its own VideoAllCallBack, and of those callbacks only
 * auto-completion does anything: it leaves fullscreen. Entering fullscreen copies the source
 * index, transform mode and source list into the fullscreen instance, and returning copies them
 * back and repeats setUp. The transform and rotation are applied again whenever the rendering
 * surface appears or changes size.
 */
package com.ys.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.ys.entity.SwitchVideoModel;

import io.dcloud.H54305372.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import moe.codeest.enviews.ENDownloadView;

public class CustomVideo extends StandardGSYVideoPlayer implements VideoAllCallBack {

    private View close_btn;

    /**
     * Holds the selectable sources; setUp plays the entry at mSourcePosition, and the fullscreen
     * copy shares this same list object.
     */
    private List<SwitchVideoModel> mUrlList = new ArrayList<>();

    private int mType = 0;

    /**
     * Picks the matrix in resolveTransform: 1 mirrors horizontally, 2 flips vertically, 0 restores
     * the normal image.
     */
    private int mTransformSize = 0;

    private int mSourcePosition = 0;

    private String mTypeText = "标准";

    /**
     * Optional receiver for forwarded player events; when it is null, each override runs only the
     * base behaviour.
     */
    PlayListener playListener;

    public CustomVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    /**
     * Every method has an empty body, so a caller subclasses this and overrides only the events it
     * needs instead of implementing them all.
     */
    public static class PlayListener {
        public void onPrepared(){
        }
        public  void onAutoCompletion(){
        }
        public void onCompletion(){

        }
        public void onBufferingUpdate(int percent){

        }
        public void onSeekComplete(){

        }
        public  void onError(int what, int extra){

        }
        public void onInfo(int what, int extra){

        }
        public void onVideoSizeChanged(){

        }
        public void onBackFullscreen(){

        }
        public void onVideoPause(){

        }
        public void onVideoResume(){

        }
        public void onVideoResume(boolean seek){

        }
    }


    public CustomVideo(Context context) {
        super(context);
    }

    public CustomVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each override below follows one pattern: the base player updates its own state and UI first,
     * and only then is playListener told, so the listener sees the player after the change.
     */
    @Override
    public void onPrepared() {
        super.onPrepared();
        if(playListener != null){
            playListener.onPrepared();
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if(playListener != null){
            playListener.onAutoCompletion();
        }
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        if(playListener != null){
            playListener.onCompletion();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
        if(playListener != null){
            playListener.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        if(playListener != null){
            playListener.onSeekComplete();
        }
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        if(playListener != null){
            playListener.onError(what, extra);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        if(playListener != null){
            playListener.onInfo(what, extra);
        }
    }

    @Override
    public void onVideoSizeChanged() {
        super.onVideoSizeChanged();
        if(playListener != null){
            playListener.onVideoSizeChanged();
        }
    }

    @Override
    public void onBackFullscreen() {
        super.onBackFullscreen();
        if(playListener != null){
            playListener.onBackFullscreen();
        }
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
        if(playListener != null){
            playListener.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        super.onVideoResume();
        if(playListener != null){
            playListener.onVideoResume();
        }
    }

    @Override
    public void onVideoResume(boolean seek) {
        super.onVideoResume(seek);
        if(playListener != null){
            playListener.onVideoResume(seek);
        }
    }

    /**
     * Moves the player into state 6 before releasing it; getIsRelase counts that state as
     * released.
     */
    public void stop(){
        setStateAndUi(6);
        release();
    }

    /**
     * Acts like a tap on the start icon, so the base player decides whether this starts, pauses or
     * resumes according to its current state.
     */
    public void play(){
        clickStartIcon();
    }

    /**
     * When a video ends while fullscreen, this returns to the inline view; because
     * onBackFullscreen is overridden here, playListener also receives onBackFullscreen.
     */
    @Override
    public void onAutoComplete(String url, Object... objects) {
        if (isIfCurrentIsFullscreen()) {
            onBackFullscreen();
        }
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        initView();
    }

    /**
     * Needs the layout from getLayoutId to contain close_btn; otherwise findViewById returns null
     * and setting the listener fails.
     */
    private void initView() {
        close_btn = findViewById(R.id.close_btn);
        // Inline, the close button releases the player; in fullscreen it clicks the fullscreen
        // button, which leaves fullscreen and does not release.
        close_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isIfCurrentIsFullscreen()) {
                    release();
                }else{
                    getFullscreenButton().performClick();
                }
            }
        });
        // Registers this view as its own callback, which is how onAutoComplete below is reached.
        setVideoAllCallBack(this);
    }

    /**
     * A resize changes the TextureView size, and the pivots in resolveTransform depend on it, so
     * the matrix is computed again.
     */
    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        super.onSurfaceSizeChanged(surface, width, height);
        resolveTransform();
    }

    /**
     * Values other than 0, 1 and 2 leave the current TextureView transform unchanged.
     */
    protected void resolveTransform() {
        switch (mTransformSize) {
            // Mirrors around the vertical centre line. With a width of 1080 the pivot is 540, so
            // x=0 maps to 1080 and x=1080 maps to 0.
            case 1: {
                Matrix transform = new Matrix();
                transform.setScale(-1, 1, mTextureView.getWidth() / 2, 0);
                mTextureView.setTransform(transform);
                mTextureView.invalidate();
                break;
            }
            // Flips around the horizontal centre line. With a height of 600 the pivot is 300, so
            // the top row moves to y=600.
            case 2: {
                Matrix transform = new Matrix();
                transform.setScale(1, -1, 0, mTextureView.getHeight() / 2);
                mTextureView.setTransform(transform);
                mTextureView.invalidate();
                break;
            }
            // A scale of 1 by 1 is the identity matrix, which removes any earlier mirror or flip.
            case 0: {
                Matrix transform = new Matrix();
                transform.setScale(1, 1, mTextureView.getWidth() / 2, 0);
                mTextureView.setTransform(transform);
                mTextureView.invalidate();
                break;
            }
        }
    }

    /**
     * The list must hold an entry at mSourcePosition, which starts at 0; otherwise get throws
     * IndexOutOfBoundsException before anything is set up.
     */
    public boolean setUp(List<SwitchVideoModel> url, boolean cacheWithPlay, String title) {
        mUrlList = url;
        return setUp(mUrlList.get(mSourcePosition).getUrl(), cacheWithPlay, title);
    }

    public boolean setUp(List<SwitchVideoModel> url, boolean cacheWithPlay, File cachePath, String title) {
        mUrlList = url;
        return setUp(mUrlList.get(mSourcePosition).getUrl(), cacheWithPlay, cachePath, title);
    }

    /**
     * The cast requires the base class to build the fullscreen player as a CustomVideo. The copied
     * fields let the fullscreen view keep the same source, transform and label.
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        CustomVideo gsyVideoPlayer = (CustomVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        gsyVideoPlayer.mSourcePosition = mSourcePosition;
        gsyVideoPlayer.mType = mType;
        gsyVideoPlayer.mTransformSize = mTransformSize;
        gsyVideoPlayer.mUrlList = mUrlList;
        gsyVideoPlayer.mTypeText = mTypeText;
        return gsyVideoPlayer;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // On return from fullscreen, this takes back whatever was chosen there. If the shared list
        // has entries, it then repeats setUp with it and the base class cache and title, so the
        // inline player points at that source.
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            CustomVideo sampleVideo = (CustomVideo) gsyVideoPlayer;
            mSourcePosition = sampleVideo.mSourcePosition;
            mType = sampleVideo.mType;
            mTransformSize = sampleVideo.mTransformSize;
            mTypeText = sampleVideo.mTypeText;
            if (mUrlList != null && !mUrlList.isEmpty()) {
                setUp(mUrlList, mCache, mCachePath,mTitle);
            }
        }
    }

    /**
     * A newly available surface needs rotation and transform applied again, because the
     * TextureView it belongs to may have been recreated.
     */
    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        resolveRotateUI();
        resolveTransform();
    }

    /**
     * 旋转逻辑
     */
    private void resolveRotateUI() {
        // Rotation is applied only after playback has started once, so a view that has never
        // played keeps its default orientation.
        if (!mHadPlay) {
            return;
        }
        mTextureView.setRotation(mRotate);
        mTextureView.requestLayout();
    }

    /**
     * Any exception from the pause path is printed and swallowed, so callers can call this in any
     * state without a try block. playListener still receives onVideoPause through the override.
     */
    public void pause(){
        try {
            onVideoPause();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Completion shows the same controls as changeUiToNormal: every control is hidden and only the
     * thumbnail stays visible.
     */
    @Override
    protected void changeUiToCompleteShow() {
        Debuger.printfLog("changeUiToCompleteShow");
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        // The lock button appears only in fullscreen when locking is enabled; GONE removes it from
        // the layout in every other case.
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ?
                VISIBLE : GONE);
        // Resetting puts the loading animation back to its start state, so it begins from the
        // start when it is next shown.
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();
    }

    /**
     * 显示正常的ui逻辑
     */
    @Override
    protected void changeUiToNormal() {
        Debuger.printfLog("changeUiToNormal");
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ?
                VISIBLE : GONE);
        updateStartImage();
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }

    public View getClose_btn() {
        return close_btn;
    }

    /**
     * True for states -1, 0 and 6; 6 is the state that stop() sets.
     */
    public Boolean getIsRelase(){
        return getCurrentState() == -1
                || getCurrentState() == 0
                || getCurrentState() == 6;
    }

    /**
     * Supplies the layout inflated by the base player, which must contain close_btn for initView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.custom_video;
    }

    /**
     * The remaining VideoAllCallBack methods do nothing; the app receives player events through
     * the PlayListener forwarding above instead.
     */
    @Override
    public void onClickStartIcon(String url, Object... objects) {

    }

    @Override
    public void onClickStartError(String url, Object... objects) {

    }

    @Override
    public void onClickStop(String url, Object... objects) {

    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickResume(String url, Object... objects) {

    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {

    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {

    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {

    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {

    }

    @Override
    public void onPlayError(String url, Object... objects) {

    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {

    }

    @Override
    public void onClickBlank(String url, Object... objects) {

    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {

    }

    /**
     * This is the callback-interface overload, separate from the onPrepared() override above that
     * notifies playListener.
     */
    @Override
    public void onPrepared(String url, Object... objects) {

    }

    @Override
    public void onStartPrepared(String url, Object... objects) {

    }
}
