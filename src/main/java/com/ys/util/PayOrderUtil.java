/*
 * Starts a payment by order number through either Alipay or WeChat Pay, chosen by a type string,
 * and reports Alipay outcomes to an OnPayResult callback. The Alipay path hands mHandler to
 * AlipayUtil, and result messages are later handled in handleMessage. Field initializers run
 * before the constructor body, so mHandler already exists when it is passed to AlipayUtil. The
 * Handler binds to the constructing thread's Looper, so construction needs a thread that has one.
 */
package com.ys.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ys.alipay.AlipayUtil;
import com.ys.alipay.PayResult;

import core.util.CommonUtil;

import io.dcloud.H54305372.wxapi.PayVo;
import io.dcloud.H54305372.wxapi.WXpayUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Map;

public class PayOrderUtil {//支付，类似流程，只是付钱的方式不同而已

  /**
   * Messages whose what equals this value are treated as Alipay results carrying a String map.
   */
  private static final int SDK_PAY_FLAG = 1;

  private Context context;
  private AlipayUtil alipayUtil;
  OnPayResult onPayResult;
  private SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd");

  public interface OnPayResult {
    void error(String errorMsg);

    void success();
  }
//往返大家都在PayOrderUtil里面，拉起支付方法就这个
  public PayOrderUtil(Activity context, OnPayResult onPayResult) {
    this.context = context;
    this.onPayResult = onPayResult;
    alipayUtil = new AlipayUtil(context, mHandler);
  }

  /**
   * total is parsed as a whole amount in the smallest currency unit and divided by 100 to two
   * places, rounding down. For example, "1999" gives 19.99 and "5" gives 0.05. A non-numeric or
   * null total lands in the catch, which closes the Alipay dialog and reports the exception
   * message.
   */
  private void doAlipaySubmmit(String body, String subject, String payOrderNO, String total) {
    BigDecimal total_fee = null;
    String strTotal_fee;
    try {
      total_fee = new BigDecimal(total);
      BigDecimal total1 = total_fee.divide(new BigDecimal(100), 2, BigDecimal.ROUND_FLOOR);
      strTotal_fee = total1.toString();
    } catch (Exception e) {
      e.printStackTrace();
      alipayUtil.closeDialog();
      if (null != onPayResult) {
        onPayResult.error(e.getMessage());
      }
    }
  }

  public void pay(String payType, String payOrderNO, String total) {
    // Appending "" turns a null payType into "null", so the switch falls to the default toast
    // instead of throwing.
    switch (payType + "") {
      case "alipay":
        // The order number is passed as body, subject and order number alike.
        doAlipaySubmmit(payOrderNO, payOrderNO, payOrderNO, total);
        break;
      case "wxpay":
        // WeChat gets the order number as trade number, trace id and body, and the total is passed
        // through unconverted.
        PayVo payVo = new PayVo();
        payVo.OutTradNo = payOrderNO;
        payVo.TraceId = payOrderNO;
        payVo.body = payOrderNO;
        payVo.total_fee = total;
        WXpayUtil.getInstance().pay(payVo, context);
        break;
      default:
        CommonUtil.showToast(context, "支付方式不正确");
        break;
    }

  }

  private Handler mHandler = new Handler() {
    @SuppressWarnings("unused")
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {

        case SDK_PAY_FLAG:
          // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
          PayResult payResult = new PayResult((Map<String, String>) msg.obj);
          alipayUtil.closeDialog();
          String resultInfo = payResult.getResult();// 同步返回需要验证的信息
          String resultStatus = payResult.getResultStatus();
          // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
          if (TextUtils.equals(resultStatus, "9000")) {
            if (null != onPayResult) {
              onPayResult.success();
            }
          } else {
            // 判断resultStatus 为非“9000”则代表可能支付失败
            // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
            if (TextUtils.equals(resultStatus, "8000")) {
              if (null != onPayResult) {
                onPayResult.success();
              }
            } else {
              // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
              if (null != onPayResult) {
                onPayResult.error("支付失败");
              }

            }
          }
          break;
        default:
          break;
      }
    }

    ;
  };
}
