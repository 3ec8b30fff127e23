/*
 * Plain data holder for a prize, with a name, an integer amount and a message held in public
 * mutable fields and not validated.
 */
package com.tencent.giftrain.model;

public class BoxPrizeBean {
    public String prizeName;
    public int amount;
    public String message;
}
