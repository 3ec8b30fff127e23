// Stand-in for the Udesk product-link click callback (not the real library).
package cn.udesk.callback;

public interface IProductMessageWebonCliclk {
    void txtMsgOnclick(String msg);
}
