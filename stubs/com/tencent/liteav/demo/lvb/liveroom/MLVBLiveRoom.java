// Stand-in for the MLVB live-room demo component (not the real library): no live service, so callbacks answer an error.
package com.tencent.liteav.demo.lvb.liveroom;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.LoginInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.MLVBCommonDef;
import com.tencent.qcloud.xiaozhibo.view.LivePlayBackView;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class MLVBLiveRoom {
    private static final int ERROR_CODE = -1;
    private static final String ERROR_INFO = "live service unavailable";

    public static MLVBLiveRoom sharedInstance(Context context) {
        if (MLVBLiveRoomImpl.mInstance == null) {
            MLVBLiveRoomImpl.mInstance = new MLVBLiveRoomImpl();
        }
        return MLVBLiveRoomImpl.mInstance;
    }

    private static void fail(IMLVBLiveRoomListener.ResultCallback callback) {
        if (callback != null) {
            callback.onError(ERROR_CODE, ERROR_INFO);
        }
    }

    public void login(LoginInfo info, IMLVBLiveRoomListener.LoginCallback callback) {
        fail(callback);
    }

    public void setSelfProfile(String userName, String userAvatar) {
    }

    public void setListener(IMLVBLiveRoomListener listener) {
    }

    public void enterRoom(String pusherId, String playUrl, String groupId, LivePlayBackView view,
            IMLVBLiveRoomListener.EnterRoomCallback callback) {
        fail(callback);
    }

    public void exitRoom(IMLVBLiveRoomListener.ExitRoomCallback callback) {
        fail(callback);
    }

    public void sendRoomCustomMsg(String cmd, String message, IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback) {
        fail(callback);
    }

    public void sendRoomTextMsg(String message, IMLVBLiveRoomListener.SendRoomTextMsgCallback callback) {
        fail(callback);
    }

    public void requestJoinAnchor(String reason, IMLVBLiveRoomListener.RequestJoinAnchorCallback callback) {
        callback.onError(ERROR_CODE, ERROR_INFO);
    }

    public void joinAnchor(IMLVBLiveRoomListener.JoinAnchorCallback callback) {
        fail(callback);
    }

    public void quitJoinAnchor(IMLVBLiveRoomListener.QuitAnchorCallback callback) {
        fail(callback);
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

    public void startRemoteView(AnchorInfo anchorInfo, TXCloudVideoView view, IMLVBLiveRoomListener.PlayCallback callback) {
        callback.onError(ERROR_CODE, ERROR_INFO);
    }

    public void stopRemoteView(AnchorInfo anchorInfo) {
    }

    public void setCustomInfo(MLVBCommonDef.CustomFieldOp op, String key, Object value, Object callback) {
    }
}
