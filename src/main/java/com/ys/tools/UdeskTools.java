/*
 * Opens an Udesk customer-service chat for the signed-in user, optionally with a goods card
 * attached. entryChat shows a progress dialog and fetches the profile through
 * UserTools.getUserData. The callback closes the dialog and fills a UdeskConfig builder with the
 * user's info, title-bar styling, a handler for taps on product links and the goods card. It then
 * starts the chat, passing the user id as the token.
 */
package com.ys.tools;

import android.content.Context;

import cn.udesk.UdeskSDKManager;
import cn.udesk.callback.IProductMessageWebonCliclk;
import cn.udesk.config.UdeskConfig;
import cn.udesk.model.UdeskCommodityItem;

import com.muzhi.camerasdk.R;
import com.ys.user.activity.GoodsDetailNewActivity;
import com.ys.user.activity.IntegralGoodsDetailActivity;
import com.ys.user.entity.EXPGoodsDetail;
import com.ys.user.entity.EXPIntegralGoodsDetail;
import com.ys.user.entity.ExportUserCenter;
import com.ys.user.tools.UserTools;

import core.activity.BaseTools;
import core.po.IdEntity;
import core.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class UdeskTools extends BaseTools {

    public static void entryChat(final Context context, final IdEntity goods) {
        // Both getUserData callbacks close this dialog, so either outcome ends the loading state.
        showProgressDialog(context, "", true);
        UserTools.getUserData(new UserTools.GetUserDataListener() {

            @Override
            public void onError(String msg) {
                BaseTools.closeProgressDialog();
            }

            @Override
            public void onGetUserData(ExportUserCenter userCenter) {
                BaseTools.closeProgressDialog();
                // The user id serves as the SDK token, both in the info map and in the final
                // entryChat call.
                String token = userCenter.id;

                Map<String, String> info = new HashMap<>();
                info.put("sdk_token", token);
                // The nickname falls back from trueName to nickName to mobile, taking the first
                // that is not null or empty.
                if (!CommonUtil.isNullOrEmpty(userCenter.trueName)) {
                    info.put("nick_name", userCenter.trueName);
                } else if (!CommonUtil.isNullOrEmpty(userCenter.nickName)) {
                    info.put("nick_name", userCenter.nickName);
                } else {
                    info.put("nick_name", userCenter.mobile);
                }
                info.put("cellphone", userCenter.mobile);
                info.put("description", userCenter.profile);

                UdeskConfig.Builder builder = new UdeskConfig.Builder();
                builder.setUdeskTitlebarBgResId(R.color.white);//标题栏背景色
                builder.setUdeskTitlebarTextLeftRightResId(R.color.black);//标题栏左右两侧文字颜色
                builder.setUdeskbackArrowIconResId(io.dcloud.H54305372.R.drawable.icon_back_black);//标题栏返回图标
                builder.setUdeskCommityBgResId(R.color.white);//商品信息栏背景色
                builder.setCustomerUrl(userCenter.photoUrl);
                builder.setUdeskProductLinkColorResId(R.color.white);
                builder.setProductMessageClick(new IProductMessageWebonCliclk() {
                    @Override
                    public void txtMsgOnclick(String msg) {
                        // Takes only the text between the first and second "?" and removes every
                        // "id=" from it. For example, ".../goods_wx/detail.htm?id=123" yields
                        // "123".
                        if (CommonUtil.isNullOrEmpty(msg)) {
                            return;
                        }
                        String query = "";
                        if (msg.split("\\?").length > 1) {
                            query = msg.split("\\?")[1];
                        }
                        if (CommonUtil.isNullOrEmpty(query)) {
                            return;
                        }
                        query = query.replaceAll("id=", "");


                        // Links whose text contains neither path are ignored.
                        // "goods_wx/ig_detail.htm" does not contain "goods_wx/detail.htm", so the
                        // two checks can never both match.
                        if (msg.indexOf("goods_wx/detail.htm") >= 0) {
                            GoodsDetailNewActivity.toActivity(context, query);
                        } else if (msg.indexOf("goods_wx/ig_detail.htm") >= 0) {
                            IntegralGoodsDetailActivity.toActivity(context, query);
                        }

                    }
                });
                builder.setDefualtUserInfo(info);

                // Only EXPGoodsDetail and EXPIntegralGoodsDetail produce a goods card; null or any
                // other IdEntity opens the chat without one.
                if (goods != null) {
                    if (goods instanceof EXPGoodsDetail) {
                        EXPGoodsDetail goodsDetail = (EXPGoodsDetail) goods;

                        UdeskCommodityItem commodity = new UdeskCommodityItem();
                        commodity.setTitle(goodsDetail.goods_name);
                        // Concatenating with "" turns a null goods_tag into the text "null".
                        commodity.setSubTitle("" + goodsDetail.goods_tag);
                        commodity.setThumbHttpUrl(goodsDetail.mainphoto);
                        commodity.setCommodityUrl(goodsDetail.shareUrl);

                        builder.setCommodity(commodity);
                    } else if (goods instanceof EXPIntegralGoodsDetail) {
                        EXPIntegralGoodsDetail goodsDetail = (EXPIntegralGoodsDetail) goods;

                        UdeskCommodityItem commodity = new UdeskCommodityItem();
                        commodity.setTitle(goodsDetail.goods_name);
                        commodity.setSubTitle("" + goodsDetail.goods_tag);
                        // This branch differs from the one above only in the thumbnail field,
                        // which is goodsimg here rather than mainphoto.
                        commodity.setThumbHttpUrl(goodsDetail.goodsimg);
                        commodity.setCommodityUrl(goodsDetail.shareUrl);

                        builder.setCommodity(commodity);
                    }

                }
                // The SDK receives the application context, while product-link taps above still
                // start activities from the caller's context.
                UdeskSDKManager.getInstance().entryChat(context.getApplicationContext(), builder.build(), token);
            }
        });
    }

}
