/*
 * Extends EXPMaterialList with a non-null list of attachments, liked and followed flags, and
 * download and stamp counts. saveDownLoadMaterial posts a material id to a download-record URL and
 * ignores the outcome. getMaterialDetail posts the id to the detail URL and passes the caller's
 * PostResultListener straight to HttpUtil, so parsing and error reporting are left to that
 * listener.
 */
package com.ys.material.entity;

import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.util.PostResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entity类
 */
public class EXPMaterialDetail extends EXPMaterialList {

    /**
     * Starts as an empty list, so code reading files gets no null unless parsing replaces it.
     */
    public List<EXPMaterialAccessory> files = new ArrayList<EXPMaterialAccessory>();
    public Boolean supported;//是否已经点赞
    public Boolean atted;//是否已经关注
    public int down_count;
    public int stamp_count;

    public static void saveDownLoadMaterial(String id) {
        String getsaveDownloadMaterial = CUrl.saveDownloadMaterial;
        Map<String,String> map = new HashMap<String,String>();
        // A null id is sent as the text "null" because of the string concatenation.
        map.put("id",""+id);
        // Every callback is empty; the request is fire-and-forget.
        HttpUtil.post(map,getsaveDownloadMaterial,new BaseParser<String>(){
            @Override
            public void pareserAll(CoreDomain coreDomain, String o) {

            }

            @Override
            public void pareserError(CoreDomain coreDomain, String errorMsg) {

            }

            @Override
            public void pareserNetWorkError(String errorMsg) {

            }

            @Override
            public void pareserSystemError(String errorMsg) {
            }
        });
    }


    public static void getMaterialDetail(String id, PostResultListener<EXPMaterialDetail> postResultListener) {
        String getMaterialDetail = CUrl.getMaterialDetail;
        Map<String,String> map = new HashMap<String,String>();
        map.put("id",""+id);
        HttpUtil.post(map,getMaterialDetail,postResultListener);
    }

}
