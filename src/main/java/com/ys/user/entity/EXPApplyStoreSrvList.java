package com.ys.user.entity;

import core.po.IdEntity;

/**
 * List-row form of a service application. It has the same status steps as the detail view but no
 * logs, photo or remark.
 */
public class EXPApplyStoreSrvList extends IdEntity {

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
}
