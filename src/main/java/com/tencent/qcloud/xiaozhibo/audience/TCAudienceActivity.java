/*
 * Abstract Android screen where a viewer watches a live room, chats, sends likes, danmaku and
 * gifts, and can ask to co-stream with the anchor ("link mic"). onCreate reads the room and anchor
 * details from the launching intent and builds the widgets, then enters the room through the
 * shared MLVBLiveRoom with this activity as its listener. Room events come back through the
 * listener callbacks, and custom messages are dispatched by a numeric command. Every chat entry
 * reaches the list through notifyMsg on the main-thread handler. Link mic runs as startLinkMic,
 * then joinPusher after the anchor accepts, then stopLinkMic, all guarded by mIsBeingLinkMic;
 * subclasses supply showLiveWindow and hideLiveWindow.
 */
package com.tencent.qcloud.xiaozhibo.audience;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoomImpl;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.MLVBCommonDef;
import com.tencent.qcloud.xiaozhibo.LiveAppContext;
import com.tencent.qcloud.xiaozhibo.R;
import com.tencent.qcloud.xiaozhibo.SvgaUtils;
import com.tencent.qcloud.xiaozhibo.business.LiveBaseBusiness;
import com.tencent.qcloud.xiaozhibo.common.msg.TCChatEntity;
import com.tencent.qcloud.xiaozhibo.common.msg.TCChatMsgListAdapter;
import com.tencent.qcloud.xiaozhibo.common.msg.TCSimpleUserInfo;
import com.tencent.qcloud.xiaozhibo.common.report.TCELKReportMgr;
import com.tencent.qcloud.xiaozhibo.common.ui.ErrorDialogFragment;
import com.tencent.qcloud.xiaozhibo.common.utils.TCUtils;
import com.tencent.qcloud.xiaozhibo.common.widget.TCSwipeAnimationController;
import com.tencent.qcloud.xiaozhibo.common.widget.beauty.TCBeautyControl;
import com.tencent.qcloud.xiaozhibo.common.widget.beauty.TCBeautyDialogFragment;
import com.tencent.qcloud.xiaozhibo.common.widget.danmaku.TCDanmuMgr;
import com.tencent.qcloud.xiaozhibo.common.widget.like.TCHeartLayout;
import com.tencent.qcloud.xiaozhibo.common.widget.video.TCVideoView;
import com.tencent.qcloud.xiaozhibo.common.widget.video.TCVideoViewMgr;
import com.tencent.qcloud.xiaozhibo.entity.EXPLiveRoomInfo;
import com.tencent.qcloud.xiaozhibo.login.TCUserMgr;
import com.tencent.qcloud.xiaozhibo.view.LiveAnchorBottomView;
import com.tencent.qcloud.xiaozhibo.view.LiveAnchorView;
import com.tencent.qcloud.xiaozhibo.view.LivePlayBackView;
import com.tencent.qcloud.xiaozhibo.view.LiveUserView;
import com.tencent.qcloud.xiaozhibo.view.RainStartButtonView;
import com.tencent.rtmp.TXLog;

import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.PostResultListener;
import core.windget.AutoLoadImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.IDanmakuView;

import org.dync.giftlibrary.GiftControl;
import org.dync.giftlibrary.widget.CustormAnim;
import org.dync.giftlibrary.widget.GiftModel;

/**
 * 直播观众页面。
 */
public abstract class TCAudienceActivity extends Activity implements IMLVBLiveRoomListener, View.OnClickListener {
    private static final String TAG = TCAudienceActivity.class.getSimpleName();
    private static final long LINK_MIC_INTERVAL = 3 * 1000;

    /**
     * Shared room instance taken in onCreate; the enterRoom error callback sets it to null, after
     * which stopPlay returns without exiting.
     */
    private MLVBLiveRoom mLiveRoom;
    private View mBtnLinkMic;
    private Button mBtnSwitchCamera;

    /**
     * True only from a successful joinAnchor until stopLinkMic; it gates camera switching and
     * makes repeated start or stop link-mic calls return early.
     */
    private boolean mIsBeingLinkMic;
    private boolean mShowLog;
    /**
     * Wall-clock milliseconds taken in onCreate; onDestroy turns the elapsed time into whole
     * seconds, e.g. 125 900 ms later reports 125.
     */
    private long mStartPlayPts;
    private RelativeLayout mControlLayer;

    private TCBeautyControl mBeautyControl;
    private long mLastLinkMicTime;

    /**
     * Created lazily by showNoticeToast and cancelled and nulled by hideNoticeToast, so the next
     * notice builds a fresh toast.
     */
    private Toast mNoticeToast;
    /**
     * Repeats the notice toast until hideNoticeToast cancels it; nulled on cancel because a
     * cancelled Timer cannot take new tasks.
     */
    private Timer mNoticeTimer;


    private ImageView mBgImageView;
    /**
     * Bound to the main looper so notifyMsg and the kick-out path touch the list and fragments on
     * the UI thread whatever thread the room callback came from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ListView mListViewMsg;
    private TCChatMsgListAdapter mChatMsgListAdapter;
    /**
     * Backing list shared with mChatMsgListAdapter; notifyMsg trims it from the front and must be
     * the only writer so the adapter stays in step.
     */
    private ArrayList<TCChatEntity> mArrayListChatEntity = new ArrayList<TCChatEntity>();
    private TCSwipeAnimationController mTCSwipeAnimationController;

