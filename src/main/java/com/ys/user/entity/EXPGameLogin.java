/*
 * Holds the game jump address, the game user id and current points, which start at 0.
 */
package com.ys.user.entity;

import java.io.Serializable;

public class EXPGameLogin implements Serializable {

    /** 游戏跳转地址*/
    public String game_url;
    /** 游戏用户ID*/
    public String game_userid;
    /** 现有积分*/
    public int integral = 0;

}
