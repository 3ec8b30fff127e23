/*
 * Minimal data holder pairing a title with a title tag for a user's lottery activity record.
 */
package com.ys.user.entity;

import core.po.IdEntity;

public class EXPMyLotteryActivityRecord extends IdEntity {

    public String titleTag;
    public String title;


}
