/*
 * Holds what is needed to share a live room: the room ID, host name and avatar, share title, text,
 * image and link, and a QR code URL.
 */
package com.tencent.qcloud.xiaozhibo.entity;

public class EXPLiveRoomShareInfo {

    public String id;                //直播间ID
    public String user_avatar;       //直播间创建者（主播）头像
    public String user_name;         //直播间创建者（主播）用户名
    public String share_title;       //分享标题
    public String share_content;             //分享内容
    public String share_img;                 //分享图片
    public String share_url;                 //分享链接
    public String qrcode_url;

    public EXPLiveRoomShareInfo() {
    }
}
