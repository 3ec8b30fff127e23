/*
 * Shows a horizontal avatar list of the users in one live room and refreshes it on a repeating
 * timer. setPushId stores the room and pusher ids, starts the timer and fetches at once. Each
 * fetch replaces the adapter contents with the room's users and passes the room info to an
 * optional GetRoomInfoCallback. It also requests the live config, whose refresh interval sets
 * later timer delays. Tapping any avatar opens the room-user dialog for the stored room, and
 * onDestroy stops the timer.
 */
package com.tencent.qcloud.xiaozhibo.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qcloud.xiaozhibo.LiveAppContext;
import com.tencent.qcloud.xiaozhibo.R;
import com.tencent.qcloud.xiaozhibo.business.LiveBaseBusiness;
import com.tencent.qcloud.xiaozhibo.common.widget.TCUserAvatarListAdapter;
import com.tencent.qcloud.xiaozhibo.entity.EXPLiveConfig;
import com.tencent.qcloud.xiaozhibo.entity.EXPLiveRoomInfo;
import com.tencent.qcloud.xiaozhibo.entity.EXPLiveRoomUser;

import core.po.CoreDomain;
import core.util.PostResultListener;

public class LiveUserView extends LinearLayout{

    private String pushId;
    /**
     * Used by every fetch and by the avatar dialog; it stays null until setPushId is called.
     */
    private String roomId;

    public void setGetRoomInfoCallback(GetRoomInfoCallback getRoomInfoCallback) {
        this.getRoomInfoCallback = getRoomInfoCallback;
    }

    private GetRoomInfoCallback getRoomInfoCallback;

    RecyclerView mUserAvatarList;
    TCUserAvatarListAdapter mAvatarListAdapter;
    public LiveUserView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.liveser_view, this);
        if(!isInEditMode()) {
            mUserAvatarList = (RecyclerView) findViewById(R.id.anchor_rv_avatar);
            mUserAvatarList.setVisibility(VISIBLE);
            // The tapped user is ignored; every avatar opens the same dialog for the whole room.
            mAvatarListAdapter = new TCUserAvatarListAdapter(context, new TCUserAvatarListAdapter.OnClickListener() {
                @Override
                public void onClick(EXPLiveRoomUser user) {
                    LiveAppContext.getLiveAppInstance().getLiveUiBusiness().showLiveRoomUsersDialog(context,roomId);

                }
            });
            mUserAvatarList.setAdapter(mAvatarListAdapter);
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mUserAvatarList.setLayoutManager(mLinearLayoutManager);
            mUserAvatarList.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            
        }
        
    }

    /**
     * Calling it again removes the earlier timer task, starts a new chain and fetches at once. The
     * adapter also receives the pusher id.
     */
    public void setPushId(String roomId,String pushId){
        this.pushId = pushId;
        this.roomId=roomId;
        if(mAvatarListAdapter!=null){
            mAvatarListAdapter.mPusherId=pushId;

        }

        intRefreshTimer();
        getRoomInfo();

    }

    /**
     * Sends two independent requests. Errors are ignored, so the list keeps its previous contents
     * until a later success.
     */
    protected void getRoomInfo(){

        LiveBaseBusiness.getRoomInfo(roomId, "", new PostResultListener<EXPLiveRoomInfo>(){
            @Override
            public void success(CoreDomain core, EXPLiveRoomInfo ret) {
                // The adapter is cleared before adding, so each successful fetch shows exactly the
                // latest users, with no duplicates from earlier fetches.
                LiveUserView.this.mAvatarListAdapter.clear();

                LiveUserView.this.mAvatarListAdapter.addAll(ret.users);
                if(getRoomInfoCallback!=null){
                    getRoomInfoCallback.success(ret);
                }

            }
            @Override
            public void error(CoreDomain core, String error) {
            }
        });


        LiveBaseBusiness.getLiveConfig(new PostResultListener<EXPLiveConfig>(){
            @Override
            public void success(CoreDomain core, EXPLiveConfig ret) {
                // Only positive intervals replace the current one, so 0 or a negative value keeps
                // the previous interval (30000 ms by default). The server gives seconds.
                if(ret.refresh_invl > 0 ) {
                    LiveUserView.this.refresh_invl = ret.refresh_invl * 1000;
                }
            }
            @Override
            public void error(CoreDomain core, String error) {
            }
        });

    }





    private Runnable mTimerRunnable;
    Handler mTimerHandler = new Handler();
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    /**
     * Delay in ms between refreshes; it changes only through a positive value from the live
     * config.
     */
    private int refresh_invl = 30000;

    /**
     * Each run fetches first and then reposts using the current refresh_invl, so a new interval
     * applies from the next delay. For example, a config value of 10 gives 10000 ms.
     */
    private void intRefreshTimer() {
        mTimerHandler.removeCallbacks(mTimerRunnable);

        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                LiveUserView.this.getRoomInfo();
                mTimerHandler.postDelayed(mTimerRunnable, refresh_invl);
            }
        };
        mTimerHandler.postDelayed(mTimerRunnable,refresh_invl);
    }

    /**
     * Only removes the pending refresh task; responses already requested can still update the
     * adapter and callback.
     */
    public void onDestroy(){
        mTimerHandler.removeCallbacks(mTimerRunnable);
    }

    public  interface GetRoomInfoCallback{
        public void success(EXPLiveRoomInfo ret);
    }

}
