// Stand-in for the WeChat SDK's answer base (not the real library): errCode 0 is done, -2 cancelled by the user.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
}
