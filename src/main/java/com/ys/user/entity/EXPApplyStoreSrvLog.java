/*
 * One entry of the logs list in EXPApplyStoreSrvDetail: the process id, the user who wrote it, log
 * text and state text.
 */
package com.ys.user.entity;

import core.po.IdEntity;

public class EXPApplyStoreSrvLog extends IdEntity {
    /**
     * 进程id
     */
    public String storeService_id;
    /**
     * 用户ID
     */
    public String log_user_id;
    /**
     * 日志信息
     */
    public String log_info;
    /**
     * 状态信息
     */
    public String state_info;

}
