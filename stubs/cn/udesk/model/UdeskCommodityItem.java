// Stand-in for the Udesk product card (not the real library): the chat that would show it is not here.
package cn.udesk.model;

public class UdeskCommodityItem {
    public void setTitle(String title) {
    }

    public void setSubTitle(String subTitle) {
    }

    public void setThumbHttpUrl(String thumbHttpUrl) {
    }

    public void setCommodityUrl(String commodityUrl) {
    }
}
