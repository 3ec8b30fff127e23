/*
 * Serializable holder for a logged-in user's credentials and profile: user ID, SDK app ID, user
 * signature, nickname, avatar, location, sex and cover picture. TCUserMgr saves and restores it as
 * JSON through fastjson. Renaming fields or accessors can change the stored keys and stop older
 * cached data from mapping back.
 */
package com.tencent.qcloud.xiaozhibo.login;

import java.io.Serializable;

/**
 * Module:   TCUserInfo
 *
 * Function: 用户信息
 */
public class TCUserInfo implements Serializable{
    /**
     * The ID, signature, nickname and avatar start as empty strings and the app ID as 0, which
     * match the fallbacks TCUserMgr returns when nothing is cached.
     */
    public String mUserId          = "";      //用户id
    public long   mSdkAppID        = 0;       //appid
    public String mUserSig         = "";      //签名
    public String mNickName        = "";      //昵称
    public String mUserAvatar      = "";      //头像
    public String mLocation;                  //定位
    /**
     * -1 is the value before any sex is set.
     */
    public int    mSex             = -1;       //性别
    public String mCoverPic;

    public String getmCoverPic() {
        return mCoverPic;
    }

    public void setmCoverPic(String mCoverPic) {
        this.mCoverPic = mCoverPic;
    }

    public String getmLocation() {
        return mLocation;
    }

    public void setmLocation(String mLocation) {
        this.mLocation = mLocation;
    }

    public String getmNickName() {
        return mNickName;
    }

    public void setmNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public long getmSdkAppID() {
        return mSdkAppID;
    }

    public void setmSdkAppID(long mSdkAppID) {
        this.mSdkAppID = mSdkAppID;
    }

    public int getmSex() {
        return mSex;
    }

    public void setmSex(int mSex) {
        this.mSex = mSex;
    }

    public String getmUserAvatar() {
        return mUserAvatar;
    }

    public void setmUserAvatar(String mUserAvatar) {
        this.mUserAvatar = mUserAvatar;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmUserSig() {
        return mUserSig;
    }

    public void setmUserSig(String mUserSig) {
        this.mUserSig = mUserSig;
    }
}
