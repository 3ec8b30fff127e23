/*
 * The anchor information panel in a live room shows the anchor's name, avatar, viewer count and a
 * follow toggle. setPushInfo first shows the name and avatar it is given, then requests the room
 * info and overwrites them with the server values. The same response supplies anchor_id, which the
 * follow button and the avatar click both rely on. Server errors are ignored, so the panel keeps
 * whatever it last displayed.
 */
package com.tencent.qcloud.xiaozhibo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.xiaozhibo.LiveAppContext;
import com.tencent.qcloud.xiaozhibo.R;
import com.tencent.qcloud.xiaozhibo.business.LiveBaseBusiness;
import com.tencent.qcloud.xiaozhibo.common.utils.TCUtils;
import com.tencent.qcloud.xiaozhibo.entity.EXPLiveRoomInfo;

import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.PostResultListener;
import core.windget.AutoLoadCircleImageView;

import java.util.Locale;

/**
 * 房间里主播信息面板
 */
public class LiveAnchorView extends LinearLayout {

    TextView tv_attention;
    /**
     * Stays null until getRoomInfo succeeds, so the avatar click does nothing before then.
     */
    String anchor_id;
    private String roomId;
    private TextView mTvPusherName;
    AutoLoadCircleImageView mIvAvatar;
    private TextView mMemberCount;

    public LiveAnchorView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_live_audience_pusher_info, this);
        if(!isInEditMode()){
            mTvPusherName = (TextView) findViewById(R.id.pusher_name);
            mIvAvatar = (AutoLoadCircleImageView) findViewById(R.id.anchor_iv_head_icon);
            mMemberCount = (TextView) findViewById(R.id.member_counts);
            tv_attention = (TextView) findViewById(R.id.tv_attention);

            tv_attention.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The server toggles the follow state, and the label is set from the returned
                    // result rather than flipped locally, so it shows the state the server
                    // reports.
                    LiveBaseBusiness.toogleAttention(anchor_id, new PostResultListener<String>() {
                        @Override
                        public void success(CoreDomain request, String result) {
                            // A true result gives the followed label; anything else, including
                            // what null2Boolean makes of a null or unexpected result, gives the
                            // follow label.
                            if(CommonUtil.null2Boolean(result)){
                                tv_attention.setText("已关注");
                            }else{
                                tv_attention.setText("关注");
                            }
                        }
                        @Override
                        public void error(CoreDomain request, String msg) {

                        }
                    });
                }
            });

            mIvAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtil.isNullOrEmpty(anchor_id)) {
                        LiveAppContext.getLiveAppInstance().getLiveUiBusiness().showLiveRoomUserInfoDialog(context, roomId, anchor_id);
                    }
                }
            });
        }
    }

    public void setPushInfo(String roomId, String pusherName, String pusherAvatar) {
        this.roomId = roomId;
        // Shows the given values at once, so the panel is filled in before the network reply
        // arrives.
        mTvPusherName.setText(TCUtils.getLimitString(pusherName, 8));
        mIvAvatar.load(pusherAvatar);
        LiveBaseBusiness.getRoomInfo(this.roomId, "", new PostResultListener<EXPLiveRoomInfo>() {
            @Override
            public void success(CoreDomain request, EXPLiveRoomInfo result) {
                // This callback is the only place anchor_id is set.
                anchor_id = result.user_id;
                mTvPusherName.setText(TCUtils.getLimitString(result.user_name, 8));
                mIvAvatar.load(result.user_avatar);
                // Locale.CHINA fixes the formatting locale; the count string from the server is
                // inserted as it is, followed by the viewer suffix.
                mMemberCount.setText(String.format(Locale.CHINA, "%s 观看", result.watch_number_str));
                if(result.attentioned){
                    tv_attention.setText("已关注");
                }else{
                    tv_attention.setText("关注");
                }
            }
            @Override
            public void error(CoreDomain request, String msg) {

            }
        });
    }

    public void setCurrentAudienceCount(String count) {
        // Uses the same format as the room-info callback, so live updates and the first value look
        // the same.
        mMemberCount.setText(String.format(Locale.CHINA, "%s 观看", count));
    }
}
