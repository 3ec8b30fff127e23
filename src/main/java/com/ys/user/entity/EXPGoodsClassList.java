/*
 * Maps a goods category to the xUtils table EXPGoodsClassList and fetches categories from the
 * server. getGoodsClassListPos asks for the categories of one visible position and answers the
 * listener from each of its four parser callbacks, with an empty list on any error. loadFromServer
 * posts without parameters and on success replaces the cached table rows with the result before
 * answering the listener; its network and system error callbacks do nothing. Results arrive
 * through OnloadCompleteListener.
 */
package com.ys.user.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.ex.DbException;
import com.ys.base.CAppContext;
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
@Table(name = "EXPGoodsClassList")
public class EXPGoodsClassList extends IdEntity {

    /** 英文名称 */
    @Column(name = "en_name")
    public String en_name;

    /** 类型名 */
    @Column(name = "class_name")
    public String class_name;

    /** 图标 */
    @Column(name = "iconUrl")
    public String iconUrl;

    /**
     * 根据位置获取分类
     * @param visiblePos
     */
    public static void getGoodsClassListPos(String visiblePos, final OnloadCompleteListener listener) {
        // visible_pos is the only request parameter, and the value is put into the map without
        // checks.
        String getGoodsClassListPos = CUrl.getGoodsClassListPos;
        Map<String, String> map = new HashMap<String, String>();
        map.put("visible_pos", visiblePos);
        HttpUtil.post(map, getGoodsClassListPos, new BaseParser<EXPGoodsClassList>() {

            // Each failure path completes with a new empty list instead of null, so callers get a
            // list in every case; with a null listener each callback does nothing.
            @Override
            public void pareserNetWorkError(String msg) {
                if (listener != null) {
                    listener.complete(new ArrayList<EXPGoodsClassList>());
                }
            }

            @Override
            public void pareserSystemError(String msg) {
                if (listener != null) {
                    listener.complete(new ArrayList<EXPGoodsClassList>());
                }
            }

            @Override
            public void pareserError(CoreDomain domain, String msg) {
                if (listener != null) {
                    listener.complete(new ArrayList<EXPGoodsClassList>());
                }
            }

            // The parsed items go straight to the listener; nothing is cached here, unlike
            // loadFromServer.
            @Override
            public void pareserAll(CoreDomain domain, List<EXPGoodsClassList> items) {
                if (listener != null) {
                    listener.complete(items);
                }

            }
        });
    }
    /**
     * Load From Server
     */
    public static void loadFromServer(final OnloadCompleteListener listener) {
        String url = CUrl.getGoodsClassList;
        // Passes null as the parameter map, unlike the map built in getGoodsClassListPos.
        HttpUtil.post(null, url, new BaseParser<EXPGoodsClassList>() {
            // Empty: on a network or system error the listener is not called and the cached rows
            // stay as they were.
            @Override
            public void pareserNetWorkError(String msg) {

            }

            @Override
            public void pareserSystemError(String msg) {

            }

            // Defers to BaseParser's own handling and, like the two callbacks above, does not call
            // the listener.
            @Override
            public void pareserError(CoreDomain domain, String msg) {
                super.pareserError(domain, msg);
            }

            @Override
            public void pareserAll(CoreDomain domain, List<EXPGoodsClassList> items) {
                // Deleting all rows before saveOrUpdate makes the table hold exactly the fetched
                // list, so categories dropped on the server vanish locally; e.g. cached A and B
                // with fetched B and C leave B and C.
                try {
                    CAppContext.getInstance().getDb().delete(EXPGoodsClassList.class);
                    CAppContext.getInstance().getDb().saveOrUpdate(items);
                } catch (DbException e) {
                    // A database failure is only printed; the listener below still receives the
                    // fetched items, so the callback reflects the server result, not the cache.
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.complete(items);
                }
            }
        });
    }

    /**
     * Callback for both loaders; list is the fetched items or, after a getGoodsClassListPos error,
     * an empty list.
     */
    public interface OnloadCompleteListener {
        void complete(List<EXPGoodsClassList> list);
    }
}
