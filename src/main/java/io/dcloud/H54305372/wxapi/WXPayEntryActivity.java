/*
 * Receives WeChat's answer to a pay request and turns it into a PayResultEvent on the default
 * EventBus, then closes. Each intent goes through handle, whether it arrives at creation or later
 * through onNewIntent. handle lets the WeChat API read the intent and call onResp back on this
 * activity.
 */
package io.dcloud.H54305372.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * Where WeChat returns after a payment (WeChat starts <package>.wxapi.WXPayEntryActivity): its
 * answer is posted as a PayResultEvent, code 0 when paid, -1 otherwise.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest intent WeChat delivered.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // If the WeChat API does not handle the intent, no onResp will follow, so the screen
        // closes at once.
        if (!WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == 0) {
            EventBus.getDefault().post(new PayResultEvent(0, "支付成功"));
        } else {
            // Every nonzero errCode posts -1; only the message tells a cancel (-2) apart from
            // other failures.
            EventBus.getDefault().post(new PayResultEvent(-1, resp.errCode == -2 ? "取消支付" : "支付失败"));
        }
        finish();
    }
}