    private IDanmakuView mDanmuView;
    public TCDanmuMgr mDanmuMgr;

    private TCHeartLayout mHeartLayout;
    private long mHeartCount = 0;

    private TCVideoViewMgr mVideoViewMgr;

    /**
     * Set as soon as enterRoom is issued and cleared by stopPlay; it keeps startPlay from entering
     * twice and stopPlay from exiting a room that was never entered.
     */
    private boolean mPlaying = false;

    protected String mRoomId;
    protected String mGroupId = "";
    protected String mUserId = "";
    protected String mNickname = "";
    protected String mAvatar = "";
    protected String mPusherId;
    protected String mCoverUrl = "";
    protected String mTitle = "";
    /**
     * Anchors whose remote video has been started, kept unique by case-insensitive userID; emptied
     * when this viewer's own link mic stops.
     */
    private List<AnchorInfo> mPusherList = new ArrayList<AnchorInfo>();
    protected String mPusherNickname;
    private String mPusherAvatar;

    /**
     * One dialog instance reused for every fatal error; showErrorAndQuit adds it only while it is
     * not already added, so a burst of errors shows a single dialog.
     */
    private ErrorDialogFragment mErrDlgFragment = new ErrorDialogFragment();
    /**
     * Built on the first like tap; it limits how often a like reaches the room and server, while
     * the heart animation plays on every tap.
     */
    private TCFrequeControl mLikeFrequeControl;
    LiveUserView liveUserView;
    protected LivePlayBackView livePlayBackView;
    LiveAnchorBottomView liveAnchorBottomView;
    LiveAnchorView liveAnchorView;
    SVGAImageView svgaImageView;
    RainStartButtonView rainStartButtonView;
    private GiftControl giftControl;
    /**
     * Latest room info from the LiveUserView callback; playGift reads its effect flags, so gifts
     * are not displayed while it is still null.
     */
    public EXPLiveRoomInfo liveRoomInfo;
    protected String room_bg;
    protected String room_title;
    /**
     * Makes sure the room notice from the first room-info callback is posted to the chat only
     * once.
     */
    Boolean noticed = false;
    protected String playUrl;
    /**
     * Last progress read from the playback view, returned unchanged by getPlayProgress when the
     * view is null.
     */
    float progress = 0;
    /**
     * Taken from the intent with a default of 0; initView passes it to the playback view only when
     * it is positive.
     */
    float playableDuration;
    private SvgaUtils svgaUtils;
    /**
     * Called when leaving through the back button and after opening the activity web page from
     * act_icon.
     */
    public abstract void showLiveWindow();
    /**
     * Called by every restartLivePlay, so it runs on each onResume.
     */
    public abstract void hideLiveWindow();
    public AutoLoadImageView act_icon;

