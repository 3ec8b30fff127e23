/*
 * Data holder for a user center view, bundling profile and IM identity, money and integral
 * balances, growth and grade display data, entry URLs and feature flags, pending item counts,
 * real-name details, and area and store links.
 */
package com.ys.user.entity;

import core.po.IdEntity;

import java.math.BigDecimal;

public class ExportUserCenter extends IdEntity {

    public String mobile;
    public String nickName;
    public String imUserid;
    public String imPassword;
    /**头像**/
    public String photoUrl;
    /**头像ID**/
    public String avatar_id;
    /**个人简介 **/
    public String profile;
    /**积分**/
    public int    integral;
    /**账户余额**/
    public BigDecimal user_money;
    /**冻结金额**/
    public BigDecimal frozen_money;
    /**
     * signup is a boxed Boolean with no default, so it is null until set.
     */
    public Boolean signup;
    /**成长倍数**/
    public String grade_growth;
    /** 等级图标 **/
    public String grade_icon;
    /** 等级名称 **/
    public String grade_type;
    /**成长进度**/
    public String growth_val;
    /** 成长明细前端页面地址 **/
    public String growth_url;
    /** 会员首页地址 **/
    public String member_index_url;
    /** 用户服务热线电话 **/
    public String service_phone;
    public String after_url;
    public String dst_url;
    public String itgl_after_url;
    /** 抽奖总机会 **/
    public int prize_chance;
    /**
     * after_open, can_live and the prize flags below are boxed Booleans left null until assigned,
     * so readers must handle null as well as true and false; the count fields that follow are
     * primitive ints and read 0 when not set.
     */
    public Boolean after_open;
    public Boolean can_live;
    /** 积分抽奖入口是否显示 **/
    public Boolean card_prize;
    /** 积分抽奖菜单是否显示 **/
    public Boolean prize_menu_on;
    /** 积分抽奖入口图标 **/
    public String card_prize_icon;
    /** 积分抽奖入口URL **/
    public String card_prize_url;
    /** 积分抽奖菜单URL **/
    public String prize_menu_url;
    /** 待接收服务消息数 **/
    public int unReadService;
    /** 客服留言前端页面地址 **/
    public String service_url;
    /** 待处理订单数量 **/
    public int unPayOrder;
    /** 待寄送订单数量 **/
    public int waitSippingOrder;
    /** 待配送订单数量 **/
    public int sippingOrder;
    /** 待评价数量 **/
    public int unEvaluateService = 0;
    /** 未读系统消息数量 **/
    public int unReadMsg;
    /** 积分预警值 **/
    public int integralRemind;
    /** 已完成的订单数量 **/
    public int completeOrder;
    /** 待使用优惠券数量 **/
    public int waitUseCoupon = 0;

    /** 真实姓名 **/
    public String trueName;
    /** 身份证号 **/
    public String idCardNo;
    /** 住址 **/
    public String addressDetail;

    /**
     * Area and store ids, areaName and the URL strings after them have no defaults and stay null
     * until assigned.
     */
    public String area_id;
    public String store_id;
    public String areaName;
    public String help_user_url;

    public String lv_dst_url;
    public String saleexam_url;
    public String ivact_index_url;


}
