/*
 * Plays one video surface either as a live stream through TXLivePlayer or as an on-demand video
 * through TXVodPlayer, and getPlayType chooses between them from the URL scheme and extension.
 * On-demand playback drives a seek bar, a play/pause button, a cover image and a control bar. A
 * touch shows the control bar and a repeating 5-second timer hides it; live playback keeps it
 * hidden. Both players share the cloud video view, the last play URL and RENDER_MODE, which is set
 * from the video's aspect ratio and read by toLANDSCAPE/toPORTRAIT. Errors go out through
 * OnLivePlayEvent, and onDestroy stops both players and the timer.
 */
package com.tencent.qcloud.xiaozhibo.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.qcloud.xiaozhibo.R;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import core.AppContext;

public class LivePlayBackView extends LinearLayout implements View.OnClickListener, ITXVodPlayListener {

    private static final String TAG = LivePlayBackView.class.getSimpleName();
    /**
     * Flipped by each play-button press while a VOD is playing, and reset to false when playback
     * reaches its end.
     */
    private boolean mVideoPause;
    /**
     * True from a successful startPlay (result 0) until stopVodPlay; onClick uses it to choose
     * between pause/resume and a fresh startVodPlay.
     */
    private boolean mPlaying;
    /**
     * A single config object, refilled with cache settings and applied again on every
     * startVodPlay.
     */
    private TXVodPlayConfig mTXConfig = new TXVodPlayConfig();
    /**
     * Set while the user drags the seek bar so that progress events don't move the thumb under the
     * finger.
     */
    private boolean mStartSeek;
    /**
     * Time in ms of the last seek release or accepted progress update; onPlayEvent drops progress
     * events that arrive within 500 ms of it.
     */
    private long mTrackingTouchTS;
    /**
     * Last URL passed to either start method; the play button and restartLivePlay reuse it.
     */
    private String mPlayUrl;
    TXVodPlayer    mTXVodPlayer;
    OnLivePlayEvent onLivePlayEvent ;

    View play_ctl;
    /**
     * True during a seek-bar drag; the hide timer leaves the control bar visible while it is set.
     */
    Boolean inContrl = false;

    public TXCloudVideoView getmTXCloudVideoView() {
        return mTXCloudVideoView;
    }

    public void setOnLivePlayEvent(OnLivePlayEvent onLivePlayEvent) {
        this.onLivePlayEvent = onLivePlayEvent;
    }

