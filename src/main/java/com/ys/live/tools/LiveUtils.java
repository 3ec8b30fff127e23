/*
 * Shows a small floating video window over other apps that plays a stream with TXVodPlayer. The
 * window can be dragged, tapped to return to MyTCAudienceActivity, or closed with its corner icon.
 * All state is static, so only one window exists at a time. initLive detaches any window still
 * shown, builds a new layout and reuses the player and video view if they survive. remove stops
 * the player, drops the player and view, and detaches the window. The isInit flag records whether
 * the layout is detached, which decides whether initLive adds the window or updates it.
 */
package com.ys.live.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.tencent.qcloud.xiaozhibo.view.LivePlayBackView;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.ys.live.activity.MyTCAudienceActivity;

import core.AppContext;

import io.dcloud.H54305372.R;

public class LiveUtils {
    /**
     * Created lazily by initLive and set to null by remove, so the next initLive after a close
     * builds a fresh player.
     */
    private static TXVodPlayer mTXVodPlayer;
    private static TXCloudVideoView playerView;
    private static FrameLayout toucherLayout;
    private static WindowManager.LayoutParams params;
    private static WindowManager windowManager;
    /**
     * True while no floating layout is attached; initLive sets it false after attaching and remove
     * sets it true after detaching.
     */
    private static boolean isInit = true;
    private static ImageView imageViewClose;
    private static int count;
    private static long firstClick, secondClick;// 两次时间
    private static final int totalTime = 1000;// 定义最大时间差
    /**
     * Stays -1 unless the system status_bar_height dimension is found in initLive.
     */
    private static int statusBarHeight = -1;

    private static float start_X, start_Y;
    private static float lastX;
    private static float lastY;
    private static boolean isMoved;
    /**
     * Tap tolerance of 2dp: a touch that ends closer than this to where it started on both axes
     * counts as a tap, not a drag.
     */
    private static int offset;
    /**
     * Seeded from MyTCAudienceActivity, kept current by progress events for play type 3, and
     * handed back to the activity when the window is tapped.
     */
    private static float playProgress;

