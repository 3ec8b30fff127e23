/*
 * Data holder for one lottery activity record, linking an activity id and name, an award id and
 * tag, and the user's id, names, photo, mobile number and point count.
 */
package com.ys.user.entity;

import core.po.IdEntity;

public class EXPLotteryActivityRecord extends IdEntity {

    public String lotteryActivity_id;
    public String lotteryActivityName;
    public String award_id;
    public String nameTag;
    public String user_id;
    public String userName;
    public String name;
    public String photo_id;
    public String photoUrl;
    public String mobile;
    public int point;

}
