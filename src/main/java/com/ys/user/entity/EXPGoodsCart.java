/*
 * Holds one shopping cart: session id, user id, item count, total price and its EXPGoodsCartItem
 * entries.
 */
package com.ys.user.entity;

import core.po.IdEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 *
 */
public class EXPGoodsCart extends IdEntity {

    /**
     * cart_session_id
     */
    public String cart_session_id;
    /** 用户ID*/
    public String user_id;
    /** 物品数量*/
    public int total_count;
    /** 物品总价*/
    public BigDecimal total_price;
    /** 购物车*/
    public List<EXPGoodsCartItem> items;

    /**
     * Starts items empty; total_count and total_price are plain fields and nothing here recomputes
     * them from items.
     */
    public EXPGoodsCart() {
        items = new ArrayList<EXPGoodsCartItem>();
    }
}
