package com.ys.user.entity;

/**
 * One points record: what it was for, the points and their category (消费积分, 推荐积分, ...).
 */
public class EXPUserPointLog {
    public String sescription;
    public String point;
    public String pointCategory;
    public String addTime;
}