    /**
     * Intent extras are read before initView because the views take the group id, anchor name,
     * avatar and background; startPlay comes after initView because enterRoom needs
     * livePlayBackView. The window feature is requested before setContentView, as Android
     * requires.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStartPlayPts = System.currentTimeMillis();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_audience);

        Intent intent = getIntent();
        // Any of these extras may be null; room_bg is checked with isNullOrEmpty before loading,
        // and playableDuration falls back to 0.
        mPusherId = intent.getStringExtra("pusher_id");
        mGroupId = intent.getStringExtra("group_id");
        mRoomId = intent.getStringExtra("room_id");
        mPusherNickname = intent.getStringExtra("pusher_name");
        mPusherAvatar = intent.getStringExtra("pusher_avatar");
        room_bg = intent.getStringExtra("room_bg");
        mTitle = intent.getStringExtra("room_title");
        playUrl = intent.getStringExtra("playUrl");
        playableDuration = intent.getFloatExtra("playableDuration",0);


        // Profile of the logged-in user, used for the link-mic view id, the room profile and
        // locally echoed messages.
        mUserId = TCUserMgr.getUserId();
        mNickname = TCUserMgr.getNickname();
        mAvatar = TCUserMgr.getAvatar();
        mCoverUrl = getIntent().getStringExtra("cover_pic");

        mVideoViewMgr = new TCVideoViewMgr(this, null);

        // fall back to the user id when no nickname is set
        if (TextUtils.isEmpty(mNickname)) {
            mNickname = mUserId;
        }
        // Shared instance; sendGiftMessage and onTextSend fetch it again through sharedInstance
        // rather than through mLiveRoom.
        mLiveRoom = MLVBLiveRoom.sharedInstance(this);

        initView();
        startPlay();
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }



    /**
     * Looks up and wires every widget: room background, swipe handling, chat list, danmaku,
     * link-mic buttons, anchor and user panels, gift and SVGA players and the activity icon.
     */
    private void initView() {
        final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.audience_play_root);
        // The background bitmap loads asynchronously and is applied only on API 16 and above;
        // older devices keep the layout's own background.
        if(!CommonUtil.isNullOrEmpty(room_bg)) {
            Glide.with(this)
                    .load(room_bg)
                    .asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            BitmapDrawable drawable = new BitmapDrawable(resource);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                relativeLayout.setBackground(drawable);
                            }
                        }
                    });
        }

        // Root touches go to the swipe controller; the field is assigned a few lines below, before
        // any touch can arrive once the view is shown.
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return mTCSwipeAnimationController.processEvent(motionEvent);
            }
        });

        mControlLayer = (RelativeLayout) findViewById(R.id.anchor_rl_controllLayer);

        // A swipe that shows the control layer switches playback to portrait, and one that hides
        // it switches to landscape.
        mTCSwipeAnimationController = new TCSwipeAnimationController(this, new TCSwipeAnimationController.SwipeAnimationListener() {
            @Override
            public void show() {
                if(livePlayBackView!=null) {
                    livePlayBackView.toPORTRAIT();
                }
            }

            @Override
            public void hide() {
                if(livePlayBackView!=null) {
                    livePlayBackView.toLANDSCAPE();
                }
            }
        });

        mTCSwipeAnimationController.setAnimationView(mControlLayer);
        livePlayBackView = (LivePlayBackView) findViewById(R.id.anchor_video_view);
        if(playableDuration>0) {
            livePlayBackView.setProgress(playableDuration);
        }
        /********************************1 评论弹幕ＵＩ *************************************************/
        mListViewMsg = (ListView) findViewById(R.id.im_msg_listview);
        mListViewMsg.setVisibility(View.VISIBLE);
        mHeartLayout = (TCHeartLayout) findViewById(R.id.heart_layout);
        mChatMsgListAdapter = new TCChatMsgListAdapter(this, mListViewMsg, mArrayListChatEntity,mGroupId);
        mListViewMsg.setAdapter(mChatMsgListAdapter);
        mDanmuView = (IDanmakuView) findViewById(R.id.anchor_danmaku_view);
        mDanmuView.setVisibility(View.VISIBLE);

        mDanmuMgr = new TCDanmuMgr(TCAudienceActivity.this);
        mDanmuMgr.setDanmakuView(mDanmuView);


        mBgImageView = (ImageView) findViewById(R.id.audience_background);
        mBgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mBgImageView.setVisibility(View.GONE);

        liveAnchorBottomView = (LiveAnchorBottomView) findViewById(R.id.liveAnchorBottomView);
        /**
         * 视频互动部分UI初始化
         */
        mBtnLinkMic =  liveAnchorBottomView.findViewById(R.id.audience_btn_linkmic);
        // The switch-camera button is shown only after a successful joinAnchor and does nothing
        // unless link mic is active.
        mBtnSwitchCamera = (Button) findViewById(R.id.audience_btn_switch_cam);
        mBtnSwitchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsBeingLinkMic) {
                    mLiveRoom.switchCamera();
                }
            }
        });
        // Holds the beauty settings that joinPusher applies to the local preview.
        mBeautyControl= new TCBeautyControl(mLiveRoom);

        TCUtils.blurBgPic(this, mBgImageView, mCoverUrl, R.drawable.bg);

        liveAnchorView = (LiveAnchorView) findViewById(R.id.liveAnchorView);
        liveAnchorView.setPushInfo(mGroupId,mPusherNickname,mPusherAvatar);
        liveUserView = (LiveUserView) findViewById(R.id.liveUserView);
        liveUserView.setPushId(mGroupId,mUserId);
        // Each room-info result updates the audience and like counts and shows or hides act_icon.
        // The icon's tag holds the info for its click handler, or null when hidden. The first
        // result also posts the room notice, and each result is stored and forwarded to the rain
        // button.
        liveUserView.setGetRoomInfoCallback(new LiveUserView.GetRoomInfoCallback() {
            @Override
            public void success(EXPLiveRoomInfo liveRoomInfo) {
                liveAnchorView.setCurrentAudienceCount(liveRoomInfo.watch_number_str);
                liveAnchorBottomView.updateLikeCount(liveRoomInfo.like_count_str);
                if(liveRoomInfo.act_visable==true) {
                    act_icon.load(liveRoomInfo.act_icon);
                    act_icon.setVisibility(View.VISIBLE);
                    act_icon.setTag(liveRoomInfo);
                } else {
                    act_icon.setVisibility(View.GONE);
                    act_icon.setTag(null);
                }
                if(noticed==false) {
                    noticed = true;
                    // Empty user info, so the notice entry carries an empty user id.
                    TCSimpleUserInfo dUserInfo = new TCSimpleUserInfo("","","");
                    handleNotifyMsg(dUserInfo,liveRoomInfo.notice);
                }
                TCAudienceActivity.this.liveRoomInfo = liveRoomInfo;
                if(rainStartButtonView!=null) {
                    rainStartButtonView.setData(liveRoomInfo);
                }
            }
        });
        liveAnchorBottomView.setRoomId(mGroupId);
        // Assigned after the room-info callback is registered, which is why that callback
        // null-checks it.
        rainStartButtonView = (RainStartButtonView) findViewById(R.id.rainStartButtonView);
        svgaImageView = (SVGAImageView) findViewById(R.id.svgaImageView);
        svgaUtils = new SvgaUtils(this, svgaImageView);
        svgaUtils.initAnimator();
        LinearLayout ll_gift_parent = (LinearLayout) findViewById(R.id.ll_gift_parent);
        giftControl = new GiftControl(this);
        giftControl.setGiftLayout(ll_gift_parent, 3).setHideMode(false).setCustormAnim(new CustormAnim());
        giftControl.setDisplayMode(1);

        // Hidden until a room-info result marks the activity visible.
        act_icon = (AutoLoadImageView) findViewById(R.id.act_icon);
        act_icon.setVisibility(View.GONE);
        act_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null tag means no activity is shown, so the click is ignored; otherwise the
                // web page opens with the activity title and url.
                EXPLiveRoomInfo liveRoomInfo = (EXPLiveRoomInfo)view.getTag();
                if(liveRoomInfo!=null) {
                    LiveAppContext.getLiveAppInstance().getLiveUiBusiness().showWebUrl(TCAudienceActivity.this,
                            liveRoomInfo.act_title, liveRoomInfo.act_url);
                    showLiveWindow();
                }
            }
        });
    }

    /**
     * Resumes the danmaku and restarts playback, mirroring what onPause pauses.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mDanmuMgr!= null) {
            mDanmuMgr.resume();
        }

        restartLivePlay();
    }

    /**
     * Restarts the playback view when present and always hides the floating live window.
     */
    public void restartLivePlay() {
        if (livePlayBackView != null) {
            livePlayBackView.restartLivePlay();
        }
        hideLiveWindow();
    }

    /**
     * 暂停播放
     */
    public void pauseLivePlay() {
        if (livePlayBackView != null) {
            livePlayBackView.pauseLivePlay();
        }
    }
    /**
     * Pauses the danmaku and the playback view; the room itself stays entered until onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mDanmuMgr!= null) {
            mDanmuMgr.pause();
        }
        pauseLivePlay();
    }

    /**
     * stopPlay runs before the video views are recycled. stopLinkMic runs after mVideoViewMgr is
     * set to null, and stopLinkMic null-checks it before recycling. The watch duration is reported
     * before the widgets release their resources.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDanmuMgr != null) {
            mDanmuMgr.destroy();
            mDanmuMgr = null;
        }
        stopPlay();
        mVideoViewMgr.recycleVideoView();
        mVideoViewMgr = null;

        stopLinkMic();
        hideNoticeToast();
        // Whole seconds since onCreate; the integer division drops the remainder.
        long duration = (System.currentTimeMillis() - mStartPlayPts) / 1000;
        TCELKReportMgr.getInstance().reportELK("live_play_duration", TCUserMgr.getUserId(), duration, "直播播放时长", null);
        if(liveUserView!=null) {
            liveUserView.onDestroy();
        }
        if(livePlayBackView!=null) {
            livePlayBackView.onDestroy();
        }
        if(giftControl!=null) {
            giftControl.cleanAll();
        }
        if(mChatMsgListAdapter!=null) {
            mChatMsgListAdapter.onDestroy();
        }
        if(rainStartButtonView!=null) {
            rainStartButtonView.onDestroy();
        }
    }

    /**
     * The profile and listener are set before enterRoom so the room's callbacks reach this
     * activity.
     */
    private void startPlay() {
        if (mPlaying) {
            return;
        }

        mLiveRoom.setSelfProfile(mNickname, mAvatar);
        mLiveRoom.setListener(this);
        mLiveRoom.enterRoom(mPusherId, playUrl, mGroupId,livePlayBackView, new EnterRoomCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                // A failed entry shows the error dialog, then clears both the implementation's
                // singleton and the local reference.
                showErrorAndQuit("加入房间失败，Error:" + errorCode + "(" + errorInfo + ")");

                if( mLiveRoom != null)
                {
                    if (MLVBLiveRoomImpl.mInstance != null)
                        MLVBLiveRoomImpl.mInstance = null;
                    mLiveRoom = null;

                }
            }

            @Override
            public void onSuccess() {
                // Entry succeeded: the blurred cover is hidden, custom command "2" goes out with
                // an empty payload, and the entry is reported.
                mBgImageView.setVisibility(View.GONE);
                mLiveRoom.sendRoomCustomMsg(String.valueOf(2), "", null);

                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getUserId(), 10000, "进入LiveRoom成功", null);
            }
        });
        // Set synchronously, before the enter result arrives.
        mPlaying = true;
    }

    /**
     * Does nothing unless startPlay ran and the room reference survived. It sends custom command
     * "3", exits the room with the result only logged, and detaches the listener so later room
     * events no longer reach this activity.
     */
    private void stopPlay() {
        if (mPlaying) {
            if (mLiveRoom == null)
                return;

            mLiveRoom.sendRoomCustomMsg(String.valueOf(3), "", null);

            mLiveRoom.exitRoom(new ExitRoomCallback() {
                @Override
                public void onError(int errorCode, String errorInfo) {
                    TXLog.w(TAG, "exit room error : " + errorInfo);
                }

                @Override
                public void onSuccess() {
                    TXLog.d(TAG, "exit room success ");
                }
            });
            mPlaying = false;
            mLiveRoom.setListener(null);
        }
    }

    /**
     * Requests co-streaming. It returns early when already linked or when camera and microphone
     * permission is missing. Otherwise it disables the button and repeats a waiting notice while
     * the anchor decides.
     */
    private void startLinkMic() {

        if (mIsBeingLinkMic) {
            // linkmic already communicating
            return;
        }

        // 当前录制权限是否开启
        if (!TCUtils.checkRecordPermission(this)) {
            showNoticeToast("请先打开摄像头与麦克风权限");
            return;
        }

        mBtnLinkMic.setEnabled(false);
        mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_off);

        showNoticeToast("等待主播接受......");
        // Accept leads to joinPusher. Reject, timeout and error each stop the notice and re-enable
        // the button with its "on" icon.
        mLiveRoom.requestJoinAnchor("", new RequestJoinAnchorCallback() {
            @Override
            public void onAccept() {
                // 房主接受连麦
                hideNoticeToast();
                Toast.makeText(TCAudienceActivity.this, "主播接受了您的连麦请求，开始连麦", Toast.LENGTH_SHORT).show();
                // start link mic
                joinPusher();
            }

            @Override
            public void onReject(String reason) {
                // 房主拒绝连麦
                mBtnLinkMic.setEnabled(true);
                hideNoticeToast();
                Toast.makeText(TCAudienceActivity.this, reason, Toast.LENGTH_SHORT).show();
                mIsBeingLinkMic = false;
                mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_on);
            }

            @Override
            public void onTimeOut() {
                mBtnLinkMic.setEnabled(true);
                mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_on);
                hideNoticeToast();
                Toast.makeText(TCAudienceActivity.this, "连麦请求超时，主播没有做出回应", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                Toast.makeText(TCAudienceActivity.this, "连麦请求发生错误，" + errorInfo, Toast.LENGTH_SHORT).show();
                hideNoticeToast();
                mBtnLinkMic.setEnabled(true);
                mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_on);
            }
        });
    }

    // 加入连麦
    private void joinPusher() {
        final TCVideoView selfView = mVideoViewMgr.getFirstRoomView();
        selfView.setUsed(true);
        selfView.userID = mUserId;

        mLiveRoom.startLocalPreview(true, selfView.videoView);
        mLiveRoom.setCameraMuteImage(BitmapFactory.decodeResource(getResources(), R.drawable.pause_publish));

        TCBeautyDialogFragment.BeautyParams params = mBeautyControl.getParams();
        mLiveRoom.setBeautyStyle(params.mBeautyStyle, params.mBeautyProgress, params.mWhiteProgress, params.mRuddyProgress);

        // On success the link-mic flag is set and the switch-camera button appears; on failure the
        // button is restored and the error text is shown.
        mLiveRoom.joinAnchor(new JoinAnchorCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                stopLinkMic();
                mBtnLinkMic.setEnabled(true);
                mIsBeingLinkMic = false;
                mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_on);
                Toast.makeText(TCAudienceActivity.this, "连麦失败：" + errorInfo, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                mBtnLinkMic.setEnabled(true);
                mIsBeingLinkMic = true;
                if (mBtnSwitchCamera != null) {
                    mBtnSwitchCamera.setVisibility(View.VISIBLE);
                }
            }
        });



    }

    // 结束连麦
    private void stopLinkMic() {
        if (!mIsBeingLinkMic) {
            // linkmic already stoped
            return;
        }

        mIsBeingLinkMic = false;
        if (mBtnLinkMic != null) {
            mBtnLinkMic.setEnabled(true);
            mBtnLinkMic.setBackgroundResource(R.drawable.linkmic_on);
        }

        if (mBtnSwitchCamera != null) {
            mBtnSwitchCamera.setVisibility(View.INVISIBLE);
        }

        // stop local preview
        mLiveRoom.stopLocalPreview();
        // notify server quit linkmic
        mLiveRoom.quitJoinAnchor(new QuitAnchorCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {

            }

            @Override
            public void onSuccess() {

            }
        });

        // Recycles this viewer's own video view and forgets all tracked anchors.
        if (mVideoViewMgr != null) {
            mVideoViewMgr.recycleVideoView(mUserId);
            mPusherList.clear();
        }
    }

    /**
     * Called when an anchor's stream joins the room. Null info or a null userID is ignored, as is
     * the case where no free video view is available. Otherwise the anchor is recorded once and
     * its remote stream is played.
     */
    @Override
    public void onAnchorEnter(final AnchorInfo pusherInfo) {
        if (null == pusherInfo || null == pusherInfo.userID) {
            return;
        }

        final TCVideoView videoView = mVideoViewMgr.applyVideoView(pusherInfo.userID);
        if (null == videoView)
            return;

        // to avoid add the same pusher twice
        if (mPusherList != null) {
            boolean isExisted = false;
            Iterator<AnchorInfo> iter = mPusherList.iterator();
            while (iter.hasNext()) {
                AnchorInfo anchorInfo = iter.next();
                if (pusherInfo.userID.equalsIgnoreCase(anchorInfo.userID)) {
                    isExisted = true;
                    break;
                }
            }

            if(!isExisted) {
                mPusherList.add(pusherInfo);
            }
        }

        // The loading indicator stays until the first frame callback, onBegin; a playback error
        // stops it and handles the anchor as having left.
        videoView.startLoading();
        mLiveRoom.startRemoteView(pusherInfo,videoView.videoView, new PlayCallback() {
            @Override
            public void onBegin() {

                // stop loading
                videoView.stopLoading(false);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                // 播放出错，停止loading
                videoView.stopLoading(false);
                onDoAnchorExit(pusherInfo);
            }

            @Override
            public void onEvent(int event, Bundle eventBundle) {
                report(event);
            }
        });
    }

    @Override
    public void onAnchorExit(AnchorInfo pusherInfo) {
        onDoAnchorExit(pusherInfo);
    }

    /**
     * Removes the first anchor whose userID matches case-insensitively, stops its remote view and
     * returns its video view to the manager.
     */
    private void onDoAnchorExit(AnchorInfo pusherInfo) {
        if (mPusherList != null) {
            Iterator<AnchorInfo> iter = mPusherList.iterator();
            while (iter.hasNext()) {
                AnchorInfo anchorInfo = iter.next();
                if (pusherInfo.userID.equalsIgnoreCase(anchorInfo.userID)) {
                    iter.remove();
                    break;
                }
            }
        }

        mLiveRoom.stopRemoteView(pusherInfo);
        mVideoViewMgr.recycleVideoView(pusherInfo.userID);
    }

    @Override
    public void onRequestJoinAnchor(AnchorInfo pusherInfo, String reason) {

    }

    @Override
    public void onKickoutJoinAnchor() {
        Toast.makeText(getApplicationContext(), "不好意思，您被主播踢开", Toast.LENGTH_LONG).show();
        stopLinkMic();
    }

    @Override
    public void onRequestRoomPK(AnchorInfo hostInfo) {

    }

    @Override
    public void onQuitRoomPK(AnchorInfo hostInfo) {

    }

    @Override
    public void onAudienceEnter(AudienceInfo audienceInfo) {

    }

    @Override
    public void onAudienceExit(AudienceInfo audienceInfo) {

    }

    @Override
    public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {
        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userID, userName, userAvatar);
        handleTextMsg(userInfo, message);
    }

    /**
     * cmd must be a decimal integer string, since Integer.valueOf throws NumberFormatException
     * otherwise. Commands 1, 4, 5, 6, 7 and 8 are handled; every other value, including the 2 and
     * 3 this class sends, is ignored.
     */
    @Override
    public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {
        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userID, userName, userAvatar);
        switch (Integer.valueOf(cmd)) {
            case 1://文本消息
                handleTextMsg(userInfo, message);
                break;
            case 4://点赞消息
                handlePraiseMsg(userInfo);
                break;
            case 5://弹幕消息
                handleDanmuMsg(userInfo, message);
                break;
            case 6://礼物消息
                handleGiftMsg(userInfo,message);
                break;
            case 7:
                handleNotifyMsg(userInfo,message);
                break;
            case 8:
                handleKickOutAudienceMsg(userInfo,message);
                break;
            default:
                break;

        }
    }

    /**
     * The anchor closed the room: any link mic is ended, then the error dialog is shown.
     */
    @Override
    public void onRoomDestroy(String roomID) {
        stopLinkMic();
        showErrorAndQuit("直播已结束");
    }

    /**
     * Error code -7 shows the kick-out prompt through TCUtils; every other error shows the
     * playback-failure dialog.
     */
    @Override
    public void onError(int errorCode, String errorMessage, Bundle extraInfo) {
        if (errorCode == -7) {
            TCUtils.showKickOut(this);
        } else {
            showErrorAndQuit("视频流播放失败");
        }
    }

    @Override
    public void onWarning(int warningCode, String warningMessage, Bundle extraInfo) {

    }

    @Override
    public void onDebugLog(String log) {
        Log.d(TAG, log);
    }


    /**
     * Uses the user id when the nickname is empty and tags the entry as type 1.
     */
    public void handleAudienceJoinMsg(TCSimpleUserInfo userInfo) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("通知");
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setContent(userInfo.userid + "加入直播");
        } else {
            entity.setContent(userInfo.nickname + "加入直播");
        }
        entity.setType(1);
        notifyMsg(entity);
    }

    /**
     * Same fallback as the join message, tagged as type 2.
     */
    public void handleAudienceQuitMsg(TCSimpleUserInfo userInfo) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("通知");
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setContent(userInfo.userid + "退出直播");
        } else {
            entity.setContent(userInfo.nickname + "退出直播");
        }
        entity.setType(2);
        notifyMsg(entity);
    }

    /**
     * Animates a heart when the heart layout exists and counts the like in mHeartCount.
     */
    public void handlePraiseMsg(TCSimpleUserInfo userInfo) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("通知");
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setContent(userInfo.userid + "点了个赞");
        } else {
            entity.setContent(userInfo.nickname + "点了个赞");
        }

        if (mHeartLayout != null) {
            mHeartLayout.addFavor();
        }

        mHeartCount++;
        entity.setType(1);
    }

    /**
     * A danmaku is added to the chat list and also floated across the video while the danmaku
     * manager is alive.
     */
    public void handleDanmuMsg(TCSimpleUserInfo userInfo, String text) {
        handleTextMsg(userInfo, text);

        if(mDanmuMgr != null) {
            mDanmuMgr.addDanmu(userInfo.avatar,userInfo.nickname,text);
        }
    }

    /**
     * Type 0 entry whose sender label is the nickname followed by a full-width colon.
     */
    public void handleTextMsg(TCSimpleUserInfo userInfo, String text) {
        TCChatEntity entity = new TCChatEntity();
        entity.setUserId(userInfo.userid);
        entity.setSenderName(userInfo.nickname + "：");
        entity.setContent(text);
        entity.setType(0);
        notifyMsg(entity);
    }
    /**
     * Type 4 entry with an empty sender label, used both for the room notice and for command 7.
     */
    public void handleNotifyMsg(TCSimpleUserInfo userInfo, String text) {
        TCChatEntity entity = new TCChatEntity();
        entity.setUserId(userInfo.userid);
        entity.setSenderName("");
        entity.setContent(text);
        entity.setType(4);
        notifyMsg(entity);
    }
    /**
     * Posted to the main handler because showErrorAndQuit commits a fragment transaction.
     */
    public void handleKickOutAudienceMsg(TCSimpleUserInfo userInfo, final String eventMsg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showErrorAndQuit(eventMsg);
            }
        });
    }


    /**
     * Runs on the main thread. Once the list holds more than 1000 entries, the oldest are removed
     * down to 900. For example, at 1001 entries, 101 are dropped, then the new one is added,
     * giving 901.
     */
    public void notifyMsg(final TCChatEntity entity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mArrayListChatEntity.size() > 1000) {
                    while (mArrayListChatEntity.size() > 900) {
                        mArrayListChatEntity.remove(0);
                    }
                }
                mArrayListChatEntity.add(entity);
                mChatMsgListAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Playback stops first. The dialog is added only once and not while finishing, and it cannot
     * be cancelled. commitAllowingStateLoss lets it be added even after the activity state has
     * been saved.
     */
    private void showErrorAndQuit(String errorMsg) {
        stopPlay();
        if (!mErrDlgFragment.isAdded() && !isFinishing()) {
            Bundle args = new Bundle();
            args.putString("errorMsg", errorMsg);
            mErrDlgFragment.setArguments(args);
            mErrDlgFragment.setCancelable(false);
            FragmentManager fm = getFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(mErrDlgFragment, "loading");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Back leaves the room and finishes; like always animates a heart but passes the rate limiter
     * before anything is sent; log toggles the video debug overlay.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            stopPlay();
            showLiveWindow();
            finish();
        } else if (id == R.id.btn_like) {
            if (mHeartLayout != null) {
                mHeartLayout.addFavor();
            }

            if (mLikeFrequeControl == null) {
                mLikeFrequeControl = new TCFrequeControl();
                mLikeFrequeControl.init(2, 1);
            }

            if (mLikeFrequeControl.canTrigger()) {
                mHeartCount++;
                // A permitted like increments the room's praise field by 1 and sends custom
                // command 4, which receivers handle as a like. It is also posted to the server,
                // with both outcomes ignored.
                mLiveRoom.setCustomInfo(MLVBCommonDef.CustomFieldOp.INC, "praise", 1, null);
                mLiveRoom.sendRoomCustomMsg(String.valueOf(4), "", null);
                LiveBaseBusiness.addLike(mGroupId, new PostResultListener<String>() {
                    @Override
                    public void error(CoreDomain bean, String message) {

                    }
                    @Override
                    public void success(CoreDomain bean, String typeName) {

                    }
                });
            }
        } else if (id == R.id.btn_log) {
            showLog();
        }
    }

    /**
     * Flips mShowLog, swaps the log button icon and passes the new state to every video view
     * through the manager.
     */
    private void showLog() {
        mShowLog = !mShowLog;
        ImageView logBtn = (ImageView) findViewById(R.id.btn_log);
        if (mShowLog) {
            if (logBtn != null)
                logBtn.setBackgroundResource(R.drawable.icon_log_on);
        } else {
            if (logBtn != null)
                logBtn.setBackgroundResource(R.drawable.icon_log_off);
        }
        mVideoViewMgr.showLog(mShowLog);
    }

    /**
     * Reuses the toast and timer when they exist and shows the notice at once, then every 3000 ms.
     * Each call schedules one more repeating task on the same timer until hideNoticeToast cancels
     * it.
     */
    private void showNoticeToast(String notice) {
        if (mNoticeToast == null) {
            mNoticeToast = Toast.makeText(getApplicationContext(), notice, Toast.LENGTH_LONG);
        }

        if (mNoticeTimer == null) {
            mNoticeTimer = new Timer();
        }

        mNoticeToast.setText(notice);
        final Toast noticeToast = mNoticeToast;
        mNoticeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                noticeToast.show();
            }
        }, 0, 3000);
    }

    /**
     * Cancels and discards both toast and timer, so the next notice starts fresh.
     */
    private void hideNoticeToast() {
        if (mNoticeToast != null) {
            mNoticeToast.cancel();
            mNoticeToast = null;
        }

        if (mNoticeTimer != null) {
            mNoticeTimer.cancel();
            mNoticeTimer = null;
        }
    }

    /**
     * For request code 100, joinPusher runs only when no result is a denial; a single denial
     * returns without joining, and an empty result array still joins.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            for (int ret : grantResults) {
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            joinPusher();
        }
    }

    /**
     * Maps player events to report codes: 2003 reports 0 as success, and -2301 to -2306 report -1
     * to -6, e.g. -2305 reports -5. Any other event is not reported.
     */
    private void report(int event) {
        switch (event) {
            case 2003:
                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getUserId(), 0, "视频播放成功", null);
                break;
            case -2305:
                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getUserId(), -5, "HLS解码Key获取失败", null);
                break;
            case -2302:
                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getUserId(), -2, "获取加速拉流地址失败", null);
                break;
            case -2306:
                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getUserId(), -6, "获取点播文件信息失败", null);
                break;
            case -2301:
                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getUserId(), -1, "网络断连,且经多次重连抢救无效,可以放弃治疗,更多重试请自行重启播放", null);
                break;
            case -2303:
                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getUserId(), -3, "播放文件不存在", null);
                break;
            case -2304:
                TCELKReportMgr.getInstance().reportELK("live_play", TCUserMgr.getUserId(), -4, "H265解码失败", null);
                break;
            default:
                break;
        }
    }

    /**
     * Packs the gift name, English name, icon and animation url as JSON under custom command 6.
     * The sender plays the gift locally only after the send succeeds, using its own profile.
     */
    public void sendGiftMessage(final String giftName,final String gift_enname,final String avatar,int videoResId,final String giftUrl){
        Map map = new HashMap();
        map.put("gift_name",giftName);
        map.put("gift_enname",gift_enname);
        map.put("icon",avatar);
        map.put("file_url",giftUrl);

        MLVBLiveRoom.sharedInstance(this).sendRoomCustomMsg(String.valueOf(6), JSON.toJSONString(map), new SendRoomCustomMsgCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                Log.w(TAG, "sendRoomGiftMsg error: " + errorInfo);
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "sendRoomGiftMsg success");
                TCSimpleUserInfo userInfo = new TCSimpleUserInfo(TCUserMgr.getUserId(), TCUserMgr.getNickname(), TCUserMgr.getAvatar());
                playGift(userInfo,giftName,gift_enname,avatar,giftUrl);

            }
        });
    }
    /**
     * Reads the same four keys that sendGiftMessage writes; any parse or lookup exception is
     * printed and the gift is dropped.
     */
    public void handleGiftMsg(TCSimpleUserInfo userInfo, String message) {
        try{
            JSONObject object = JSON.parseObject(message);
            playGift(userInfo,object.getString("gift_name"),object.getString("gift_enname"),object.getString("icon")
                    ,object.getString("file_url"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The gift id joins the gift name and sender id, e.g. "rose" and "u1" give "roseu1". Each
     * model counts one gift, and a null sender avatar becomes the text "null".
     */
    public void playGift(TCSimpleUserInfo userInfo,String giftName,String gift_enname,String avatar,String giftUrl){
        final GiftModel moedel = new GiftModel();
         currentStart = true;
        moedel.setGiftId(giftName+userInfo.userid)
                .setGiftName(String.format("送了一个%s", giftName))
                .setGiftCount(1)
                .setGiftPic(avatar)
                .setSendUserId(userInfo.userid)
                .setSendUserName(userInfo.nickname)
                .setSendUserPic(userInfo.avatar + "")
                .setSendGiftTime(System.currentTimeMillis());
        // The gift banner shows only when room info allows effects; the full-screen SVGA animation
        // also needs the big-effect flag and a non-empty url.
        if(liveRoomInfo!=null && liveRoomInfo.play_effect==true) {
            giftControl.loadGift(moedel);
            if(liveRoomInfo.play_bigeffect==true && !CommonUtil.isNullOrEmpty(giftUrl)) {
                svgaUtils.startAnimator(giftUrl);
            }
        }
    }

    private boolean currentStart;
    /**
     * Builds a type 0 entry labelled as the viewer's own message. A danmaku is floated locally
     * before sending, but the chat entry is added only after the room confirms the send. Error
     * 10017 shows the muted notice in both branches.
     */
    public void onTextSend(String msg, boolean isDanmu) {
        final TCChatEntity entity = new TCChatEntity();
        entity.setUserId(mUserId);
        entity.setSenderName("我:");
        entity.setContent(msg);
        entity.setType(0);
        if (isDanmu){
            if(mDanmuMgr != null) {
                mDanmuMgr.addDanmu(mAvatar,mNickname, msg);
            }

            MLVBLiveRoom.sharedInstance(this).sendRoomCustomMsg(String.valueOf(5), msg, new SendRoomCustomMsgCallback() {
                @Override
                public void onError(int errorCode, String errorInfo) {
                    Log.w(TAG, "sendRoomDanmuMsg error: " + errorInfo);

                    if(errorCode== 10017){
                        CommonUtil.showToast(LiveAppContext.getInstance(), "禁言状态，暂时禁止操作");
                    }
                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "sendRoomDanmuMsg success");
                    notifyMsg(entity);
                }
            });
        }
        else
        {
            mLiveRoom.sendRoomTextMsg(msg, new SendRoomTextMsgCallback() {
                @Override
                public void onError(int errorCode, String errorInfo) {
                    Log.d(TAG, "sendRoomTextMsg error:");

                    if(errorCode== 10017){
                        CommonUtil.showToast(LiveAppContext.getInstance(), "禁言状态，暂时禁止操作");
                    }

                }

                @Override
                public void onSuccess() {
                    Log.d(TAG, "sendRoomTextMsg success:");
                    notifyMsg(entity);
                }
            });
        }
    }

    /**
     * Returns the playback view's render mode, or -1 when there is no view.
     */
    public int getRENDER_MODE() {
        if(livePlayBackView!=null) {
            return livePlayBackView.RENDER_MODE;
        }
        return -1;
    }

    /**
     * Refreshes the cached progress from the view when present, so callers get the last known
     * value after the view is gone.
     */
    public float getPlayProgress(){
        if(livePlayBackView !=null){
            progress = livePlayBackView.getProgress();
        }
        return progress;

    }

    /**
     * Does nothing without a playback view; the int is passed through to setProgress.
     */
    public void setPlayProgress(int progress) {
        if(livePlayBackView!=null) {
            livePlayBackView.setProgress(progress);
        }
    }
}
