/*
 * Shows a live room's red-packet activity button: a countdown label that starts a gift rain when
 * it reaches zero, and a result dialog for each opened box. setData must come first: it stores the
 * room, makes the view visible only when the room allows it, and starts two looping handler tasks.
 * One task re-fetches the running activity slot and the big-win marquee every 20 seconds; the
 * other ticks the local countdown every second. rain() drives the rain through RedPacketViewHelper
 * callbacks, and a tap on a box sends the draw request for currentTime. onDestroy must be called
 * to stop both loops.
 */
package com.tencent.qcloud.xiaozhibo.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactoryRelativeLayout;
import com.gongwen.marqueen.MarqueeView;
import com.tencent.giftrain.RedPacketViewHelper;
import com.tencent.giftrain.model.BoxPrizeBean;
import com.tencent.giftrain.model.EmLiveRedPacketActTips;
import com.tencent.qcloud.xiaozhibo.R;
import com.tencent.qcloud.xiaozhibo.business.LiveBaseBusiness;
import com.tencent.qcloud.xiaozhibo.dialog.LiveRedpacketActInfoDialog;
import com.tencent.qcloud.xiaozhibo.dialog.LiveRedpacketActResultDialog;
import com.tencent.qcloud.xiaozhibo.entity.EXPDrawLiveRedPacketAct;
import com.tencent.qcloud.xiaozhibo.entity.EXPLiveRedPacketActBigRecord;
import com.tencent.qcloud.xiaozhibo.entity.EXPLiveRedPacketActTime;
import com.tencent.qcloud.xiaozhibo.entity.EXPLiveRoomInfo;

import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.PostResultListener;

import java.util.ArrayList;
import java.util.List;

import org.dync.giftlibrary.GiftControl;

/**
 * 主页面的抽奖大图标
 */
public class RainStartButtonView extends LinearLayout {
    /**
     * Shows the formatted countdown, "待开始" when there is no slot, or "进行中" when the slot's
     * countdown is at zero.
     */
    TextView rain_start_button_view_time;
    private Runnable mTimerRunnable;
    private Runnable mCountDownTimerRunnable;

    /**
     * First slot from the last successful poll; null means no running activity, which makes clicks
     * open the info dialog and blocks draw requests.
     */
    EXPLiveRedPacketActTime currentTime = null;
    private EXPLiveRoomInfo roomInfo;

    //确保抽奖只能同时进行一次
    private Object lock = new Object();

