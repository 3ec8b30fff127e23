/*
 * Wraps each live-room server call as a static method. Each one builds a fresh parameter map,
 * picks its endpoint from CUrlBase, and passes the URL, map and listener to HttpUtil.postData. The
 * listener's type parameter names the reply the caller expects. No state is kept between calls, so
 * the methods can run in any order. getLiveRoomUsers and getLiveRoomUsersPages share one endpoint
 * and differ only by the page field.
 */
package com.tencent.qcloud.xiaozhibo.business;

import android.text.TextUtils;

import com.tencent.qcloud.xiaozhibo.CUrlBase;
import com.tencent.qcloud.xiaozhibo.entity.EXPDrawLiveRedPacketAct;
import com.tencent.qcloud.xiaozhibo.entity.EXPGoodsList;
import com.tencent.qcloud.xiaozhibo.entity.EXPLiveConfig;
import com.tencent.qcloud.xiaozhibo.entity.EXPLiveRedPacketActBigRecord;
import com.tencent.qcloud.xiaozhibo.entity.EXPLiveRedPacketActTime;
import com.tencent.qcloud.xiaozhibo.entity.EXPLiveRoomInfo;
import com.tencent.qcloud.xiaozhibo.entity.EXPLiveRoomShareInfo;
import com.tencent.qcloud.xiaozhibo.entity.EXPLiveRoomUser;
import com.tencent.qcloud.xiaozhibo.entity.EXPLiveRoomUserInfo;

import core.util.HttpUtil;
import core.util.PostResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播基础信息业务
 */
public class LiveBaseBusiness {

    /**
     * 获取直播间相关信息
     */
    public static void getRoomInfo(String roomId, String roomPassWord, PostResultListener<EXPLiveRoomInfo> listener) {
        String url = CUrlBase.getLiveRoomInfo;
        Map<String, Object> params = new HashMap<>();
        // Appending an empty string turns each argument into text, so a null argument is sent as
        // the text null.
        params.put("room_id", roomId + "");
        params.put("room_passwd", roomPassWord + "");
        HttpUtil.postData(url, params, listener);
    }

    /**
     * 切换关注（关注/取消关注）
     */
    public static void toogleAttention(String anchorId, PostResultListener<String> listener) {
        String url = CUrlBase.toogleAttention;
        Map<String, Object> params = new HashMap<>();
        // Only the anchor id is sent, with no direction flag, so one call serves both follow and
        // unfollow.
        params.put("anchor_id", anchorId + "");

        HttpUtil.postData(url, params, listener);
    }

    /**
     * 获取直播间观众列表
     */
    public static void getLiveRoomUsers(String roomId, PostResultListener<List<EXPLiveRoomUser>> listener) {
        String url = CUrlBase.getLiveRoomUsers;
        Map<String, Object> params = new HashMap<>();
        params.put("room_id", roomId + "");
        HttpUtil.postData(url, params, listener);
    }

    /**
     * 获取直播间观众列表（翻页）
     */
    public static void getLiveRoomUsersPages(String roomId, String
            page, PostResultListener<List<EXPLiveRoomUser>> listener) {
        String url = CUrlBase.getLiveRoomUsers;
        Map<String, Object> params = new HashMap<>();
        // The page goes out as currentPage; getLiveRoomUsers hits the same endpoint without this
        // field.
        params.put("currentPage", page + "");
        params.put("room_id", roomId + "");
        HttpUtil.postData(url, params, listener);
    }

    /**
     * 获取直播间商品列表
     */
    public static void getLiveRoomGoodsList(String roomId, PostResultListener<List<EXPGoodsList>> listener) {
        String url = CUrlBase.getLiveRoomGoodsList;
        Map<String, Object> params = new HashMap<>();
        // The page is fixed at 1 and callers have no page parameter.
        params.put("currentPage", "1");
        params.put("room_id", roomId + "");
        HttpUtil.postData(url, params, listener);
    }

    /**
     * 获取直播间用户信息
     */
    public static void getLiveRoomUserInfo(String roomId, String userId, PostResultListener<EXPLiveRoomUserInfo> listener) {
        String url = CUrlBase.getLiveRoomUserInfo;
        Map<String, Object> params = new HashMap<>();
        // Unlike the room id, userId is put as given with no concatenation, so a null stays a null
        // value in the map.
        params.put("audience_id", userId);
        params.put("room_id", roomId + "");
        HttpUtil.postData(url, params, listener);
    }

    /**
     * 踢出直播间用户
     */
    public static void saveKickOutAudience(String roomId, String userId, PostResultListener<String> listener) {
        String url = CUrlBase.saveKickOutAudience;
        Map<String, Object> params = new HashMap<>();
        params.put("audience_id", userId);
        params.put("room_id", roomId + "");
        HttpUtil.postData(url, params, listener);
    }

