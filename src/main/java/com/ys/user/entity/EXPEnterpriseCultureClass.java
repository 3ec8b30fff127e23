/*
 * Groups people under one enterprise culture class, with tag, name, description, advert image and
 * link, person type and sort order. The constructor starts the EXPFounder list empty.
 */
package com.ys.user.entity;

import core.po.IdEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业文化分类展示实体
 *
 */
public class EXPEnterpriseCultureClass extends IdEntity {

    /**
     * 企业标签
     */
    public String classTag;
    /**
     * 类型名
     */
    public String className;
    /** 描述 */
    public String dsc;
    /** 广告图 */
    public String advertLogo; 
    /**广告统一url地址*/
    public String advertUrl; 
    /**
     * 人物列表
     */
    public List<EXPFounder> founders;

    /**
     * 人物类型
     */
    public String enterpriseType;
    
    /**
     * 排序
     */
    public int sequence;

    /**
     * Creates founders as an empty list so it can be looped over even when no people are added.
     */
    public EXPEnterpriseCultureClass() {
    	founders = new ArrayList<EXPFounder>();
    }

}