    @SuppressLint("ClickableViewAccessibility")
    public static void initLive(final Context context, final String room_id, final String playUrl, final String ROOM_TITLE,
                                final String PUSHER_ID, final String GROUP_ID, final String PUSHER_NAME,
                                final String PUSHER_AVATAR, final String room_bg) {
        try {
            // toucherLayout is replaced by a new FrameLayout below, so any window still attached
            // is removed first; resetting isInit makes the later step call addView rather than
            // updateViewLayout.
            if (!isInit && windowManager != null && toucherLayout != null) {
                windowManager.removeView(toucherLayout);
                isInit = true;
            }
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            params = new WindowManager.LayoutParams();
            // 设置window type
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O onward apps must use TYPE_APPLICATION_OVERLAY for windows drawn
                // over other apps; older releases use TYPE_SYSTEM_ALERT.
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            // 设置图片格式，效果为背景透明
            params.format = PixelFormat.RGBA_8888;
            // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // 调整悬浮窗显示的停靠位置为左侧置顶
            params.gravity = Gravity.LEFT | Gravity.TOP;
            // 以屏幕左上角为原点，设置x、y初始值
            // 获取资源ID
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the dimension does not exist, leaving statusBarHeight
            // at its last value.
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
            offset = DensityUtil.dp2px(2);
            // The start position is measured from the bottom-right corner; for example, a
            // 1080px-wide screen at density 3 gives x = 1080 - 510 = 570.
            params.x = getScreenWidth(context) - DensityUtil.dp2px(170);
            params.y = getScreenHeight(context) - DensityUtil.dp2px(172);

            params.width = DensityUtil.dp2px(180);
            params.height = DensityUtil.dp2px(100);
            toucherLayout = new FrameLayout(context);
            // The video view and player are reused across calls until remove clears them, so
            // reopening the window keeps the same player instance.
            if (playerView == null) {
                playerView = new TXCloudVideoView(context);
                playerView.setBackgroundColor(Color.BLACK);
            }
            if (mTXVodPlayer == null) {
                mTXVodPlayer = new TXVodPlayer(context);
            }
            mTXVodPlayer.setPlayerView(playerView);
            // When the audience activity is still running, its render mode and play progress are
            // taken over; render mode 0 switches to a 100x180dp window placed higher on screen.
            MyTCAudienceActivity myTCAudienceActivity = AppContext.getInstance().getRuningActivity(MyTCAudienceActivity.class);
            if (myTCAudienceActivity != null) {
                int RENDER_MODE = myTCAudienceActivity.getRENDER_MODE();
                playProgress = myTCAudienceActivity.getPlayProgress();
                if (RENDER_MODE == 0) {
                    params.x = getScreenWidth(context) - DensityUtil.dp2px(120);
                    params.y = getScreenHeight(context) - DensityUtil.dp2px(252);
                    params.width = DensityUtil.dp2px(100);
                    params.height = DensityUtil.dp2px(180);
                    mTXVodPlayer.setRenderRotation(0);
                    mTXVodPlayer.setRenderMode(0);
                } else {
                    mTXVodPlayer.setRenderRotation(0);
                    mTXVodPlayer.setRenderMode(0);
                }

            } else {
                mTXVodPlayer.setRenderRotation(0);
                mTXVodPlayer.setRenderMode(0);
            }
            TXVodPlayConfig mPlayConfig = new TXVodPlayConfig();
            // 缓存路径
            mPlayConfig.setCacheFolderPath(AppContext.getInstance().getCacheDirPath());
            // The cache folder comes from the app, and at most three cached files are kept at
            // once.
            mPlayConfig.setMaxCacheItems(3); //同时缓存文件的个数
            mTXVodPlayer.setConfig(mPlayConfig);
            mTXVodPlayer.setAutoPlay(true);
            //播放类型为3时从上次进度续播并记录播放进度
            if (LivePlayBackView.getPlayType(playUrl) != 3) {
                mTXVodPlayer.startPlay(playUrl);
            } else {
                mTXVodPlayer.setStartTime(playProgress);
                mTXVodPlayer.startPlay(playUrl);
                mTXVodPlayer.setVodListener(new ITXVodPlayListener() {
                    @Override
                    public void onPlayEvent(TXVodPlayer mLivePlayer, int event, Bundle param) {
                        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                            int playTime = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                            int playDuration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
                            long progress = System.currentTimeMillis();
                            // Each progress event stores the current play time, so a tap on the
                            // window reopens the activity at that point.
                            playProgress = playTime;
                        }
                    }

                    @Override
                    public void onNetStatus(TXVodPlayer mLivePlayer, Bundle param) {
                    }
                });
            }
            playerView.setKeepScreenOn(true);
            // A view may have only one parent, so a reused playerView is detached from its old
            // layout before it is added; addView would throw otherwise.
            if (playerView.getParent() != null) {
                ((ViewGroup) playerView.getParent()).removeView(playerView);
            }
            // The video fills the whole floating layout, and the close icon added next sits over
            // its top-right corner.
            toucherLayout.addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageViewClose = new ImageView(context);
            imageViewClose.setImageResource(R.mipmap.live_window_close_icon);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtil.dp2px(20), DensityUtil.dp2px(20));
            lp.gravity = Gravity.TOP | Gravity.RIGHT;
            lp.rightMargin = DensityUtil.dp2px(3);
            lp.topMargin = DensityUtil.dp2px(3);
            imageViewClose.setLayoutParams(lp);
            toucherLayout.addView(imageViewClose, lp);
            // 添加或更新浮动窗口
            if (isInit) {
                windowManager.addView(toucherLayout, params);
            } else {
                windowManager.updateViewLayout(toucherLayout, params);
            }
            isInit = false;
            toucherLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            toucherLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Returning isMoved consumes the touch while dragging and lets a plain press
                    // pass on.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            isMoved = false;
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                            start_X = event.getRawX();
                            start_Y = event.getRawY();
                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            isMoved = true;
                            float x = event.getRawX();
                            float y = event.getRawY();
                            // 更新浮动窗口位置参数
                            params.x += (int) (x - lastX); // 相对于上次位置移动的距离
                            params.y += (int) (y - lastY); // x轴，y轴同理
                            // 手指移动时更新小悬浮窗的位置
                            if (null != toucherLayout) {
                                windowManager.updateViewLayout(toucherLayout, params);
                            }
                            // 记录当前坐标作为下一次计算的初始值。
                            lastX = x;
                            lastY = y;
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            float x = event.getRawX();
                            float y = event.getRawY();
                            // Example at density 3: offset is 6px, so down at (100,200) and up at
                            // (103,204) counts as a tap, while up at (110,200) counts as a drag.
                            if (Math.abs(x - start_X) < offset && Math.abs(y - start_Y) < offset) {
                                isMoved = false;
                                // Activities above the audience activity are finished first; a new
                                // audience activity is started only if none is running, and it
                                // gets the saved progress.
                                AppContext.getInstance().finishAboveActivity(MyTCAudienceActivity.class);
                                if (!AppContext.getInstance().isActivityRuning(MyTCAudienceActivity.class)) {
                                    MyTCAudienceActivity.toActivity(context, room_id, playUrl,
                                            ROOM_TITLE, PUSHER_ID, GROUP_ID, PUSHER_NAME, PUSHER_AVATAR, room_bg,
                                            playProgress);
                                }
                            } else {
                                isMoved = true;
                            }
                            break;
                        }
                    }
                    return isMoved;
                }
            });
            imageViewClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The close icon tears everything down through remove, which also allows the
                    // next initLive to add a new window.
                    remove(context);
                }
            });
        } catch (Exception e) {
            // Any failure during setup is only printed, and isInit keeps its value.
            e.printStackTrace();
        }
    }

    /**
     * Stops the player and clears its last frame, drops the player and video view so initLive
     * recreates them, then detaches the window and sets isInit to true.
     */
    public static void remove(Context context) {
        try {
            if (mTXVodPlayer != null) {
                mTXVodPlayer.stopPlay(true); // true 代表清除最后一帧画面
            }
            mTXVodPlayer = null;
            playerView = null;
            if (windowManager != null && toucherLayout != null) {
                windowManager.removeView(toucherLayout);
                isInit = true;
            }
        } catch (Exception e) {
            // Any failure during teardown is only printed; fields already cleared stay cleared.
            e.printStackTrace();
        }
    }

    private static int getScreenWidth(Context context) {
        // Width in pixels from the display metrics of the context's resources, used to place the
        // window from the right edge.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private static int getScreenHeight(Context context) {
        // Height in pixels from the same display metrics, used to place the window from the bottom
        // edge.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

}
