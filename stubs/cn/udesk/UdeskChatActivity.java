// Stand-in for the Udesk chat screen (not the real library): no agent answers here. It shows whom the chat is for
// (the user data the app gave) and the goods card; tapping the card hands its link to the app's link callback.
package cn.udesk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import cn.udesk.config.UdeskConfig;
import cn.udesk.model.UdeskCommodityItem;

public class UdeskChatActivity extends Activity {
    TextView user;
    TextView card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("在线客服");
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(24, 24, 24, 24);
        user = new TextView(this);
        page.addView(user);
        card = new TextView(this);
        card.setPadding(0, 24, 0, 0);
        page.addView(card);
        setContentView(page);

        final UdeskConfig config = UdeskSDKManager.getInstance().config;
        Map<String, String> info = config == null ? null : config.defaultUserInfo;
        if (info != null) {
            user.setText("客服对话：" + info.get("nick_name") + " " + info.get("cellphone"));
        }
        final UdeskCommodityItem commodity = config == null ? null : config.commodity;
        if (commodity == null) {
            card.setVisibility(View.GONE);
            return;
        }
        card.setText(commodity.title + "\n" + commodity.subTitle + "\n" + commodity.commodityUrl);
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.productMessageClick != null) {
                    config.productMessageClick.txtMsgOnclick(commodity.commodityUrl);
                }
            }
        });
    }
}
