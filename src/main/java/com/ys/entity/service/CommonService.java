/*
 * Fetches banner and scrolling-text entries for a page position. It posts the position to the
 * advert URL through HttpUtil and hands the parsed TopAdvertJson list to the caller's listener.
 */
package com.ys.entity.service;

import com.ys.entity.TopAdvertJson;
import com.ys.util.CUrl;

import core.util.HttpUtil;
import core.util.PostResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonService {

    //获取轮播图
    public static void intBannerData(String position, PostResultListener<List<TopAdvertJson>> postResultListener) {
        String url = CUrl.getTopAdvert;
        Map<String, String> params = new HashMap<String, String>();
        params.put("position", position);   //首页 1 项目店铺 2  内容详情顶部 3  底部 4
        HttpUtil.<TopAdvertJson>post(params, url, postResultListener);
    }
}
