package io.dcloud.H54305372.wxapi;

import android.app.Activity;
import android.content.Context;

import de.greenrobot.event.EventBus;

/**
 * Pays with WeChat. The outcome is posted as a PayResultEvent. This build has no WeChat SDK and
 * no WeChat app, so every payment ends at once as not paid.
 */
public class WXpayUtil {
    private static final WXpayUtil INSTANCE = new WXpayUtil();

    public static WXpayUtil getInstance() {
        return INSTANCE;
    }

    /** orderInfo: the signed order the server made. */
    public void directPay(String orderInfo, Activity activity) {
        notInstalled();
    }

    public void pay(PayVo payVo, Context context) {
        notInstalled();
    }

    /** Nothing waits for WeChat here, so there is no dialog to close. */
    public void closeDialog() {
    }

    private void notInstalled() {
        EventBus.getDefault().post(new PayResultEvent(-1, "未安装微信"));
    }
}
