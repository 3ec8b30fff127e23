/*
 * Caches the logged-in user as one JSON string in the private SharedPreferences file TCUserInfo,
 * under the key userInfoStr. saveUserInfo and clearUserInfo overwrite that string, and
 * loadUserInfo parses it back. Each field getter reloads and reparses the string on every call, so
 * it sees the last saved state but pays for a parse each time. loginMLVB saves the user before
 * starting the live-room login, so the getters return real values only after it or saveUserInfo
 * has run.
 */
package com.tencent.qcloud.xiaozhibo.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.LoginInfo;
import com.tencent.qcloud.xiaozhibo.LiveAppContext;

/**
 * Module:   TCUserMgr
 *
 * Function: 缓存登录用户信息
 *
 */
public class TCUserMgr {
    // 从缓存获取用户信息
    public static TCUserInfo loadUserInfo() {
        SharedPreferences sharedPreferences = LiveAppContext.getInstance().getSharedPreferences("TCUserInfo", Context.MODE_PRIVATE);
        // Any parse failure is swallowed and leaves null, which every getter below turns into an
        // empty string or 0.
        TCUserInfo info = null;
        try {
            String userInfoStr = sharedPreferences.getString("userInfoStr", "");
            info = JSON.parseObject(userInfoStr, TCUserInfo.class);
        } catch (Exception e) {}

        return info;
    }
    //写入缓存
    public static void saveUserInfo(TCUserInfo info) {
        SharedPreferences sharedPreferences = LiveAppContext.getInstance().getSharedPreferences("TCUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userInfoStr", JSON.toJSONString(info));
        // commit writes to storage synchronously before returning.
        editor.commit();
    }
    //清除用户缓存数据
    public static void clearUserInfo() {
        SharedPreferences sharedPreferences = LiveAppContext.getInstance().getSharedPreferences("TCUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Overwrites the entry with an empty string instead of removing the key. getUserId then
        // yields an empty string, either through a null parse result or through an object holding
        // only field defaults.
        editor.putString("userInfoStr", "");
        editor.commit();
    }
    //登陆mLVB服务
    public static void loginMLVB(TCUserInfo userInfo, IMLVBLiveRoomListener.LoginCallback callback) {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.sdkAppID = userInfo.getmSdkAppID();
        loginInfo.userID = userInfo.getmUserId();
        loginInfo.userSig = userInfo.getmUserSig();
        String nickName = userInfo.getmNickName();
        // Falls back to the user ID when the nickname is null or empty; for example, nickname ""
        // and ID u1 give the user name u1.
        loginInfo.userName = TextUtils.isEmpty(nickName) ? userInfo.getmUserId() : nickName;
        loginInfo.userAvatar = userInfo.getmUserAvatar();

        // The user is saved before login is called, so the cache holds these credentials even if
        // the login callback later reports failure.
        MLVBLiveRoom room = MLVBLiveRoom.sharedInstance(LiveAppContext.getInstance());

        //保存用户信息
        saveUserInfo(userInfo);

        //登录
        room.login(loginInfo, callback);
    }

    public static String getUserId() {
        TCUserInfo tcUserInfo = loadUserInfo();
        return tcUserInfo == null ? "" : tcUserInfo.getmUserId();
    }

    public static String getUserSign() {
        TCUserInfo tcUserInfo = loadUserInfo();
        return tcUserInfo == null ? "" : tcUserInfo.getmUserSig();
    }

    public static long getmSdkAppID() {
        TCUserInfo tcUserInfo = loadUserInfo();
        return tcUserInfo == null ? 0 : tcUserInfo.getmSdkAppID();
    }

    public static String getAvatar() {
        TCUserInfo tcUserInfo = loadUserInfo();
        return tcUserInfo == null ? "" : tcUserInfo.getmUserAvatar();
    }

    public static String getNickname() {
        TCUserInfo tcUserInfo = loadUserInfo();
        return tcUserInfo == null ? "" : tcUserInfo.getmNickName();
    }

    public static String getCoverPic() {
        TCUserInfo tcUserInfo = loadUserInfo();
        return tcUserInfo == null ? "" : tcUserInfo.getmCoverPic();
    }

    /**
     * Only clears the cached user and makes no call on the live room.
     */
    public static void logout(){
        clearUserInfo();
    }
}
