/*
 * Maps a points-goods category to the xUtils table EXPIntegralGoodsClassList and fetches the
 * category list from the server. getGoodsClassListPos takes no position and posts an empty
 * parameter map; it answers the listener from each of its four parser callbacks, with an empty
 * list on any error and the parsed items on success. Unlike EXPGoodsClassList.loadFromServer,
 * nothing is written to the database.
 */
package com.ys.user.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.po.IdEntity;
import core.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品分类列表
 *
 */
@Table(name = "EXPIntegralGoodsClassList")
public class EXPIntegralGoodsClassList extends IdEntity {

    /**
     * 英文名称
     */
    @Column(name = "en_name")
    public String en_name;

    /**
     * 类型名
     */
    @Column(name = "class_name")
    public String class_name;

    /**
     * 图标
     */
    @Column(name = "iconUrl")
    public String iconUrl;

    /**
     * 获取积分商品分类
     *
     * @param listener
     */
    public static void getGoodsClassListPos(final OnloadCompleteListener listener) {
        String getIntegralGoodsClassList = CUrl.getIntegralGoodsClassList;
        // An empty map rather than null; no parameters are added before posting.
        Map<String, String> map = new HashMap<String, String>();
        HttpUtil.post(map, getIntegralGoodsClassList, new BaseParser<EXPIntegralGoodsClassList>() {

            // All three failure callbacks hand over a new empty list, so a listener gets a list
            // either way; with a null listener every callback does nothing.
            @Override
            public void pareserNetWorkError(String msg) {
                if (listener != null) {
                    listener.complete(new ArrayList<EXPIntegralGoodsClassList>());
                }
            }

            @Override
            public void pareserSystemError(String msg) {
                if (listener != null) {
                    listener.complete(new ArrayList<EXPIntegralGoodsClassList>());
                }
            }

            @Override
            public void pareserError(CoreDomain domain, String msg) {
                if (listener != null) {
                    listener.complete(new ArrayList<EXPIntegralGoodsClassList>());
                }
            }

            // The parsed items go to the listener unchanged.
            @Override
            public void pareserAll(CoreDomain domain, List<EXPIntegralGoodsClassList> items) {
                if (listener != null) {
                    listener.complete(items);
                }

            }
        });
    }

    /**
     * Separate from EXPGoodsClassList.OnloadCompleteListener because its list holds this class.
     */
    public interface OnloadCompleteListener {
        void complete(List<EXPIntegralGoodsClassList> list);
    }
}
