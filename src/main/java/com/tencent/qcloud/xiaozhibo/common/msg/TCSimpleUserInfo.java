/*
 * Holds the public id, nickname and avatar of a message sender, set by its constructor.
 */
package com.tencent.qcloud.xiaozhibo.common.msg;

/**
 * The sender of a room message.
 */
public class TCSimpleUserInfo {
    public String userid;
    public String nickname;
    public String avatar;

    public TCSimpleUserInfo(String userid, String nickname, String avatar) {
        this.userid = userid;
        this.nickname = nickname;
        this.avatar = avatar;
    }
}
