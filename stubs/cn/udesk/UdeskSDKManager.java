// Stand-in for the Udesk customer-chat SDK entry (not the real library): there is no chat service here, so entering
// opens the stand-in's plain chat screen (UdeskChatActivity) with the settings the app gives.
package cn.udesk;

import android.content.Context;
import android.content.Intent;

import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {
    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    UdeskConfig config;

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
        this.config = config;
        context.startActivity(new Intent(context, UdeskChatActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
