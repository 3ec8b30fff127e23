/*
 * Shows a live stream to a viewer on top of TCAudienceActivity and adds a panel for the goods
 * currently being explained, plus a floating-window mode. onCreate registers the activity with the
 * application and builds the panel. It fetches the panel data once, then every refresh_invl
 * milliseconds through a self-reposting Runnable that onDestroy removes. Each fetch either shows
 * the first returned item or hides the panel. Pressing back hands the stream to LiveUtils as a
 * floating window, first sending the user to overlay settings when the system requires that
 * permission and it is missing.
 */
package com.ys.live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.qcloud.xiaozhibo.audience.TCAudienceActivity;
import com.tencent.qcloud.xiaozhibo.entity.EXPGoodsList;
import com.ys.live.tools.LiveBusiness;
import com.ys.live.tools.LiveUtils;
import com.ys.live.tools.MEIZU;
import com.ys.live.tools.MIUI;
import com.ys.live.tools.PermissionUtils;
import com.ys.live.view.LiveExplainGoodsView;

import core.AppContext;
import core.po.CoreDomain;
import core.util.PostResultListener;

import java.util.List;

public class MyTCAudienceActivity extends TCAudienceActivity {
    private AppContext appContext;
    private String room_id;
    /**
     * Created with the activity instance, so its callbacks run on the thread that built the
     * activity.
     */
    Handler  mTimerHandler = new Handler();
    private Runnable  mTimerRunnable;
    /**
     * Poll period in milliseconds: 20000 means one explain-goods request every 20 seconds after
     * the first, immediate one.
     */
    private int refresh_invl = 20000;
    private LiveExplainGoodsView explain_goods_view;
    ViewGroup explain_goods_lay;

    /**
     * A null or empty title becomes "" before it is put in the extras; every other value goes in
     * unchanged, and only room_id is read back in this class.
     */
    public static void toActivity(Context ctx, String room_id, String playUrl, String title, String pusherId, String groupId, String pusherName, String photo_img, String roomBg, float playableDuration) {
        Intent intent = new Intent(ctx, MyTCAudienceActivity.class);
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        intent.putExtra("room_title", title);
        intent.putExtra("pusher_id", pusherId);
        intent.putExtra("group_id", groupId);
        intent.putExtra("pusher_name", pusherName);
        intent.putExtra("pusher_avatar", photo_img);
        intent.putExtra("room_bg", roomBg);
        intent.putExtra("room_id",room_id);
        intent.putExtra("playUrl", playUrl);
        intent.putExtra("playableDuration", playableDuration);
        ctx.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is registered with the application before super.onCreate and removed again
        // in onDestroy.
        appContext = (AppContext) getApplication();
        appContext.addActivity(this);
        super.onCreate(savedInstanceState);

        room_id = getIntent().getStringExtra("room_id");
        // Looked up after super.onCreate has run, and kept hidden until a fetch returns at least
        // one item.
        explain_goods_lay=findViewById(io.dcloud.H54305372.R.id.explain_goods_lay);
        explain_goods_lay.setVisibility(View.GONE);
        explain_goods_view = new LiveExplainGoodsView(this);
        // The panel is 80% of the system display width with wrapped height, e.g. 1080 px gives
        // (int)(0.8 × 1080) = 864 px.
        explain_goods_lay.addView(explain_goods_view, new LinearLayout.LayoutParams((int) (0.8 * Resources.getSystem().getDisplayMetrics().widthPixels), LinearLayout.LayoutParams.WRAP_CONTENT));
        // The timer's first tick comes refresh_invl after this call, so the direct fetch below
        // covers the start.
        intRefreshTimer();
        getExplainGoods();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending callback ends the self-reposting loop; without it, requests would
        // keep firing after the activity is gone.
        if(mTimerRunnable != null) {
            mTimerHandler.removeCallbacks(mTimerRunnable);
        }
        appContext.remove(this);
    }

    private void intRefreshTimer() {
        mTimerRunnable =new Runnable() {
            @Override
            public void run() {
                getExplainGoods();
                // Rescheduling right after the request is issued keeps ticks 20 s apart, whenever
                // responses arrive.
                mTimerHandler.postDelayed(mTimerRunnable, refresh_invl);
            }
        };
        mTimerHandler.postDelayed(mTimerRunnable, refresh_invl);
    }

    private void getExplainGoods(){
        LiveBusiness.getLiveRoomExplainGoods(room_id, new PostResultListener<List<EXPGoodsList>>() {
            @Override
            public void success(CoreDomain result, List<EXPGoodsList> list) {
                // An empty list hides the panel; a non-empty one shows only its first element.
                if(list.size() > 0){
                    explain_goods_lay.setVisibility(View.VISIBLE);
                    explain_goods_view.setData(list.get(0));
                }else{
                    explain_goods_lay.setVisibility(View.GONE);
                }

            }

            @Override
            public void error(CoreDomain result, String msg) {
                 // Hides the panel only for a non-null result whose code is above -5; any other
                 // failure leaves the panel as it was.
                 if(result != null && result.getCode() > -5){
                     explain_goods_lay.setVisibility(View.GONE);
                 }

            }
        });


    }

    @Override
    public void showLiveWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the overlay permission must be granted explicitly; without it the user
            // gets a toast and the overlay settings screen, and no floating window is started.
            if (!Settings.canDrawOverlays(this)) {
                //没有悬浮窗权限，去开启悬浮窗权限
                Toast.makeText(getApplicationContext(), "请开启悬浮窗权限", Toast.LENGTH_LONG).show();
                if (MEIZU.isMeizuFlymeOS()) {
                    // On Flyme the settings intent is sent without the package URI.
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION), 0);
                } else {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 0);
                }
            } else {
                //有悬浮窗权限
                initLive();
            }
        } else {
            //SDK在23以下，只有MIUI需要检查权限
            if (MIUI.rom()) {
                // Below API 23 only MIUI ROMs are checked; when the check fails, MIUI.req asks for
                // the permission and initLive is not called.
                if(PermissionUtils.hasPermission(this)){
                    initLive();
                }else{
                    //没有
                    MIUI.req(this);
                }
            } else {
                initLive();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results, including request code 0 from the overlay settings screen, are only passed to
        // super.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void hideLiveWindow() {
        LiveUtils.remove(this);
    }

    private void initLive(){
        // Passes the stream details held in inherited fields (mRoomId, not this class's room_id)
        // to LiveUtils.
        LiveUtils.initLive(this, mRoomId, playUrl, mTitle, mPusherId, mGroupId, mPusherNickname, mAvatar, room_bg);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the floating window is attempted.
        super.onBackPressed();
        showLiveWindow();
    }
}
