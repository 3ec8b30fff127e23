package io.dcloud.H54305372.wxapi;

/**
 * A WeChat Pay order: trade number, trace id, description and the total fee in cents.
 */
public class PayVo {
    public String OutTradNo;
    public String TraceId;
    public String body;
    public String total_fee;
}
