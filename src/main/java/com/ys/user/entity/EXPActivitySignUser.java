/*
 * Describes one user who signed in: imUserid, nickname, avatar, mobile number and user type, on
 * top of the inherited id.
 */
package com.ys.user.entity;

import core.po.IdEntity;

/**
 * 签到用户
 */
public class EXPActivitySignUser extends IdEntity {
    public String imUserid;
    /**
     * 昵称
     */
    public String nickName;
    /**
     * 头像
     */
    public String avatar;
    /**
     *手机号码
     */
    public String mobile;
    /**
     * 用户类型
     */
    public String userType;
}
