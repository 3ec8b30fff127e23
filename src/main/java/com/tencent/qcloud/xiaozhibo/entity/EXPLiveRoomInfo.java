/*
 * Describes the state of one live room: the host's identity, the stream push and play addresses,
 * audience and like counters, activity entries and display flags. Each counter appears twice, as
 * an int and as a display string, and this class does not keep the two in sync. By default the
 * room has an empty user list, a fixed room notice, a hidden activity entry, and a visible lottery
 * entry with a default title.
 */
package com.tencent.qcloud.xiaozhibo.entity;

import core.po.IdEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间-直播房间信息
 */
public class EXPLiveRoomInfo extends IdEntity {
    public String user_name;                //房间创建者（主播）姓名
    public String user_id;                  //房间创建者（主播）ID
    public String user_avatar;              //房间创建者（主播）头像
    public String group_id;                 //群ID
    public String live_image;               //直播封面图片
    public String room_title;               //直播间标题
    public String room_status;              //直播间状态
    public String push_url;                 //推流地址
    public String play_url;                 //播放地址
    public int max_watch_number;            //观众数峰值
    public String max_watch_number_str;     //观众数峰值
    public int watch_number;                //观众数
    public String watch_number_str;         //观众数
    /**
     * Starts as an empty list, so callers can add to it or iterate it without a null check unless
     * it is replaced with null.
     */
    public List<EXPLiveRoomUser> users = new ArrayList<>();         //主播信息
    public int like_count;                  //点赞数
    public String like_count_str;           //点赞数
    public String act_title;                //红包活动-标题
    public String act_url;                  //红包活动-网址
    public String act_icon;                 //红包活动-小图标
    public Boolean attentioned;             //是否已关注
    public Boolean act_visable = false;     //直播活动入口提示是否可见
    public Boolean play_effect;             //是否显示点赞抖心动画
    public Boolean play_bigeffect;          //是否显示大动画
    public String title;                    //标题
    public String notice = "欢迎来到直播间！蓝橙倡导绿色健康直播，不提倡未成年人进行打赏。"
            + "直播内容和评论严禁包含政治、低俗色情、吸烟酗酒等内容，若有违反，"
            + "将视情节严重程度给予禁播、永久禁播或停封账户。"; //房间公告
    /**
     * The lottery entry is visible by default, unlike act_visable above, which starts false.
     */
    public Boolean redpacket_act_visable = true;
    public String redpacket_act_notes = "限时抽奖";                    //直播间红包随机抽奖-抽奖标题
    public String back_img;                                          //直播间红包随机抽奖-直播间背景图片url


    public EXPLiveRoomInfo() {

    }

}
