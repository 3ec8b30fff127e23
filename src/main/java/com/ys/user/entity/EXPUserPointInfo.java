/*
 * Serializable snapshot of a user's points and money: frozen and account balances, prize chances,
 * mobile and profile fields, IM id, integral values and help URL.
 */
package com.ys.user.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class EXPUserPointInfo  implements Serializable {

    public String user_id;
    /** 用户冻结余额 **/
    public BigDecimal frozen_money = new BigDecimal(0);

    /** 用户帐户余额 **/
    public BigDecimal user_money = new BigDecimal(0);

    /**
     * Both money fields start at zero and prize_chance at 0, so an unfilled instance reports empty
     * balances rather than null.
     */
    public int    prize_chance = 0;

    public String mobile;

    public String nickName;
    public String imUserid;
    public String avatar;
    public int    integral;
    public String invite_integral;
    public String integralInfo;
    public String helpUrl;

}
