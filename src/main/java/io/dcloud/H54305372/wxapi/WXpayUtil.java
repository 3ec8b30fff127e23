/*
 * Builds WeChat PayReq objects and hands each to send. directPay builds one from a server-signed
 * JSON order and pay builds one from a PayVo. send registers with the WeChat API under the
 * request's app id, shows a progress dialog and sends the request. Outcomes reach callers as
 * PayResultEvents: a parse error or a refused send posts -1 from here, and WeChat's later answer
 * comes through WXPayEntryActivity. The single shared instance holds the progress dialog, which
 * closeDialog dismisses.
 */
package io.dcloud.H54305372.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * Pays with WeChat: builds WeChat's pay request and sends it through the WeChat API. WeChat answers
 * through WXPayEntryActivity, which posts the outcome as a PayResultEvent.
 */
public class WXpayUtil {
    /**
     * getInstance always returns this one object, so the dialog field is shared by every caller.
     */
    private static final WXpayUtil INSTANCE = new WXpayUtil();

    private ProgressDialog dialog;

    public static WXpayUtil getInstance() {
        return INSTANCE;
    }

    /** orderInfo: the signed order the server made, a JSON object of WeChat's app-pay fields. */
    public void directPay(String orderInfo, Activity activity) {
        PayReq req = new PayReq();
        try {
            JSONObject json = JSON.parseObject(orderInfo);
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
        } catch (Exception e) {
            // Any exception while reading the order posts -1 and returns before send, so no dialog
            // is shown.
            EventBus.getDefault().post(new PayResultEvent(-1, "支付参数错误"));
            return;
        }
        send(req, activity);
    }

    public void pay(PayVo payVo, Context context) {
        PayReq req = new PayReq();
        req.prepayId = payVo.TraceId;
        req.packageValue = "Sign=WXPay";
        // The timestamp is in seconds: 1765000000123 ms divided by 1000 gives 1765000000.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.extData = payVo.OutTradNo;
        send(req, context);
    }

    private void send(PayReq req, Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        api.registerApp(req.appId);
        // Dismisses a dialog left from an earlier payment before the field is replaced.
        closeDialog();
        // Only an Activity context gets a progress dialog; other contexts send the request without
        // one.
        if (context instanceof Activity) {
            dialog = ProgressDialog.show(context, null, "正在支付...");
        }
        // A refused send posts a failure at once, because no WeChat answer will follow.
        if (!api.sendReq(req)) {
            EventBus.getDefault().post(new PayResultEvent(-1, "支付失败"));
        }
    }

    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared in every case, so a second call finds nothing to dismiss.
        dialog = null;
    }
}
