/*
 * Data holder for a lottery activity with text details, cover image, lottery URL, join count and
 * point value.
 */
package com.ys.user.entity;

import core.po.IdEntity;

public class EXPLotteryActivity extends IdEntity {

    public String title;
    public String content;
    public String notes;
    public String activityTime;
    public String coverImg;
    public String lottery_url;
    public int status = 0;
    public int joinCount;
    public int point;

    /**
     * status starts at 0 and the boxed isTop at false, so neither is unset on a new instance.
     */
    public Boolean isTop = false;

}
