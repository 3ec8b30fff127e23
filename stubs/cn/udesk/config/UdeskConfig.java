// Stand-in for the Udesk chat settings (not the real library): it keeps the user data, the goods card and the link
// callback that the chat screen shows and calls; the look is not used here.
package cn.udesk.config;

import cn.udesk.callback.IProductMessageWebonCliclk;
import cn.udesk.model.UdeskCommodityItem;

import java.util.Map;

public class UdeskConfig {
    public Map<String, String> defaultUserInfo;
    public UdeskCommodityItem commodity;
    public IProductMessageWebonCliclk productMessageClick;

    public static class Builder {
        private final UdeskConfig config = new UdeskConfig();

        public Builder setUdeskTitlebarBgResId(int resId) {
            return this;
        }

        public Builder setUdeskTitlebarTextLeftRightResId(int resId) {
            return this;
        }

        public Builder setUdeskbackArrowIconResId(int resId) {
            return this;
        }

        public Builder setUdeskCommityBgResId(int resId) {
            return this;
        }

        public Builder setUdeskProductLinkColorResId(int resId) {
            return this;
        }

        public Builder setCustomerUrl(String url) {
            return this;
        }

        public Builder setProductMessageClick(IProductMessageWebonCliclk click) {
            config.productMessageClick = click;
            return this;
        }

        public Builder setDefualtUserInfo(Map<String, String> info) {
            config.defaultUserInfo = info;
            return this;
        }

        public Builder setCommodity(UdeskCommodityItem item) {
            config.commodity = item;
            return this;
        }

        public UdeskConfig build() {
            return config;
        }
    }
}
