// Stand-in for the MLVB live-room component (not the real library). There is no live or IM service here: each call
// answers as the service does on success (log in, enter and leave a room, send a message), a room's stream goes to
// the app's own player view, which shows no video, and the chat messages and room events that a run hands in
// (receiveTextMsg, receiveCustomMsg, destroyRoom) reach the listener of the room entered, on the main thread.
package com.tencent.liteav.demo.lvb.liveroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.LoginInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.MLVBCommonDef;
import com.tencent.qcloud.xiaozhibo.view.LivePlayBackView;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class MLVBLiveRoom {
    private final Handler main = new Handler(Looper.getMainLooper());
    private IMLVBLiveRoomListener listener;
    private LoginInfo loginInfo;
    private String roomID;

    public static MLVBLiveRoom sharedInstance(Context context) {
        if (MLVBLiveRoomImpl.mInstance == null) {
            MLVBLiveRoomImpl.mInstance = new MLVBLiveRoomImpl();
        }
        return MLVBLiveRoomImpl.mInstance;
    }

    /** Answers on the main thread, as the service's answers come: success, or the error when one is given. */
    private void answer(final IMLVBLiveRoomListener.ResultCallback callback, final int errCode, final String errInfo) {
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (errInfo == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(errCode, errInfo);
                }
            }
        });
    }

    public void login(LoginInfo info, IMLVBLiveRoomListener.LoginCallback callback) {
        if (TextUtils.isEmpty(info.userID) || TextUtils.isEmpty(info.userSig)) {
            answer(callback, -1, "userID or userSig is empty");
            return;
        }
        loginInfo = info;
        answer(callback, 0, null);
    }

    public void setSelfProfile(String userName, String userAvatar) {
        if (loginInfo != null) {
            loginInfo.userName = userName;
            loginInfo.userAvatar = userAvatar;
        }
    }

    public void setListener(IMLVBLiveRoomListener listener) {
        this.listener = listener;
    }

    /** Joins the room's chat group and plays its stream in the view. */
    public void enterRoom(String pusherId, String playUrl, String groupId, LivePlayBackView view,
            IMLVBLiveRoomListener.EnterRoomCallback callback) {
        roomID = groupId;
        if (view != null && !TextUtils.isEmpty(playUrl)) {
            view.startLivePlay(playUrl);
        }
        answer(callback, 0, null);
    }

    public void exitRoom(IMLVBLiveRoomListener.ExitRoomCallback callback) {
        roomID = null;
        answer(callback, 0, null);
    }

    public void sendRoomCustomMsg(String cmd, String message, IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback) {
        answer(callback, -1, roomID == null ? "not in a room" : null);
    }

    public void sendRoomTextMsg(String message, IMLVBLiveRoomListener.SendRoomTextMsgCallback callback) {
        answer(callback, -1, roomID == null ? "not in a room" : null);
    }

    /** A run hands in a chat message of the room entered. */
    public void receiveTextMsg(final String userID, final String userName, final String userAvatar, final String message) {
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onRecvRoomTextMsg(roomID, userID, userName, userAvatar, message);
            }
        });
    }

    /** A run hands in a custom message (like, danmaku, gift, notice, kick-out) of the room entered. */
    public void receiveCustomMsg(final String userID, final String userName, final String userAvatar, final String cmd,
            final String message) {
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onRecvRoomCustomMsg(roomID, userID, userName, userAvatar, cmd, message);
            }
        });
    }

    /** A run ends the room entered, as the anchor closing it does. */
    public void destroyRoom() {
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onRoomDestroy(roomID);
            }
        });
    }

    private void deliver(final Runnable event) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && roomID != null) {
                    event.run();
                }
            }
        });
    }

    /** Asks the anchor to link the microphone; no anchor answers here, so the request times out. */
    public void requestJoinAnchor(String reason, final IMLVBLiveRoomListener.RequestJoinAnchorCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onTimeOut();
            }
        });
    }

    public void joinAnchor(IMLVBLiveRoomListener.JoinAnchorCallback callback) {
        answer(callback, 0, null);
    }

    public void quitJoinAnchor(IMLVBLiveRoomListener.QuitAnchorCallback callback) {
        answer(callback, 0, null);
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    }

    public void stopLocalPreview() {
    }

    public void setCameraMuteImage(Bitmap bitmap) {
    }

    public void setBeautyStyle(int style, int beauty, int white, int ruddy) {
    }

    public void switchCamera() {
    }

    public void startRemoteView(AnchorInfo anchorInfo, TXCloudVideoView view, final IMLVBLiveRoomListener.PlayCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onBegin();
            }
        });
    }

    public void stopRemoteView(AnchorInfo anchorInfo) {
    }

    public void setCustomInfo(MLVBCommonDef.CustomFieldOp op, String key, Object value, Object callback) {
    }
}