    /**
     * 禁言直播间用户
     */
    public static void saveBannedAudience(String roomId, String userId, PostResultListener<String> listener) {
        String url = CUrlBase.saveBannedAudience;
        Map<String, Object> params = new HashMap<>();
        params.put("audience_id", userId);
        params.put("room_id", roomId + "");
        HttpUtil.postData(url, params, listener);
    }

    /**
     * 获取直播间分享信息
     */
    public static void getLiveRoomShareInfo(String roomId, PostResultListener<EXPLiveRoomShareInfo> listener) {
        String url = CUrlBase.getLiveRoomShareInfo;
        Map<String, Object> params = new HashMap<>();
        params.put("room_id", roomId + "");
        HttpUtil.postData(url, params, listener);
    }

    /**
     * 监控（上报点赞数）
     */
    public static void monitor(String roomId, long like_count, PostResultListener<String> listener) {
        String url = CUrlBase.saveMonitor;
        Map<String, Object> params = new HashMap<>();
        params.put("room_id", roomId + "");
        // like_count is sent as decimal text, for example 1250 becomes "1250".
        params.put("like_count", like_count + "");
        HttpUtil.postData(url, params, listener);
    }

    /**
     * 添加点赞
     */
    public static void addLike(String roomId, PostResultListener<String> listener) {
        String url = CUrlBase.addLike;
        Map<String, Object> params = new HashMap<>();
        params.put("room_id", roomId + "");
        HttpUtil.postData(url, params, listener);
    }

    /**
     * 保存直播间举报
     *
     * @param ruleIds     举报原因标签id（提交时用逗号拼接）
     * @param content     举报详情
     * @param picIdsArray 图片id列表（提交时用逗号拼接）
     */
    public static void saveLiveRoomTipOff(String roomId, List<String> ruleIds, String
            content, List<String> picIdsArray, PostResultListener<String> listener) {
        String url = CUrlBase.saveLiveRoomTipOff;
        Map<String, Object> params = new HashMap<>();
        params.put("room_id", roomId + "");
        // TextUtils.join builds one comma-separated value: ids ["3","7"] become "3,7", and an
        // empty list becomes an empty string.
        params.put("ruleIds", TextUtils.join(",", ruleIds));
        params.put("tipoff_info", content + "");
        // Photo ids are joined the same way into the single photos field.
        params.put("photos", TextUtils.join(",", picIdsArray));
        HttpUtil.postData(url, params, listener);
    }

    /**
     * 直播间全体禁言
     */
    public static void saveAllBannedAudience(String roomId, int type, PostResultListener<String> listener) {
        String url = CUrlBase.saveAllBannedAudience;
        Map<String, Object> params = new HashMap<>();
        params.put("room_id", roomId + "");
        // type goes out as text, so 1 becomes "1"; this class attaches no meaning to its values.
        params.put("type", type + "");
        HttpUtil.postData(url, params, listener);
    }

    /**
     * 获取直播配置
     */
    public static void getLiveConfig(PostResultListener<EXPLiveConfig> listener) {
        String url = CUrlBase.getLiveConfig;
        // No fields are needed, but an empty map is still passed.
        Map<String, Object> params = new HashMap<>();
        HttpUtil.postData(url, params, listener);
    }

    /**
     * 获取进行中的直播间红包活动列表
     */
    public static void getIngLiveRedPacketActTimeList(String roomId, PostResultListener<List<EXPLiveRedPacketActTime>> listener) {
        String url = CUrlBase.getIngLiveRedPacketActTimeList;
        Map<String, Object> params = new HashMap<>();
        // The red-packet calls name the room liveroom_id rather than room_id as the earlier calls
        // do.
        params.put("liveroom_id", roomId + "");
        HttpUtil.postData(url, params, listener);
    }

    /**
     * 领取直播间红包
     */
    public static void drawLiveRedPacketAct(String timeId, PostResultListener<EXPDrawLiveRedPacketAct> listener) {
        String url = CUrlBase.drawLiveRedPacketAct;
        Map<String, Object> params = new HashMap<>();
        // Only the time-slot id is sent; no room id goes with it.
        params.put("timeId", timeId + "");
        HttpUtil.postData(url, params, listener);
    }

    /**
     * 获取直播间红包活动大额领取记录
     */
    public static void getLiveRedPacketActBigRecord(String roomId, PostResultListener<List<EXPLiveRedPacketActBigRecord>> listener) {
        // Keyed by liveroom_id like the other red-packet calls, and the reply is a list, as the
        // listener type shows.
        String url = CUrlBase.getBigLiveRedPacketActRecordList;
        Map<String, Object> params = new HashMap<>();
        params.put("liveroom_id", roomId + "");
        HttpUtil.postData(url, params, listener);
    }

}
