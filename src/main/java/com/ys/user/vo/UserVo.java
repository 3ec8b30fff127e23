package com.ys.user.vo;

import java.io.Serializable;

/**
 * The registration form of both steps, posted as saveRegister's parameters.
 */
public class UserVo implements Serializable {
    public String phone;
    public String code;
    public String password;
    public String rpassword;
    public String inviter;
    public String trueName;
    public String idCardNo;
    public String areaIdOrName;
    public String addressDetail;
}
