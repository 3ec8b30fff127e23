package com.ys.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays an order with Alipay. The answer goes to the given handler as what 1 with the result map
 * as obj (read it with PayResult). This build has no Alipay SDK, so nothing is sent and every
 * payment answers "6002" (network error): not paid.
 */
public class AlipayUtil {
    private static final int SDK_PAY_FLAG = 1;

    private Activity activity;
    private Handler handler;
    private ProgressDialog dialog;

    public AlipayUtil(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void payOrderInfo(String orderInfo) {
        closeDialog();
        dialog = ProgressDialog.show(activity, null, "正在支付...");
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6002");
        result.put("result", "");
        handler.obtainMessage(SDK_PAY_FLAG, result).sendToTarget();
    }

    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
