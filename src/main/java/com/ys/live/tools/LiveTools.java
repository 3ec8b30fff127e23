/*
 * Logs a user into the live-room SDK in two steps. First getUserImSign fetches the user's IM
 * signature from the app server; then login turns that reply into a TCUserInfo and passes it to
 * TCUserMgr.loginMLVB. Results reach callers through the three listener interfaces at the end,
 * each with a success method and an onError that carries only a message. createRoom is a separate
 * post that creates a live room, using HttpUtil.post with a BaseParser like getUserImSign.
 */
package com.ys.live.tools;

import android.text.TextUtils;

import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.qcloud.xiaozhibo.login.TCUserInfo;
import com.tencent.qcloud.xiaozhibo.login.TCUserMgr;
import com.ys.user.entity.EXPCreateLiveRoom;
import com.ys.user.entity.EXPUserImSign;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class LiveTools {


    /**
     * 获取immsign
     *
     * @param listener
     */
    public static void getUserImSign(final GetUserImSignListener listener) {
        String url = CUrl.getUserImSign;
        Map<String, String> params = new HashMap<String, String>();
        // All three parser error kinds end in the same listener.onError, so callers cannot tell a
        // network failure from a server-side one.
        HttpUtil.post(params, url, new BaseParser<EXPUserImSign>() {
            @Override
            public void pareserAll(CoreDomain result, EXPUserImSign exp) {
                if (listener != null) {
                    listener.onGetUserData(exp);
                }
            }

            @Override
            public void pareserNetWorkError(String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
            }

            @Override
            public void pareserSystemError(String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
            }

            @Override
            public void pareserError(CoreDomain result, String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
    }

    /**
     * A failure in either step, fetching the signature or the SDK login, reaches
     * loginListener.onError. Success carries an empty message.
     */
    public static void login(final LoginListener loginListener) {
        getUserImSign(new GetUserImSignListener() {
            @Override
            public void onGetUserData(EXPUserImSign exp) {
                final TCUserInfo userInfo = new TCUserInfo();
                userInfo.mUserId = exp.userID;
                userInfo.mUserSig = exp.userSig;
                userInfo.mNickName = exp.nickname;
                userInfo.mUserAvatar = exp.avatar;
                // Overrides the nickname set above: an empty or null nickname falls back to the
                // user id. For example, nickname "" with userID "u1" gives "u1".
                userInfo.mNickName = (TextUtils.isEmpty(exp.nickname) ? exp.userID : exp.nickname);
                // The app id arrives as a field of the reply and is converted to an int by
                // CommonUtil.null2Int before the SDK login.
                userInfo.mSdkAppID = CommonUtil.null2Int(exp.sdkAppID);

                TCUserMgr.loginMLVB(userInfo, new IMLVBLiveRoomListener.LoginCallback() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (loginListener != null) {
                            loginListener.onError(errMsg);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (loginListener != null) {
                            // The SDK reports no data on success, so an empty string is passed on.
                            loginListener.success("");
                        }
                    }
                });
            }

            @Override
            public void onError(String errMsg) {
                if (loginListener != null) {
                    loginListener.onError(errMsg);
                }

            }
        });
    }


    /**
     * 创建直播房间
     */
    public static void createRoom(String live_image, String title, final CreateRoomListener listener) {
        // Uses the same endpoint as LiveBusiness.saveCreateLiveRoom but puts the values in
        // unchanged, so a null title stays null in the map.
        String url = CUrl.saveCreateLiveRoom;
        Map<String, String> params = new HashMap<String, String>();
        params.put("live_image", live_image);
        params.put("title", title);
        // Network, system and server errors are all reduced to a single onError call, as in
        // getUserImSign.
        HttpUtil.post(params, url, new BaseParser<EXPCreateLiveRoom>() {
            @Override
            public void pareserAll(CoreDomain result, EXPCreateLiveRoom exp) {
                if (listener != null) {
                    listener.onGetUserData(exp);
                }
            }

            @Override
            public void pareserNetWorkError(String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
            }

            @Override
            public void pareserSystemError(String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
            }

            @Override
            public void pareserError(CoreDomain result, String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
    }


    /**
     * Result callback for getUserImSign; login also uses it internally.
     */
    public interface GetUserImSignListener {
        void onGetUserData(EXPUserImSign exp);

        void onError(String msg);
    }

    /**
     * Result callback for createRoom. Its success method carries the parsed EXPCreateLiveRoom
     * reply.
     */
    public interface CreateRoomListener {
        void onGetUserData(EXPCreateLiveRoom exp);

        void onError(String msg);
    }

    /**
     * Result callback for login, reporting either SDK login success or the first error message
     * from either step.
     */
    public interface LoginListener {
        void success(String msg);

        void onError(String msg);
    }

}
