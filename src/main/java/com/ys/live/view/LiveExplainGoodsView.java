/*
 * Renders one goods card in a live room: photo, name, price, a sold/stock progress bar, a sold-out
 * overlay, a countdown and a buy button. setData fills all of these from one EXPGoodsList, tags
 * the entry on the card and on the button, and on its first call starts a one-second handler loop
 * that lowers data.remaining_second and redraws the countdown. Attaching re-posts that loop and
 * detaching cancels it. Tapping the card or the button opens the goods detail page for data.id
 * unless stock is zero or less, then asks a running MyTCAudienceActivity, if there is one, to show
 * its live window.
 */
package com.ys.live.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.common.util.DensityUtil;
import com.tencent.qcloud.xiaozhibo.entity.EXPGoodsList;
import com.ys.live.activity.MyTCAudienceActivity;
import com.ys.user.activity.GoodsDetailNewActivity;
import com.ys.view.SaleProgressView;

import core.AppContext;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class LiveExplainGoodsView extends LinearLayout {
    AutoLoadImageView icon;
    TextView name,tv_tag;
    TextView goods_price;
    SaleProgressView saleProgressView;
    View empty_view;
    TextView tv_time;
    Button btn_buy;
    View top_view;
    TextView top_tv;
    private EXPGoodsList data;
    private Object lock=new Object();
    Handler mCountDownTimerHandler = new Handler();
    private Runnable mCountDownTimerRunnable;
    private int invl = 1000;
    public LiveExplainGoodsView(Context context) {
        super(context);
        inflate(context, R.layout.live_explain_goods_view,this);
        if (!this.isInEditMode()) {
            // This id comes from cn.udesk.R rather than the app's own R, so the lookup finds the
            // image only if that id is present in the inflated layout.
            icon = (AutoLoadImageView) findViewById(cn.udesk.R.id.icon);
            name = (TextView)findViewById(R.id.name);
            tv_tag = (TextView)findViewById(R.id.tv_tag);
            goods_price = (TextView)findViewById(R.id.goods_price);
            saleProgressView = (SaleProgressView)findViewById(R.id.spv);
            empty_view= findViewById(R.id.empty_view);
            tv_time = (TextView)findViewById(R.id.tv_time);
            btn_buy= (Button)findViewById(R.id.btn_buy);
            top_tv= (TextView)findViewById(R.id.top_tv);
            top_view= findViewById(R.id.top_view);
            btn_buy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is read from the view tag set in setData, not from the data field.
                    EXPGoodsList data = (EXPGoodsList)v.getTag();
                    // Sold-out entries, with stock of zero or less, ignore the tap; setData also
                    // disables the button for them.
                    if (data.goods_inventory <= 0) {
                        return;
                    }
                    GoodsDetailNewActivity.toActivity(getContext(),data.id);
                    // Runs after the detail page is started; only a running audience activity is
                    // told to show its live window, otherwise nothing more happens.
                    MyTCAudienceActivity miniVideoPlayActivity = AppContext.getInstance().getRuningActivity(MyTCAudienceActivity.class);
                    if (miniVideoPlayActivity!= null) {
                        miniVideoPlayActivity.showLiveWindow();
                    }
                }
            });
            // Same handling as the buy button, so a tap anywhere on the card acts like pressing
            // it.
            this.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View v) {
                    EXPGoodsList data = (EXPGoodsList)v.getTag();
                    if (data.goods_inventory <= 0) {
                        return;
                    }
                    GoodsDetailNewActivity.toActivity(getContext(),data.id);
                    MyTCAudienceActivity miniVideoPlayActivity = AppContext.getInstance().getRuningActivity(MyTCAudienceActivity.class);
                    if (miniVideoPlayActivity!= null) {
                        miniVideoPlayActivity.showLiveWindow();
                    }

                }
            });
        }
    }

    public void setData(EXPGoodsList data) {
        this.data = data;
        // The lock makes the null check and the creation one step, so repeated setData calls keep
        // a single ticking runnable.
        synchronized (lock){
            if (mCountDownTimerRunnable==null){
                intCountDownTimer();
            }
        }
        // Both views carry the entry because each click listener reads it from the tag of the view
        // it is attached to.
        btn_buy.setTag(data);
        this.setTag(data);
        name.setText(""+ data.goods_name);
        icon.loadRoundedCorners(""+data.mainphoto, DensityUtil.dip2px(1*8),1.0F);
        goods_price.setText("¥"+ data.goods_price);
        // The bar total is stock plus sold and the current value is sold; e.g. 20 left and 80 sold
        // show 80 of 100.
        saleProgressView.setTotalAndCurrentCount((data.goods_inventory+data.goods_salenum),data.goods_salenum,false);
        if (data.goods_inventory <= 0) {
            empty_view.setVisibility(VISIBLE);
            // mutate gives this overlay its own drawable state, so the alpha of 175 out of 255
            // does not carry over to other views that share the background.
            empty_view.getBackground().mutate().setAlpha(175);
        }else{
            empty_view.setVisibility(INVISIBLE);
        }
        // The text is written in both cases, so it holds a formatted value even while hidden.
        if (data.remaining_second>0){
            tv_time.setText(secondToTime(data.remaining_second));
            tv_time.setVisibility(VISIBLE);
        }else{
            tv_time.setText(secondToTime(data.remaining_second));
            tv_time.setVisibility(INVISIBLE);
        }
        top_view.setVisibility(INVISIBLE);
        // Zero or less stock disables the button, hides the progress bar and shows the sold-out
        // label; otherwise the button is enabled with the buy-now label and the bar is shown.
        if (data.goods_inventory<=0){
            btn_buy.setEnabled(false);
            saleProgressView.setVisibility(INVISIBLE);
            btn_buy.setText("已抢光");
        }else {
            btn_buy.setEnabled(true);
            btn_buy.setText("马上抢");
            saleProgressView.setVisibility(VISIBLE);
        }

    }

    private void intCountDownTimer() {
        mCountDownTimerRunnable = new Runnable() {
            @Override
            public void run() {
                if (data != null && data.remaining_second> 0) {
                    // Lowers the count on the entry object itself, so any other holder of the same
                    // EXPGoodsList sees the decrement. It stops at 0, but the countdown is not
                    // hidden when it gets there.
                    data.remaining_second--;
                    tv_time.setText(secondToTime(data.remaining_second) );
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
        // Removing first keeps a reattach from leaving two pending posts, which would make the
        // count drop twice per second.
        mCountDownTimerHandler.removeCallbacks(mCountDownTimerRunnable);
        mCountDownTimerHandler.postDelayed(mCountDownTimerRunnable, invl);
        super.onAttachedToWindow();
    }
    /**
     * Same formatting as GoodsTimerView.secondToTime; e.g. 3600 gives "01:00:00" and 90000 gives
     * "1:01:00:00".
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
        } else{
            return (hours < 10 ? "0" + hours : hours) + ":" + (minutes < 10 ? "0" + minutes : minutes) + ":" + (second < 10 ? "0" + second : second) + "";
        }

    }
}
