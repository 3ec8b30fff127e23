/*
 * Shows a countdown label for one goods entry. setData stores the entry, writes its remaining
 * seconds through secondToTime, and on its first call starts a handler loop that re-posts itself
 * every invl milliseconds. Detaching the view cancels the pending post and attaching posts it
 * again. The loop only reads data.remaining_second and never lowers it, so the label changes only
 * when that field is changed elsewhere.
 */
package com.ys.live.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.xiaozhibo.entity.EXPGoodsList;

import io.dcloud.H54305372.R;

public class GoodsTimerView extends LinearLayout {
    TextView tv_time;
    private EXPGoodsList data;
    private Object lock=new Object();
    Handler mCountDownTimerHandler = new Handler();
    private Runnable mCountDownTimerRunnable;
    private int invl = 1000;
    public GoodsTimerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.live_goods_timer_view,this);
        // isInEditMode is true in the layout editor preview, where the lookup is skipped and
        // tv_time stays null.
        if (!this.isInEditMode()) {
            tv_time=  (TextView)findViewById(R.id.tv_time);
        }
    }

    public void setData(EXPGoodsList data) {
        this.data = data;
        tv_time.setText(secondToTime(data.remaining_second));
        // The lock makes the null check and the creation one step, so repeated setData calls reuse
        // a single runnable instead of starting parallel loops.
        synchronized (lock){
            if (mCountDownTimerRunnable == null) {
                intCountDownTimer();
            }
        }

    }

    private void intCountDownTimer() {
        mCountDownTimerRunnable = new Runnable() {
            @Override
            public void run() {
                // A count of zero or less leaves the last text in place, but the runnable still
                // reschedules, so the loop runs until the view is detached.
                if (data != null && data.remaining_second> 0) {
                    tv_time.setText(secondToTime(data.remaining_second));
                }
                mCountDownTimerHandler.postDelayed(mCountDownTimerRunnable, invl);
            }
        };
        mCountDownTimerHandler.postDelayed(mCountDownTimerRunnable, invl);
    }
    @Override
    protected void onDetachedFromWindow() {
        mCountDownTimerHandler.removeCallbacks(mCountDownTimerRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        mCountDownTimerHandler.postDelayed(mCountDownTimerRunnable, invl);
        super.onAttachedToWindow();
    }
    /**
     * Splits seconds into days, hours, minutes and seconds and zero-pads all but days; e.g. 90061
     * gives 1 day, then 1 hour, 1 minute and 1 second, so "1:01:01:01". Without a full day every
     * branch yields "HH:MM:SS", e.g. 125 gives "00:02:05".
     */
    public static String secondToTime(long second) {
        long days = second / 86400;            //转换天数
        second = second % 86400;            //剩余秒数
        long hours = second / 3600;            //转换小时数
        second = second % 3600;                //剩余秒数
        long minutes = second / 60;            //转换分钟
        second = second % 60;                //剩余秒数
        if (days > 0) {
            return days + ":" + (hours < 10 ? "0" + hours : hours) + ":" + (minutes < 10 ? "0" + minutes : minutes) + ":" + (second < 10 ? "0" + second : second) + "";
        } else if (hours > 0) {
            return (hours < 10 ? "0" + hours : hours) + ":" + (minutes < 10 ? "0" + minutes : minutes) + ":" + (second < 10 ? "0" + second : second) + "";
        } else if (minutes > 0) {
            return (hours < 10 ? "0" + hours : hours) + ":" + (minutes < 10 ? "0" + minutes : minutes) + ":" + (second < 10 ? "0" + second : second) + "";
        } else {
            return (hours < 10 ? "0" + hours : hours) + ":" + (minutes < 10 ? "0" + minutes : minutes) + ":" + (second < 10 ? "0" + second : second) + "";
        }

    }
}
