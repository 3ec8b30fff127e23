package com.ys.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays an order with Alipay: the order string the server signed goes to the Alipay SDK's pay call
 * on a background thread (the call blocks until the user is done), and its result map goes to the
 * given handler as what 1 with the map as obj (read it with PayResult).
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

    public void payOrderInfo(final String orderInfo) {
        closeDialog();
        dialog = ProgressDialog.show(activity, null, "正在支付...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                handler.obtainMessage(SDK_PAY_FLAG, result).sendToTarget();
            }
        }).start();
    }

    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
