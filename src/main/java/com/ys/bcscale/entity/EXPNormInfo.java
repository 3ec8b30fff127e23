/*
 * Describes one body measurement for display: its value, normal range, unit and text. toString
 * renders the whole object as JSON through fastjson.
 */
package com.ys.bcscale.entity;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class EXPNormInfo implements Serializable{
    public String name;//名称
    public String norm;//正常范围
    public String value;//值
    public String unit;//单位
    public String info;//描述
    public String logo;//小logo
    public String icon;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
