package com.ys.user.vo;

/**
 * The registration form of both steps, posted as saveRegister's parameters.
 */
public class UserVo {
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
