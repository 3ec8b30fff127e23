/*
 * Holds one user's application to a service provider in full: applicant and provider contact data,
 * provider coordinates, a numeric status step, the number of people, dealer company and remark,
 * plus the application's log entries. The constructor starts the log list empty.
 */
package com.ys.user.entity;

import core.po.IdEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail counterpart of EXPApplyStoreSrvList, adding the applicant photo, number of people, dealer
 * company, remark and logs.
 */
public class EXPApplyStoreSrvDetail extends IdEntity {

    /**
     * 用户ID
     */
    public String applyuser_id;
    /**
     * 用户名称
     */
    public String applyuserName;
    /**
     * 用户手机号
     */
    public String applyuserPhone;
    /**
     * 申请时间
     */
    public String apply_time;
    /**
     * 用户图像
     */
    public String userPhoto;
    /**
     * 服务商ID
     */
    public String store_id;
    /**
     * 服务商名称
     */
    public String store_name;
    /**
     * 服务商地址
     */
    public String storeAddress;
    /**
     * 服务商电话
     */
    public String storeTelephone;
    /**
     * 服务商纬度
     */
    public String latitude;
    /**
     * 服务商经度
     */
    public String longitude;
    /**
     * 步骤 0、申请 1、审核 2、同意 3、拒绝 4、取消
     */
    public int status = 0;
    /**
     * 申请人数
     */
    public int number_people;
    /**
     * 经销公司
     */
    public String dealer_company;
    /**
     * 备注
     */
    public String remark;

    /** 申请日志 */
    public List<EXPApplyStoreSrvLog> logs;

    /**
     * Creates logs as an empty list so entries can be added or looped over without a null check.
     */
    public EXPApplyStoreSrvDetail() {
        logs = new ArrayList<EXPApplyStoreSrvLog>();
    }
}
