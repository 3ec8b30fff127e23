package com.ys.user.entity;

/**
* 小程序分享信息
* */
public class EXPGoodsShareInfo {
    /**
     * 小程序跳转路径
     * */
    public String wxmiapp_path;
    /**
     * 小程序二维码链接
     * */
    public String wxmiapp_qrcode;
}
