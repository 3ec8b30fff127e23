/*
 * Implements the live-room UI hooks of its base class by opening the matching dialog. Goods,
 * user-info and share dialogs first fetch data asynchronously through LiveBaseBusiness with a
 * PostResultListener: on success the dialog is built with the fetched data, and on error the
 * message is shown as a toast with no dialog. The users, all-users and gift dialogs open at once
 * with only the room id. Both user-info methods return before any request when the user id is null
 * or empty.
 */
package com.ys.live.tools;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.tencent.qcloud.xiaozhibo.business.LiveBaseBusiness;
import com.tencent.qcloud.xiaozhibo.business.LiveUiBaseBusiness;
import com.tencent.qcloud.xiaozhibo.entity.EXPGoodsList;
import com.tencent.qcloud.xiaozhibo.entity.EXPLiveRoomShareInfo;
import com.tencent.qcloud.xiaozhibo.entity.EXPLiveRoomUserInfo;
import com.ys.live.dialog.LiveRoomAllUsersDialog;
import com.ys.live.dialog.LiveRoomGiftDialog;
import com.ys.live.dialog.LiveRoomGoodsDialog;
import com.ys.live.dialog.LiveRoomManagerUserInfoDialog;
import com.ys.live.dialog.LiveRoomShareDialog;
import com.ys.live.dialog.LiveRoomUserInfoDialog;
import com.ys.live.dialog.LiveRoomUsersDialog;
import com.ys.user.activity.PayWebUrlActivity;

import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.PostResultListener;

import java.util.List;

/**
 * Each override only decides which dialog to build and with what data; requests go through
 * LiveBaseBusiness.
 */
public class LiveUiBusiness extends LiveUiBaseBusiness {

    @Override
    public void showWebUrl(Context context, String url, String title) {
        // The single title is wrapped in a one-element array, the form
        // PayWebUrlActivity.toActivity takes here.
        PayWebUrlActivity.toActivity(context, url, new String[]{title});
    }

    //直播间商品列表
    @Override
    public void showLiveRoomGoodsDialog(final Context context, final String roomId) {
        // The dialog is built inside the success callback, so it appears only after the goods list
        // arrives; context and roomId are final so the anonymous listener can capture them.
        LiveBaseBusiness.getLiveRoomGoodsList(roomId, new PostResultListener<List<EXPGoodsList>>() {
            @Override
            public void success(CoreDomain obj, List<EXPGoodsList> data) {
                new LiveRoomGoodsDialog(context, roomId, data, 1.0, 0.55).show();
            }

            @Override
            public void error(CoreDomain obj, String msg) {
                // On failure the server message is toasted and no dialog opens, so the user sees
                // no empty list.
                CommonUtil.showToast(context, msg);
            }
        });
    }

    //直播间用户列表
    @Override
    public void showLiveRoomUsersDialog(Context context, String roomId) {
        // Opens without a prior request and passes only the room id, unlike the goods dialog.
        new LiveRoomUsersDialog(context, roomId, 1.0, 0.55).show();
    }

    //直播间观众列表
    @Override
    public void showLiveRoomAllUsersDialog(Context context, String roomId) {
        new LiveRoomAllUsersDialog(context, roomId, 1.0, 0.55).show();
    }

    //直播间礼物列表
    @Override
    public void showLiveRoomGiftDialog(Context context, String roomId, OnSendGiftListener sendGiftListener) {
        // The send-gift listener is handed to the dialog unchanged; this class does not react to a
        // sent gift itself.
        new LiveRoomGiftDialog(context, roomId, 1.0, 0.5, sendGiftListener).show();
    }

    //点击用户 管理员
    @Override
    public void showLiveRoomManagerUserInfoDialog(final Context context, final String roomId, final String userId) {
        // A null or empty user id ends the call before any request, so neither dialog opens.
        if (CommonUtil.isNullOrEmpty(userId)) {
            return;
        }
        LiveBaseBusiness.getLiveRoomUserInfo(roomId, userId, new PostResultListener<EXPLiveRoomUserInfo>() {
            @Override
            public void success(CoreDomain obj, EXPLiveRoomUserInfo data) {
                // The server's can_banned flag picks the dialog: true opens the manager dialog
                // with 0.7 in place of 1.0, and false falls back to the same plain dialog
                // non-managers get.
                if (data.can_banned) {
                    new LiveRoomManagerUserInfoDialog(context, roomId, userId, data, 0.7, WindowManager.LayoutParams.WRAP_CONTENT).show();
                } else {
                    new LiveRoomUserInfoDialog(context, roomId, userId, data, 1.0, WindowManager.LayoutParams.WRAP_CONTENT).show();
                }
            }

            @Override
            public void error(CoreDomain obj, String msg) {
                CommonUtil.showToast(context, msg);
            }
        });
    }

    //点击用户 非管理员
    @Override
    public void showLiveRoomUserInfoDialog(final Context context, final String roomId, final String userId) {
        if (CommonUtil.isNullOrEmpty(userId)) {
            return;
        }
        LiveBaseBusiness.getLiveRoomUserInfo(roomId, userId, new PostResultListener<EXPLiveRoomUserInfo>() {
            @Override
            public void success(CoreDomain obj, EXPLiveRoomUserInfo data) {
                // Unlike the manager path, can_banned is not checked here, so this always opens
                // the plain user-info dialog.
                new LiveRoomUserInfoDialog(context, roomId, userId, data, 1.0, WindowManager.LayoutParams.WRAP_CONTENT).show();
            }

            @Override
            public void error(CoreDomain obj, String msg) {
                CommonUtil.showToast(context, msg);
            }
        });
    }

    //直播间分享
    @Override
    public void showLiveRoomShareDialog(final Activity context, final String roomId) {
        // Takes an Activity rather than a plain Context, and passes it through to
        // LiveRoomShareDialog.
        LiveBaseBusiness.getLiveRoomShareInfo(roomId, new PostResultListener<EXPLiveRoomShareInfo>() {
            @Override
            public void success(CoreDomain obj, EXPLiveRoomShareInfo data) {
                new LiveRoomShareDialog(context, roomId, data, 0.93, WindowManager.LayoutParams.WRAP_CONTENT).show();
            }

            @Override
            public void error(CoreDomain obj, String msg) {
                CommonUtil.showToast(context, msg);
            }
        });
    }
}
