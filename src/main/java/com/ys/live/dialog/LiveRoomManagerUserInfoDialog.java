/*
 * Shows a centered management card for one audience member in a live room, with kick-out, mute and
 * room-wide mute actions. The constructor stores the room id, the user id and a user-info object.
 * onCreate sets the gravity and calls initView. initView hides each action the info object does
 * not permit, sets the room-wide mute label, and wires each action to a LiveBaseBusiness request.
 * On success each request toasts the server message and closes the dialog; on error it toasts the
 * message and stays open, so the action can be tried again.
 */
package com.ys.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.xiaozhibo.business.LiveBaseBusiness;
import com.tencent.qcloud.xiaozhibo.entity.EXPLiveRoomUserInfo;

import core.activity.BaseDialog;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.PostResultListener;
import core.windget.AutoLoadCircleImageView;

import io.dcloud.H54305372.R;

public class LiveRoomManagerUserInfoDialog extends BaseDialog {

    @Override
    public void dismiss() {
        super.dismiss();
    }


    private boolean isFirstLoad = true;
    /**
     * Both ids are fixed at construction and sent with every kick-out and mute request; the
     * room-wide mute request uses only roomId.
     */
    private final String roomId;
    private final String userId;
    /**
     * The object is held by reference, not copied, so any other holder of the same object sees the
     * room-wide mute state written back on success.
     */
    EXPLiveRoomUserInfo data;
    View kickout_lay;
    View banned_lay;
    TextView banned_tv;
    View all_banned_lay;
    TextView all_banned_tv;
    TextView user_name;
    AutoLoadCircleImageView user_avatar;

    public LiveRoomManagerUserInfoDialog(Context context, String roomId, String userId, EXPLiveRoomUserInfo data, double widthScale, double heightScale) {
        super(context, widthScale, heightScale);
        this.data = data;
        this.roomId = roomId;
        this.userId = userId;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.liveroom_manager_userinfo_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        initView();
    }

    protected void initView() {
        kickout_lay = findViewById(R.id.kickout_lay);
        banned_lay = findViewById(R.id.banned_lay);
        banned_tv = (TextView) findViewById(R.id.banned_tv);
        all_banned_lay = findViewById(R.id.all_banned_lay);
        all_banned_tv = (TextView) findViewById(R.id.all_banned_tv);
        user_name = (TextView) findViewById(R.id.user_name);
        user_avatar = (AutoLoadCircleImageView) findViewById(R.id.user_avatar);
        // Each of the three permission flags hides its whole row on its own; with all three false
        // the card shows only the name and avatar.
        if (!data.can_banned) {
            banned_lay.setVisibility(View.GONE);
        }
        if (!data.can_kickout) {
            kickout_lay.setVisibility(View.GONE);
        }
        if (!data.can_all_banned) {
            all_banned_lay.setVisibility(View.GONE);
        }
        // The label names the opposite of the current state: when the room is already muted, it
        // offers to lift the mute.
        if (CommonUtil.null2Boolean(data.all_banned)) {
            all_banned_tv.setText("取消全体禁言");
        } else {
            all_banned_tv.setText("全体禁言");
        }

        kickout_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveBaseBusiness.saveKickOutAudience(roomId, userId, new PostResultListener<String>() {
                    @Override
                    public void success(CoreDomain domain, String data) {
                        showToastMsg(domain.getMessage());
                        dismiss();
                    }

                    @Override
                    public void error(CoreDomain domain, String msg) {
                        showToastMsg(msg);
                    }
                });
            }
        });
        banned_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveBaseBusiness.saveBannedAudience(roomId, userId, new PostResultListener<String>() {
                    @Override
                    public void success(CoreDomain domain, String data) {
                        showToastMsg(domain.getMessage());
                        dismiss();
                    }

                    @Override
                    public void error(CoreDomain domain, String msg) {
                        showToastMsg(msg);
                    }
                });
            }
        });
        all_banned_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request sends the target state, not the current one: all_banned true sends 0
                // to lift the mute, and any other value sends 1 to impose it.
                int allbannedState = CommonUtil.null2Boolean(data.all_banned) ? 0 : 1;
                LiveBaseBusiness.saveAllBannedAudience(roomId, allbannedState, new PostResultListener<String>() {
                    @Override
                    public void success(CoreDomain domain, String data) {
                        showToastMsg(domain.getMessage());
                        // The new flag comes from the server's reply string, converted by
                        // CommonUtil.null2Boolean, not from the value that was sent. The field is
                        // reached through LiveRoomManagerUserInfoDialog.this because the
                        // callback's data parameter, the reply string, shadows it.
                        LiveRoomManagerUserInfoDialog.this.data.all_banned = CommonUtil.null2Boolean(data);
                        if (LiveRoomManagerUserInfoDialog.this.data.all_banned) {
                            all_banned_tv.setText("取消全体禁言");
                        } else {
                            all_banned_tv.setText("全体禁言");
                        }
                        dismiss();
                    }

                    @Override
                    public void error(CoreDomain domain, String msg) {
                        showToastMsg(msg);
                    }
                });
            }
        });
        // Concatenating with an empty string turns each field into text before it reaches the
        // views.
        user_name.setText("" + data.user_name);
        user_avatar.load("" + data.user_avatar);
    }

    @Override
    public void show() {
        super.show();
    }


}
