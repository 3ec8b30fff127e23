/*
 * Serializable shipping method with a name and description, used in the shipping lists of both
 * order builders.
 */
package com.ys.user.entity;

import java.io.Serializable;

public class EXPShippingType implements Serializable {

    /**
     * 配送方式名称
     */
    public String name;
    /**
     * 配送方式描述
     */
    public String desc;

}
