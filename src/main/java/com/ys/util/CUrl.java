/*
 * Holds server endpoint addresses, each built by appending a fixed path to the inherited base Url.
 * Each string is concatenated once, when this class is initialized, from the value Url has at that
 * time. The fields are public static and not final, so callers read them directly and could
 * reassign them.
 */
package com.ys.util;

import com.tencent.qcloud.xiaozhibo.CUrlBase;

public class CUrl extends CUrlBase {
  /**
   * Share-info and class-list endpoints for goods and integral goods.
   */
  public static String getGoodsShareInfo = Url + "/goods/getGoodsShareInfo.htm";
  public static String getIntegralGoodsShareInfo = Url + "/integralgoods/getIntegralGoodsShareInfo.htm";
  public static String getIntegralGoodsClassList = Url + "/integralgoods/getIntegralGoodsClassList.htm";

  /**
   * Help page address with its page id fixed in the query string.
   */
  public static String CARD_HHELP_URL = Url + "/cm/detail_webpage.htm?id=39d9e8c78f014919867eefc0815567d3";
  public static String share_protocol = Url + "/cm/share_protocol.htm"; // 口碑转发分享协议
  public static String index_protocol = Url + "/cm/index_protocol.htm"; // 用户协议
  public static String user_protocol = Url + "/cm/user_protocol.htm"; // 隐私权协议
  public static String account_protocol = Url + "/cm/account_protocol.htm"; // 一卡管签约服务协议
  public static String app_protocol = Url + "/cm/app_protocol.htm"; // 法律声明
  public static String return_protocol = Url + "/cm/return_protocol.htm"; // 返利服务协议

  //体脂秤
  public static String getMyBCScaleRecordListNew = Url + "/bcscale/getMyBCScaleRecordListNew.htm";
  /**
   * Body-fat scale endpoints for user profile records and measurement records.
   */
  public static String saveDeleteBCScaleRecord = Url + "/bcscale/saveDeleteBCScaleRecord.htm";
  public static String saveUpdateBCScaleUser = Url + "/bcscale/saveUpdateBCScaleUser.htm";
  public static String getBCScaleUser = Url + "/bcscale/getBCScaleUser.htm";
  public static String saveUpdateBCScaleRecord = Url + "/bcscale/saveUpdateBCScaleRecord.htm";
  public static String getInfoByRecord = Url + "/bcscale/getInfoByRecord.htm";

  /**
   * Country list lookup under the phone path, followed by the integral card index data endpoint.
   */
  public static String getCountryList = Url + "/phone/getCountryList.htm";
  public static String getIntegralCardIndexInfo= Url + "/ic_card/getIntegralCardIndexInfo.htm";
}
