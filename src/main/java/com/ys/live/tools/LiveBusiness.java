/*
 * Groups the live-room server calls as static helpers. Each one builds a parameter map, picks an
 * endpoint from CUrl or CUrlBase, and hands both to HttpUtil.postData together with the caller's
 * listener. The listener's type parameter names the result type expected. No state is kept between
 * calls, so they can be made in any order.
 */
package com.ys.live.tools;

import com.tencent.qcloud.xiaozhibo.CUrlBase;
import com.tencent.qcloud.xiaozhibo.business.LiveBaseBusiness;
import com.tencent.qcloud.xiaozhibo.entity.EXPGoodsList;
import com.ys.live.entity.EXPCreateLiveRoom;
import com.ys.live.entity.EXPLiveRoomGift;
import com.ys.live.entity.EXPLiveRoomNotAllowRule;
import com.ys.user.entity.EXPUserPointInfo;
import com.ys.user.entity.ExportUserCenter;
import com.ys.util.CUrl;

import core.util.HttpUtil;
import core.util.PostResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveBusiness extends LiveBaseBusiness {

    //直播房间礼物列表
    public static void getLiveRoomGifts(PostResultListener<List<EXPLiveRoomGift>> postResultListener) {
        String url = CUrlBase.getLiveRoomGifts;
        Map<String, String> params = new HashMap<String, String>();
        // Only the first page is ever requested; callers have no way to pass another page number.
        params.put("currentPage", "1");
        HttpUtil.postData(url, params, postResultListener);
    }

    /**
     * 获取用户积分情况
     */
    public static void getUserPointInfo(PostResultListener<EXPUserPointInfo> postResultListener) {
        String url = CUrl.getMyPointRecordInfo;
        Map<String, String> params = new HashMap<String, String>();
        HttpUtil.postData(url, params, postResultListener);
    }

    //发送礼物
    public static void sendGift(String room_id, String gift_id, PostResultListener<String> postResultListener) {
        String url = CUrl.sendGift;
        Map<String, String> params = new HashMap<String, String>();
        // Prefixing with "" turns a null id into the text "null" rather than leaving the key out.
        params.put("room_id", "" + room_id);
        params.put("gift_id", "" + gift_id);
        HttpUtil.postData(url, params, postResultListener);
    }


    //举报相关信息
    public static void getLiveNotAllowRuleList(PostResultListener<List<EXPLiveRoomNotAllowRule>> postResultListener) {
        // Returns the same rule list type that LiveTipOffFragment2.getInstance takes.
        String url = CUrl.getLiveNotAllowRuleList;
        Map<String, String> params = new HashMap<String, String>();
        HttpUtil.postData(url, params, postResultListener);
    }

    public static void getUserCenter(PostResultListener<ExportUserCenter> postResultListener) {
        String url = CUrl.usercenter;
        Map<String, String> params = new HashMap<String, String>();
        HttpUtil.postData(url, params, postResultListener);
    }


    /**
     * Posts the same fields as LiveTools.createRoom, but through a PostResultListener, and null
     * values are sent as the text "null".
     */
    public static void saveCreateLiveRoom(String live_image, String title, PostResultListener<EXPCreateLiveRoom> postResultListener) {
        String url = CUrl.saveCreateLiveRoom;
        Map<String, String> params = new HashMap<String, String>();
        params.put("live_image", "" + live_image);
        params.put("title", "" + title);
        HttpUtil.postData(url, params, postResultListener);
    }

    /**
     * 获取主播直播过程中正在讲解的商品列表
     * 参数
     * room_id	string	主播直播房间Id
     *
     */
    public static void getLiveRoomExplainGoods(String room_id, PostResultListener<List<EXPGoodsList>> postResultListener) {
        String url = CUrlBase.getLiveRoomExplainGoods;
        Map<String, String> params = new HashMap<String, String>();
        // The "" prefix makes a null room id go out as "null".
        params.put("room_id", "" + room_id);
        HttpUtil.postData(url, params, postResultListener);
    }


}