    public RainStartButtonView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity, or this cast throws; the activity is later used for
        // window, findViewById and runOnUiThread calls.
        activity = (Activity) context;
        inflate(context, R.layout.rain_start_button_view, this);
        // In the layout editor the label and helper are left null, so only the static layout is
        // drawn.
        if (!isInEditMode()) {
            rain_start_button_view_time = (TextView) this.findViewById(R.id.rain_start_button_view_time);
            rain_start_button_view_time.setText("待开始");
            mRedPacketViewHelper = new RedPacketViewHelper(activity);
        }
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {


                // Rain starts only when a slot is known and the countdown has run out; before
                // that, or with no slot, the activity info dialog is shown instead.
                if (currentTime != null && second <= 0) {
                    rain();
                } else {
                    LiveRedpacketActInfoDialog dialog = new LiveRedpacketActInfoDialog(context, roomInfo);
                    dialog.show();
                }
            }
        });
        // Hidden until setData sees redpacket_act_visable true; rain() also refuses to run while
        // the view is not visible.
        setVisibility(INVISIBLE);
        resultDialog = new LiveRedpacketActResultDialog(context);
    }


    public void setData(EXPLiveRoomInfo roomInfo) {
        this.roomInfo = roomInfo;


        // The flag is a boxed Boolean, so the null check avoids an unboxing NullPointerException.
        if (roomInfo.redpacket_act_visable != null && roomInfo.redpacket_act_visable) {
            setVisibility(VISIBLE);
        }
        // Both runnables are created once, so later setData calls only replace roomInfo and
        // visibility; the immediate fetch also happens only on the first call.
        synchronized (lock) {
            if (mCountDownTimerRunnable == null) {
                intCountDownTimer();
            }
            if (mTimerRunnable == null) {
                intRefreshTimer();
                getIngLiveRedPacketActTimeList();
            }
        }


    }

    ViewGroup ll_redpacker_parent;

    /**
     * 获取正在进行的时间列表
     */
    protected void getIngLiveRedPacketActTimeList() {
        if (roomInfo == null) {
            return;
        }
        LiveBaseBusiness.getIngLiveRedPacketActTimeList(roomInfo.id,
                new PostResultListener<List<EXPLiveRedPacketActTime>>() {
                    @Override
                    public void success(CoreDomain host, List<EXPLiveRedPacketActTime> data) {
                        // Only the first returned slot is used; first marks the change from no
                        // slot to a slot, so a slot that is already at zero starts the rain
                        // automatically once rather than on every poll.
                        if (data.size() > 0) {
                            Boolean first = false;
                            if (currentTime == null) {
                                first = true;
                            }
                            currentTime = data.get(0);

                            // Each poll resets the local countdown to the server's value,
                            // correcting drift from the one-second ticks.
                            second = currentTime.second;
                            rain_start_button_view_time.setText("" + secondToTime(second));
                            if (currentTime.second == 0) {
                                if (first) {
                                    rain();
                                }
                                rain_start_button_view_time.setText("进行中");
                            }


                        } else {

                            // An empty list clears the slot, so clicks fall back to the info
                            // dialog and draws are skipped.
                            currentTime = null;
                            rain_start_button_view_time.setText("待开始");
                        }
                    }


                    @Override
                    public void error(CoreDomain host, String msg) {

                        rain_start_button_view_time.setText("待开始");
                    }
                });
        LiveBaseBusiness.getLiveRedPacketActBigRecord(roomInfo.id,
                new PostResultListener<List<EXPLiveRedPacketActBigRecord>>() {
                    @Override
                    public void success(CoreDomain host, List<EXPLiveRedPacketActBigRecord> data) {
                        // The marquee is looked up lazily in the activity's layout; if the layout
                        // lacks it, records are ignored. Each non-empty result rebuilds the
                        // factory from the refreshed list.
                        if (marqueeView == null) {
                            marqueeView = (MarqueeView) activity.findViewById(R.id.redactRecordMarqueeView);
                        }
                        if (data.size() > 0 && marqueeView != null) {
                            marqueeDatas.clear();
                            for (EXPLiveRedPacketActBigRecord bean : data) {
                                marqueeDatas.add("" + bean.msg);
                            }

                            final MarqueeFactoryRelativeLayout allDataMarqueeViewFactory = new MarqueeFactoryRelativeLayout(activity);
                            allDataMarqueeViewFactory.setData(marqueeDatas);
                            marqueeView
                                    .setMarqueeFactory(allDataMarqueeViewFactory);
                            marqueeView.startFlipping();
                        }
                    }

                    @Override
                    public void error(CoreDomain host, String msg) {

                    }
                });
    }


    Activity activity;
    RedPacketViewHelper mRedPacketViewHelper;
    private GiftControl giftControl;
    /**
     * True from launch until endRain; makes repeated rain() calls from the click, countdown and
     * poll paths return early.
     */
    private boolean raing = false;
    /**
     * True from a box tap until the gift hides, fully opens or the draw fails, so only one box is
     * opened at a time.
     */
    private boolean giftOpen = false;

    private LiveRedpacketActResultDialog resultDialog;

    //确保只能同时抽奖一次
    private Object lockRain = new Object();

    /**
     * 下雨
     */
    public void rain() {
        synchronized (lockRain) {
            if (raing) {
                return;
            }
            if (getVisibility() != View.VISIBLE) {
                return;
            }
            // Input to the whole window is disabled for the rain and enabled again in endRain.
            activity.getWindow().getDecorView().setEnabled(false);


            // Any previous rain is ended before a new launch.
            mRedPacketViewHelper.endGiftRain();
            mRedPacketViewHelper.launchGiftRainRocket(0, 96, new RedPacketViewHelper.GiftRainListener() {
                @Override
                public void startLaunch() {
                    raing = true;
                    setClickable(false);


                }

                @Override
                public void startRain() {
                    raing = true;
                    if (ll_redpacker_parent == null) {
                        ll_redpacker_parent = (ViewGroup) activity.findViewById(R.id.ll_redpacker_parent);
                    }
                    if (ll_redpacker_parent != null) {
                        ll_redpacker_parent.setVisibility(View.VISIBLE);

                        // mutate() keeps this alpha change from affecting other views that share
                        // the same background drawable; 180 of 255 gives a partly see-through
                        // dimming layer.
                        ll_redpacker_parent.getBackground().mutate().setAlpha(180);
                    }

                }

                @Override
                public void openGift(final BoxPrizeBean giftReward) {
                    // giftReward is the bean built in the touch handler; the draw request fills it
                    // in place when the response arrives.
                    raing = true;
                    drawLiveRedPacketActNew(giftReward);

                }


                @Override
                public void endRain() {
                    raing = false;
                    giftOpen = false;
                    activity.getWindow().getDecorView().setEnabled(true);
                    setClickable(true);
                    if (ll_redpacker_parent == null) {
                        ll_redpacker_parent = (ViewGroup) activity.findViewById(R.id.ll_redpacker_parent);
                    }
                    if (ll_redpacker_parent != null) {
                        ll_redpacker_parent.setVisibility(GONE);

                    }
                }


                @Override
                public void onGiftFullOpen(final BoxPrizeBean prizeBean) {
                    giftOpen = false;


                    // A missing prize becomes an empty prize with amount 0, and an empty message
                    // gets a random tip, so the dialog always has text.
                    BoxPrizeBean finalPrizeBean = prizeBean;
                    if (finalPrizeBean == null) {
                        finalPrizeBean = new BoxPrizeBean();
                        finalPrizeBean.amount = 0;
                    }
                    if (TextUtils.isEmpty(finalPrizeBean.message)) {
                        finalPrizeBean.message = EmLiveRedPacketActTips.getRandomTip().desc();
                    }
                    final BoxPrizeBean prizeFinal = finalPrizeBean;
                    // Posting to the UI thread lets the dialog be shown whichever thread the
                    // helper calls back on; the dialog is recreated if onDestroy dropped it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resultDialog == null) {
                                resultDialog = new LiveRedpacketActResultDialog(getContext());
                            }
                            resultDialog.setData(prizeFinal);
                            resultDialog.show();
                        }
                    });

                }

                @Override
                public void onGiftHide() {
                    giftOpen = false;

                }
            });
            // Only ACTION_DOWN is hit-tested; a miss returns false, and every other action is
            // consumed.
            mRedPacketViewHelper.getmGiftRainView().setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {


                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        // A negative index means the touch missed every box.
                        int index = mRedPacketViewHelper.getClickPosition((int) event.getRawX(), (int) event.getRawY());

                        if (index >= 0) {

                            synchronized (lock) {

                                if (!giftOpen) {
                                    giftOpen = true;


                                    BoxPrizeBean giftReward = new BoxPrizeBean();
                                    giftReward.amount = 0;
                                    giftReward.prizeName = "";
                                    // With a slot, the message starts empty so the server's reply
                                    // can fill it; without one no draw is sent, so a random tip is
                                    // used.
                                    if (currentTime == null) {
                                        giftReward.message = EmLiveRedPacketActTips.getRandomTip().desc();
                                    } else {
                                        giftReward.message = "";
                                    }


                                    mRedPacketViewHelper.openGift(index, giftReward);
                                }


                                return true;
                            }
                        }
                        return false;
                    } else {
                        return true;
                    }
                }
            });

        }
    }

    /**
     * 调用抽奖接口
     */
    protected void drawLiveRedPacketActNew(final BoxPrizeBean boxPrizeBean) {
        // Returns without a request when there is no slot or no bean, leaving the bean as built by
        // the caller.
        if (currentTime == null) {
            return;
        }
        if (boxPrizeBean == null) {
            return;
        }
        LiveBaseBusiness.drawLiveRedPacketAct(currentTime.id, new PostResultListener<EXPDrawLiveRedPacketAct>() {
            @Override
            public void success(CoreDomain host, EXPDrawLiveRedPacketAct data) {
                // A non-empty award_id counts as a win (amount 1); otherwise amount is 0, and the
                // server message is used as both message and prize name.
                if (boxPrizeBean != null) {
                    boxPrizeBean.message = data.message;
                    if (!CommonUtil.isNullOrEmpty(data.award_id)) {
                        boxPrizeBean.amount = 1;
                    } else {
                        boxPrizeBean.amount = 0;
                    }
                    boxPrizeBean.prizeName = data.message;
                }
            }

            @Override
            public void error(CoreDomain host, String msg) {
                // Clearing giftOpen on failure lets the user tap another box.
                giftOpen = false;
                if (boxPrizeBean != null) {
                    boxPrizeBean.message = msg;
                    boxPrizeBean.prizeName = "";
                    boxPrizeBean.amount = 0;
                }

            }
        });
    }


    Handler mTimerHandler = new Handler();


    MarqueeView marqueeView;
    List<String> marqueeDatas = new ArrayList<>();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Poll interval in milliseconds: 20 * 1000 = 20 seconds.
     */
    private int refresh_invl = 20 * 1000;//polling的时间间隔

    /**
     * The first scheduled run comes one interval after start, which is why setData also fetches
     * right away.
     */
    private void intRefreshTimer() {
        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                getIngLiveRedPacketActTimeList();//定期请求新消息
                mTimerHandler.postDelayed(mTimerRunnable, refresh_invl);//延迟再次执行
            }
        };
        mTimerHandler.postDelayed(mTimerRunnable, refresh_invl);
    }


    Handler mCountDownTimerHandler = new Handler();


    private int invl = 1000;// 时间间隔
    /**
     * Seconds left before the slot starts; set from each poll and lowered by one each tick, never
     * below 0.
     */
    private int second = 0;//返回的是秒

    /**
     * 主要作用是倒计时
     */
    private void intCountDownTimer() {
        mCountDownTimerRunnable = new Runnable() {
            @Override
            public void run() {
                // Rain fires on the tick that moves the count from 1 to 0. Example: second=2 shows
                // "01" after the first tick, and the next tick calls rain() and shows "进行中".
                if (second == 1) {
                    rain();
                }
                if (second > 0) {
                    second--;
                }
                if (second > 0) {
                    rain_start_button_view_time.setText("" + secondToTime(second));
                } else {
                    if (currentTime == null) {

                        rain_start_button_view_time.setText("待开始");
                    } else {
                        rain_start_button_view_time.setText("进行中");
                    }
                }

                // The task reschedules itself on every tick until onDestroy removes it.
                mCountDownTimerHandler.postDelayed(mCountDownTimerRunnable, invl);//延迟再次执行

            }
        };
        mCountDownTimerHandler.postDelayed(mCountDownTimerRunnable, invl);
    }

    /**
     * 生命周期销毁，避免内存泄漏
     */

    public void onDestroy() {
        // Without this call both handlers keep reposting, which keeps the view and its activity
        // referenced.
        mTimerHandler.removeCallbacks(mTimerRunnable);
        mCountDownTimerHandler.removeCallbacks(mCountDownTimerRunnable);
        mRedPacketViewHelper.endGiftRain();
        if (marqueeView != null) {
            marqueeView.stopFlipping();
        }
        // The dialog reference is dropped only when it was showing.
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }

    /**
     * Picks the widest non-zero unit and zero-pads the lower parts: 90061 gives "1:01:01:01", 3725
     * gives "01:02:05", 65 gives "01:05", and 5 gives "05".
     */
    public static String secondToTime(long seconds) {
        // The day count is not padded, so 10 or more days print as given.
        long days = seconds / (60 * 60 * 24);//天
        long hours = (seconds % (60 * 60 * 24)) / (60 * 60);//小时
        long minutes = (seconds % (60 * 60)) / (60);//分钟
        long seconds2 = seconds % (60);//秒
        if (days > 0) {
            return days + ":" + (hours < 10 ? "0" + hours : hours) + ":" +

                    (minutes < 10 ? "0" + minutes : minutes) + ":" +

                    (seconds2 < 10 ? "0" + seconds2 : seconds2) + "";

        }
        if (hours > 0) {
            return (hours < 10 ? "0" + hours : hours) + ":" +

                    (minutes < 10 ? "0" + minutes : minutes) + ":" +

                    (seconds2 < 10 ? "0" + seconds2 : seconds2) + "";

        }

        if (minutes > 0) {
            return (minutes < 10 ? "0" + minutes : minutes) + ":"
                    +
                    (seconds2 < 10 ? "0" + seconds2 : seconds2) + "";

        }
        return (seconds2 < 10 ? "0" + seconds2 : seconds2) + "";

    }

}
