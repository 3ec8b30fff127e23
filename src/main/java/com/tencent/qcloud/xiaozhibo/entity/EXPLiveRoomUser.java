/*
 * Describes a user listed in a live room: identity, avatar, host type, grade icon, and
 * contribution value stored as text.
 */
package com.tencent.qcloud.xiaozhibo.entity;

import core.po.IdEntity;

public class EXPLiveRoomUser extends IdEntity {

    public String user_id;
    public String user_name;
    public String user_avatar;
    public String user_type;            //主播类型
    public String grade_icon;           //会员等级标志
    public String send_integral;        //贡献值

    public EXPLiveRoomUser() {
    }
}
