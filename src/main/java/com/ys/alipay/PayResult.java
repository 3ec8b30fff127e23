package com.ys.alipay;

import java.util.Map;

/**
 * Alipay's answer to one payment: resultStatus "9000" is paid, "8000" is waiting for confirmation,
 * anything else is not paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
