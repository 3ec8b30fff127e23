// Stand-in for the Alipay SDK's pay call (not the real library): a billing service that can't be had here. It takes
// the order string and answers as a payment the user did not finish (resultStatus 6001, not paid). Only a test may
// make it answer paid (9000), through setPaidForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paidForTest;
    private static String lastOrderInfo;

    /** For tests only: true makes the following payments answer paid; false (the start) makes them answer unpaid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** For tests only: the order string of the last payment. */
    public static String lastOrderInfoForTest() {
        return lastOrderInfo;
    }

    public PayTask(Activity activity) {
    }

    /** Runs the payment; the real SDK blocks here, so callers call it off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", paidForTest ? "9000" : "6001");
        result.put("result", paidForTest ? orderInfo : "");
        result.put("memo", paidForTest ? "" : "用户中途取消");
        return result;
    }
}
