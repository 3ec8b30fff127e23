/*
 * Data holder describing one payment method: display and English names, description, key and
 * merchant fields, seller email, icon, and install and checked flags.
 */
package com.ys.user.entity;

import core.po.IdEntity;

public class EXPPayment extends IdEntity {

    /** 支付方式名称 **/
    public String name;
    /** 支付方式英文名 **/
    public String ename;
    /** 支付方式描述 **/
    public String content;
    /** 安全密钥 **/
    public String safeKey;
    /** 商户号 **/
    public String partner;
    /** 卖家邮箱 **/
    public String seller_email;
    /** 支付图标 **/
    public String icon_url;

    /**
     * The app, merchant and key fields default to empty strings and both flags to false, so none
     * is null unless set to null.
     */
    public String APP_ID = "";

    public String MCH_ID = "";

    public String API_KEY = "";

    public Boolean install = false;
    public Boolean checked = false;

}
