/*
 * Data holder for an IM sign-in result: user id, SDK app id, user signature, and profile nickname,
 * avatar and sex.
 */
package com.ys.user.entity;

public class EXPUserImSign {


    public String userID;
    public String sdkAppID;
    public String userSig;

    public String nickname;
    public String avatar;
    public String sex;


}
