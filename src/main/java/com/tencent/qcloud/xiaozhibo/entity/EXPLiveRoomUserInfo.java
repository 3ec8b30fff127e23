/*
 * Describes the profile card of a user seen in a live room: identity, host card text, follow
 * state, and social counts stored as strings, plus mute and kick permissions.
 */
package com.tencent.qcloud.xiaozhibo.entity;

import core.po.IdEntity;

public class EXPLiveRoomUserInfo extends IdEntity {

    public String user_name;
    public String user_id;
    public String user_avatar;
    public String profile;              //主播名片
    public String grade_icon;           //会员等级标志
    public Boolean attentioned;         //关注的状态
    public Boolean banned = false;      //禁言
    public String attention;            //关注数
    public String fans;                 //粉丝
    public String hots;                 //人气
    public String send_gifts;           //送礼物总数

    //以下为禁言操作情况  如果创建者是群组的群主或管理员可以禁言
    public Boolean can_banned;
    public Boolean can_all_banned;
    /**
     * banned and all_banned start false, while the can_* flags stay null until they are set.
     */
    public Boolean all_banned = false;
    public Boolean can_kickout;         //踢出

    public EXPLiveRoomUserInfo() {
    }
}
