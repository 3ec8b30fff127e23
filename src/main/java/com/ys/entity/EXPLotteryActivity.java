/*
 * Data holder for one points lottery activity in a list; status defaults to 0 and isTop to false.
 */
package com.ys.entity;

import core.po.IdEntity;

/**
 * 积分抽奖活动列表
 */
public class EXPLotteryActivity extends IdEntity {

    public String title;
    public String content;
    public int point;   //所需鑫兆豆
    public String activityTime;
    public String notes;
    public int joinCount;   //参与人数
    public int status = 0;  //0-可参与 1-已参与
    public Boolean isTop = false;
}