    public interface OnLivePlayEvent{
        public void error(String action ,int errorCode ,String errorMsg,Bundle param);
        public void dubug(String action ,String errorMsg);
    }
    private Runnable mTimerRunnable;
    Handler mTimerHandler = new Handler();
    /**
     * Removes any earlier hide task before posting a new one, so repeated startVodPlay calls keep
     * one chain. The task hides play_ctl only when it is visible and not being dragged, and it
     * always reposts itself. It therefore checks every 5000 ms until onDestroy removes it.
     */
    private void intHideCtlTimer() {
        mTimerHandler.removeCallbacks(mTimerRunnable);

        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                if(play_ctl.getVisibility()==VISIBLE&&!inContrl){
                    play_ctl.setVisibility(GONE);
                }
                mTimerHandler.postDelayed(mTimerRunnable, 5000);
            }
        };
        mTimerHandler.postDelayed(mTimerRunnable,5000);
    }


    /**
     * True after startLivePlay(url, type) and false after startVodPlay; while true, touches on the
     * video don't show the VOD control bar.
     */
    Boolean livingPlay = false;

    /**
     * Last VOD position from progress events, in the same unit as the seek bar. A positive value
     * becomes the start time of the next startVodPlay, and playback end resets it to 0.
     */
    float playProgress=0;

    public float getProgress(){
        return playProgress;
    }
    public void setProgress(float progress){
        playProgress=progress;
    }

    public TXLivePlayer getmTXLivePlayer() {
        return mTXLivePlayer;
    }

    TXCloudVideoView mTXCloudVideoView;
    TXLivePlayer mTXLivePlayer;

    ImageView       mIvPlay;
    ImageView       mIvCover;
    SeekBar         mSbProgress;

    public LivePlayBackView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.live_playback_view, this);
        // Views are looked up only outside the layout editor. On release the seek bar seeks to its
        // position, which onPlayEvent keeps in the player's progress unit.
        if(!isInEditMode()) {
            mTXCloudVideoView = (TXCloudVideoView) findViewById(R.id.tx_cloud_videoview);
            mTXCloudVideoView.setLogMargin(10, 10, 45, 55);
            mIvPlay = (ImageView) findViewById(R.id.play_btn);
            mSbProgress = (SeekBar) findViewById(R.id.seekbar);
            mIvCover = (ImageView) findViewById(R.id.background);
            play_ctl = findViewById(R.id.play_ctl);
            mSbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    mStartSeek = true;
                    inContrl = true;

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (mTXVodPlayer != null) {
                        mTXVodPlayer.seek(seekBar.getProgress());
                        mTrackingTouchTS = System.currentTimeMillis();
                        mStartSeek = false;
                        inContrl = false;

                    }
                }
            });
        }
        mIvPlay.setOnClickListener(this);

        // Returns false so the touch is not consumed; it only reveals the controls for on-demand
        // playback.
        mTXCloudVideoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(!livingPlay){
                    play_ctl.setVisibility(VISIBLE);
                }

                return false;
            }
        });
    }

    /**
     * 开始点播播放
     *
     * @param playUrl
     */
    private void startVodPlay(String playUrl) {
        mPlayUrl=playUrl;
        livingPlay = false;
        play_ctl.setVisibility(GONE);
        // Cache folder and a 3-item limit are written into the shared config before setConfig
        // applies it below.
        mTXConfig.setCacheFolderPath(AppContext.getInstance().getCacheDirPath());
        mTXConfig.setMaxCacheItems(3);
        // The cover stays up until onPlayEvent sees the first I-frame.
        mIvCover.setVisibility(VISIBLE);

        // The player is created once and reused, so later calls only rebind the view and settings.
        if (mTXVodPlayer == null) {
            mTXVodPlayer = new TXVodPlayer(getContext());
        }

        mTXVodPlayer.setPlayerView(mTXCloudVideoView);
        mTXVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        mTXVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        // Reattached on every start because stopVodPlay clears the listener.
        mTXVodPlayer.setVodListener(this);
        mTXVodPlayer.setConfig(mTXConfig);
        mTXVodPlayer.setAutoPlay(true);
        // Resumes from the last reported position, for example after the play button restarts a
        // stopped video.
        if(playProgress>0) {
            mTXVodPlayer.setStartTime(playProgress);
        }
        int result = mTXVodPlayer.startPlay(playUrl);
        // Result -1 gets its own log line. Any non-zero result reports the same fixed message
        // through error() with an empty Bundle, then stops the player and clears the last frame,
        // leaving mPlaying false.
        if (result != 0) {
            Intent rstData = new Intent();
            if (-1 == result) {
                Log.d(TAG, "非腾讯云链接，若要放开限制请联系腾讯云商务团队");
                rstData.putExtra("activity_result", "非腾讯云链接，若要放开限制请联系腾讯云商务团队");
            } else {
                Log.d(TAG, "视频流播放失败，Error:");
                rstData.putExtra("activity_result","非腾讯云链接，若要放开限制请联系腾讯云商务团队");
            }
            if (onLivePlayEvent != null) {
                onLivePlayEvent.error("onError", result, rstData.getStringExtra("activity_result"), new Bundle());
            }
            stopVodPlay(true);
        } else {
            mPlaying = true;
        }

        // Runs whether or not playback started, so the hide timer is always active after this
        // call.
        intHideCtlTimer();



    }

    /**
     * 停止点播
     */
    public  void stopVodPlay(boolean clearLastImage) {
        // The listener is removed before stopping, so no later events from this player reach
        // onPlayEvent. The player object is kept for reuse.
        if (mTXVodPlayer != null) {
            mTXVodPlayer.setVodListener(null);
            mTXVodPlayer.stopPlay(clearLastImage);
            mPlaying = false;
        }
    }

    /**
     * 停止直播
     */
    public  void stopLivePlay(boolean clearLastImage) {
        // Unbinds the video view from the live player; the instance remains, and the next
        // startLivePlay rebinds it.
        if (mTXLivePlayer != null) {
            mTXLivePlayer.stopPlay(clearLastImage);
            mTXLivePlayer.setPlayerView((TXCloudVideoView) null);
            mTXLivePlayer.stopPlay(clearLastImage);
        }
    }

    public void pauseLivePlay(){
        if (mTXLivePlayer != null) {
            mTXLivePlayer.pause();
        }
    }

    /**
     * Restarts only when the live player exists and is not playing, using mPlayUrl and a play type
     * derived again from it.
     */
    public void restartLivePlay(){
        if (mTXLivePlayer != null) {
            if(!mTXLivePlayer.isPlaying()){
                mTXLivePlayer.startPlay( mPlayUrl,getPlayType(mPlayUrl));
            }
        }
    }

    public TXVodPlayer getmTXVodPlayer() {
        return mTXVodPlayer;
    }


    public void startLivePlay(String playUrl){
        mPlayUrl=playUrl;
        int playType = getPlayType(playUrl);
        if(playType== TXLivePlayer.PLAY_TYPE_VOD_HLS){
            startVodPlay(playUrl);
        }else{
            startLivePlay(playUrl,playType);
        }

    }

    public void hidePlayCtl(){
        play_ctl.setVisibility(GONE);
    }
    /**
     * 开始直播
     */
    public void startLivePlay(String playUrl,int playType) {
        livingPlay = true;

        play_ctl.setVisibility(GONE);
        if (mTXLivePlayer == null) {
            mTXLivePlayer = new TXLivePlayer(getContext());
        }
        // A fresh config is built on each call. With auto-adjust on and min and max both at 2.0 s,
        // the cache time stays at 2 s.
        mTXLivePlayConfig = new TXLivePlayConfig();

        mTXLivePlayer.setPlayerView(mTXCloudVideoView);
        mTXLivePlayConfig.setAutoAdjustCacheTime(true);
        mTXLivePlayConfig.setMaxAutoAdjustCacheTime(2.0f);
        mTXLivePlayConfig.setMinAutoAdjustCacheTime(2.0f);
        mTXLivePlayer.setConfig(mTXLivePlayConfig);
        mTXLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        // A network disconnect is logged and forwarded to both dubug and error. A resolution
        // change picks the render mode from the aspect ratio.
        getmTXLivePlayer().setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                    String msg = "[LivePlayer] 拉流失败[" + param.getString(TXLiveConstants.EVT_MSG) + "]";
                    TXCLog.e(TAG, msg);
                    if(onLivePlayEvent!=null){
                        onLivePlayEvent.dubug("onDebugLog",msg);
                        onLivePlayEvent.error("onError",event,msg,param);
                    }
                }else if (event == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
                    int width = param.getInt(TXLiveConstants.EVT_PARAM1, 0);
                    int height = param.getInt(TXLiveConstants.EVT_PARAM2, 0);
                    if (width > 0 && height > 0) {

                        // For example, 720x1280 gives 1.78 > 1.3, so the video fills the screen.
                        // 1280x720 gives 0.5625, so it uses adjust-resolution, the only mode in
                        // which toLANDSCAPE/toPORTRAIT rotate.
                        float ratio = height / (float)width;
                        if (ratio > 1.3f) {
                            // 竖屏
                            mTXLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
                            RENDER_MODE = TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN;
                        } else {
                            mTXLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
                            RENDER_MODE = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
                        }
                    }
                }
            }
            @Override
            public void onNetStatus(Bundle bundle) {

            }
        });
        if (mTXLivePlayer != null) {
            mTXLivePlayer.startPlay(playUrl, playType);
        }
    }
    protected TXLivePlayConfig mTXLivePlayConfig;
    /**
     * Starts at 0; rotation requests take effect only once a wide video has set it to
     * RENDER_MODE_ADJUST_RESOLUTION.
     */
    public int RENDER_MODE = 0;
    /**
     * VOD counterpart of the live resolution handler, using the width and height in the net status
     * bundle. Zero values leave the mode unchanged.
     */
    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

        int width = bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_WIDTH);
        int height = bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_HEIGHT);
        if (width > 0 && height > 0) {
            float ratio = height / (float)width;
            if (ratio > 1.3f) {
                txVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
                RENDER_MODE = TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN;
            } else {
                txVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
                RENDER_MODE = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
            }
        }
    }

    /**
     * Rotates whichever players exist, but only for wide videos; tall videos in fill-screen mode
     * stay as they are.
     */
    public void toLANDSCAPE(){

        if(RENDER_MODE == TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION){
            if (mTXLivePlayer != null) {
                mTXLivePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_LANDSCAPE);
            }
            if (mTXVodPlayer != null) {
                mTXVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_LANDSCAPE);
            }
        }

    }
    public void toPORTRAIT(){

        if(RENDER_MODE == TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION){
            if (mTXLivePlayer != null) {
                mTXLivePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            }
            if (mTXVodPlayer != null) {
                mTXVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            }
        }
    }
    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {

        // Progress updates are ignored during a drag and shortly after a release.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            if (mStartSeek) {
                return;
            }
            int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
            int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
            long curTS = System.currentTimeMillis();
            // 避免滑动进度条松开的瞬间可能出现的跳动
            if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                return;
            }
            mTrackingTouchTS = curTS;

            if (null != mSbProgress) {
                mSbProgress.setProgress(progress);
            }
            playProgress=progress;
            if (null != mSbProgress) {
                // The maximum is set after the progress on every update, so the bar tracks the
                // duration the player reports.
                mSbProgress.setMax(duration);
            }
        }else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {

        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // On end, the last frame is kept and playProgress is cleared, so the next play press
            // starts from the beginning with the play icon and cover showing.
            stopVodPlay(false);
            mVideoPause = false;
            playProgress = 0;
            if (null != mSbProgress) {
                mSbProgress.setProgress(0);
            }
            if (null != mIvPlay) {
                mIvPlay.setBackgroundResource(R.drawable.play_start);
            }
            mIvCover.setVisibility(View.VISIBLE);

        } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
            mIvCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.play_btn) {
            if (mPlaying) {
                if (mVideoPause) {
                    mTXVodPlayer.resume();
                    if (mIvPlay != null)
                        mIvPlay.setBackgroundResource(R.drawable.play_pause);
                } else {
                    mTXVodPlayer.pause();
                    if (mIvPlay != null)
                        mIvPlay.setBackgroundResource(R.drawable.play_start);
                }
                mVideoPause = !mVideoPause;
            } else {
                if (mIvPlay != null)
                    mIvPlay.setBackgroundResource(R.drawable.play_pause);
                startVodPlay(mPlayUrl);
            }
        } else if (id == R.id.btn_vod_share) {

        } else if (id == R.id.btn_vod_log) {

        }
    }

    /**
     * 根据链接判断是点播还是直播
     *
     * @param playUrl
     * @return
     */
    public static int getPlayType(String playUrl) {
        if (playUrl.startsWith("rtmp://")) {
            return TXLivePlayer.PLAY_TYPE_LIVE_RTMP;

        } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://"))
                && playUrl.contains(".flv")) {
            return TXLivePlayer.PLAY_TYPE_LIVE_FLV;

        } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://"))
                && playUrl.contains(".m3u8")) {
            return TXLivePlayer.PLAY_TYPE_VOD_HLS;

        } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://"))
                && playUrl.toLowerCase().contains(".mp4")) {
            return TXLivePlayer.PLAY_TYPE_VOD_MP4;

        }
        return TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
    }

    /**
     * 设置直播播放是否静音
     */
    public void setMute(boolean isMute) {
        if (mTXLivePlayer != null) {
            mTXLivePlayer.setMute(isMute);
        }
    }

    /**
     * False when no live player has been created yet.
     */
    public boolean isLivePlaying(){
        if(mTXLivePlayer!=null)
            return mTXLivePlayer.isPlaying();
        return false;
    }
    /**
     * Stops both players, clearing their last frames, and removes the hide task so it no longer
     * reposts itself.
     */
    public void onDestroy(){
        stopVodPlay(true);
        stopLivePlay(true);
        mTimerHandler.removeCallbacks(mTimerRunnable);
    }
}
