// Stand-in for the WeChat SDK's request base (not the real library).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
