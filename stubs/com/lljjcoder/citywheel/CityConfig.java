// Stand-in for the city picker's settings (not the real library).
package com.lljjcoder.citywheel;

import android.content.Context;

/** Read by CityPickerView; text sizes in sp, colours as "#RRGGBB". */
public class CityConfig {
    public String title = "选择地区";
    public int titleTextSize = 18;
    public String titleTextColor = "#585858";
    public String titleBackgroundColor = "#E9E9E9";
    public String confirmText = "确定";
    public String confirmTextColor = "#585858";
    public int confirmTextSize = 16;
    public String cancelText = "取消";
    public String cancelTextColor = "#585858";
    public int cancelTextSize = 16;
    public WheelType wheelType = WheelType.PRO_CITY_DIS;
    public boolean showBackground = true;
    public int visibleItemsCount = 5;
    public String province;
    public String city;
    public String district;
    public int customItemLayout;
    public int customItemTextViewId;

    public enum WheelType {
        PRO, PRO_CITY, PRO_CITY_DIS
    }

    public static class Builder {
        private final CityConfig mConfig = new CityConfig();

        public Builder(Context context) {
        }

        public Builder title(String title) {
            mConfig.title = title;
            return this;
        }

        public Builder titleTextSize(int size) {
            mConfig.titleTextSize = size;
            return this;
        }

        public Builder titleTextColor(String color) {
            mConfig.titleTextColor = color;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            mConfig.titleBackgroundColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            mConfig.confirmTextColor = color;
            return this;
        }

        public Builder confirmText(String text) {
            mConfig.confirmText = text;
            return this;
        }

        public Builder confirmTextSize(int size) {
            mConfig.confirmTextSize = size;
            return this;
        }

        public Builder cancelTextColor(String color) {
            mConfig.cancelTextColor = color;
            return this;
        }

        public Builder cancelText(String text) {
            mConfig.cancelText = text;
            return this;
        }

        public Builder cancelTextSize(int size) {
            mConfig.cancelTextSize = size;
            return this;
        }

        public Builder setCityWheelType(WheelType type) {
            mConfig.wheelType = type;
            return this;
        }

        public Builder showBackground(boolean show) {
            mConfig.showBackground = show;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            mConfig.visibleItemsCount = count;
            return this;
        }

        /** Name of the province selected first. */
        public Builder province(String province) {
            mConfig.province = province;
            return this;
        }

        public Builder city(String city) {
            mConfig.city = city;
            return this;
        }

        public Builder district(String district) {
            mConfig.district = district;
            return this;
        }

        /** The picker's lists do not wrap around, so the cyclic settings have no effect. */
        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder setCustomItemLayout(int layout) {
            mConfig.customItemLayout = layout;
            return this;
        }

        public Builder setCustomItemTextViewId(int id) {
            mConfig.customItemTextViewId = id;
            return this;
        }

        public CityConfig build() {
            return mConfig;
        }
    }
}
