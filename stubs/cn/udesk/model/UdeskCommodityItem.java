// Stand-in for the Udesk product card (not the real library): the goods the chat screen shows as a card.
package cn.udesk.model;

public class UdeskCommodityItem {
    public String title;
    public String subTitle;
    public String thumbHttpUrl;
    public String commodityUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setThumbHttpUrl(String thumbHttpUrl) {
        this.thumbHttpUrl = thumbHttpUrl;
    }

    public void setCommodityUrl(String commodityUrl) {
        this.commodityUrl = commodityUrl;
    }
}
