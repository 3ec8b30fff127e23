// Stand-in for the Udesk chat settings (not the real library): the look and user data are not used here.
package cn.udesk.config;

import cn.udesk.callback.IProductMessageWebonCliclk;
import cn.udesk.model.UdeskCommodityItem;

import java.util.Map;

public class UdeskConfig {
    public static class Builder {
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
            return this;
        }

        public Builder setDefualtUserInfo(Map<String, String> info) {
            return this;
        }

        public Builder setCommodity(UdeskCommodityItem item) {
            return this;
        }

        public UdeskConfig build() {
            return new UdeskConfig();
        }
    }
}
