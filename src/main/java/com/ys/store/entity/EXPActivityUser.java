/*
 * User record for an activity, with contact fields and an activity_sign flag that defaults to
 * false.
 */
package com.ys.store.entity;

import core.po.IdEntity;

public class EXPActivityUser extends IdEntity {

    public String avatar;
    public Boolean activity_sign = false;
    public String imUserid;//云信ID
    public String nickName;
    public String mobile;
    public String userType;//用户类型
}
