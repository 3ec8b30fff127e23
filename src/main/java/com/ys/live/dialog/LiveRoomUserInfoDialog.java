/*
 * Shows a bottom sheet with a viewer's public profile in a live room: name, avatar, bio and
 * counts, plus a follow toggle. initView fills all of the text once from the info object passed to
 * the constructor. The only network call is the follow toggle, and its reply sets the follow
 * label.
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

public class LiveRoomUserInfoDialog extends BaseDialog {

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.liveroom_userinfo_dialog;
    }

    private boolean isFirstLoad = true;
    private final String roomId;
    private final String userId;
    EXPLiveRoomUserInfo data;
    TextView profile;
    TextView attentioned;
    TextView fans;
    TextView attention;
    TextView hots;
    TextView send_gifts;
    TextView user_name;
    AutoLoadCircleImageView user_avatar;

    public LiveRoomUserInfoDialog(Context context, String roomId, String userId, EXPLiveRoomUserInfo data, double widthScale, double heightScale) {
        super(context, widthScale, heightScale);
        this.data = data;
        this.roomId = roomId;
        this.userId = userId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        initView();
    }

    protected void initView() {
        profile = (TextView) findViewById(R.id.profile);
        attentioned = (TextView) findViewById(R.id.attentioned);
        fans = (TextView) findViewById(R.id.fans);
        attention = (TextView) findViewById(R.id.attention);
        hots = (TextView) findViewById(R.id.hots);
        send_gifts = (TextView) findViewById(R.id.send_gifts);
        user_name = (TextView) findViewById(R.id.user_name);
        user_avatar = (AutoLoadCircleImageView) findViewById(R.id.user_avatar);
        user_name.setText("" + data.user_name);
        user_avatar.load("" + data.user_avatar);
        profile.setText("" + data.profile);
        // The label shows the follow state at the time the sheet opens; after that, only the
        // toggle's reply changes it.
        if (data.attentioned) {
            attentioned.setText("已关注");
        } else {
            attentioned.setText("关注");
        }
        // Concatenation turns each count into a string whatever the field's type, so an integer is
        // never passed to setText, which would read it as a string resource id.
        fans.setText("" + data.fans);
        attention.setText("" + data.attention);
        hots.setText("" + data.hots);

        send_gifts.setText("" + data.send_gifts);
        findViewById(R.id.toogle_attention_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request targets data.user_id from the info object, not the userId passed to
                // the constructor.
                LiveBaseBusiness.toogleAttention(data.user_id, new PostResultListener<String>() {
                    @Override
                    public void success(CoreDomain domain, String data) {
                        // The reply string, converted by CommonUtil.null2Boolean, is the new
                        // follow state; here data is the callback's reply parameter, which shadows
                        // the field.
                        if (CommonUtil.null2Boolean(data)) {
                            attentioned.setText("已关注");
                        } else {
                            attentioned.setText("关注");
                        }
                    }

                    // A failed toggle leaves the label as it was and shows no message.
                    @Override
                    public void error(CoreDomain domain, String msg) {
                    }
                });
            }
        });
    }


}
