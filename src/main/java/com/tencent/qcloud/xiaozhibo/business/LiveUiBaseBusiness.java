/*
 * Declares the screens a live room can open: web pages, audience lists, user cards, goods, share
 * and gift dialogs. Room code calls these with a context and room id while a subclass supplies the
 * actual UI. Only the share dialog needs an Activity rather than any Context.
 */
package com.tencent.qcloud.xiaozhibo.business;

import android.app.Activity;
import android.content.Context;

/**
 * 直播活动ui业务
 */
public abstract class LiveUiBaseBusiness {

    /**
     * 显示Web链接界面
     */
    public abstract void showWebUrl(Context context, String title, String url);

    /**
     * 显示直播间用户列表
     */
    public abstract void showLiveRoomUsersDialog(Context context, String roomId);

    /**
     * 显示直播间用户信息界面
     */
    public abstract void showLiveRoomUserInfoDialog(Context context, String roomId, String userId);

    /**
     * 显示直播间用户信息管理界面
     */
    public abstract void showLiveRoomManagerUserInfoDialog(Context context, String roomId, String userId);

    /**
     * 显示直播间商品界面
     */
    public abstract void showLiveRoomGoodsDialog(Context context, String roomId);

    /**
     * 显示直播间分享界面
     */
    public abstract void showLiveRoomShareDialog(Activity context, String roomId);

    /**
     * 显示直播间全部用户
     */
    public abstract void showLiveRoomAllUsersDialog(Context context, String roomId);

    /**
     * 显示直播间礼物
     */
    public abstract void showLiveRoomGiftDialog(Context context, String roomId, OnSendGiftListener onSendGiftListener);

    /**
     * Callback handed to showLiveRoomGiftDialog; it receives the room, anchor, sending user and
     * the chosen gift's id and name.
     */
    public interface OnSendGiftListener {
        public void sendGift(String roomId, String anchorId, String userId, int giftId, String giftName);
    }

}
