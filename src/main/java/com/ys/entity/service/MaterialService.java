/*
 * Wraps three server calls for material items: loading reviews, toggling the saved state and
 * loading details. Each call builds a one-entry parameter map and posts it to its CUrl address
 * through HttpUtil. The parsed result goes to the caller's listener. Nothing is cached or shared
 * between calls.
 */
package com.ys.entity.service;

import com.ys.material.entity.EXPMaterialDetail;
import com.ys.material.entity.EXPMaterialReview;
import com.ys.util.CUrl;

import core.util.HttpUtil;
import core.util.PostResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 鑫题材服务类
 */
public class MaterialService {

    //获取鑫题材评论
    public static void getMaterialReview(String material_id, PostResultListener<EXPMaterialReview> postResultListener) {
        String getMaterialComment = CUrl.getMaterialReview;
        Map<String, String> params = new HashMap<String, String>();
        // Reviews are keyed by material_id, while the other two calls send the same value under
        // the name id; a null id goes out as the text null.
        params.put("material_id", material_id+"");
        HttpUtil.<EXPMaterialReview>post(params, getMaterialComment, postResultListener);
    }

    //新题材收藏/取消收藏
    public static void saveDeleteMaterial(String material_id, PostResultListener<String> postResultListener) {
        String saveDeleteMaterial = CUrl.saveDeleteMaterial;
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", material_id+"");
        HttpUtil.<String>post(params, saveDeleteMaterial, postResultListener);
    }

    //获取鑫题材详情
    public static void getMaterialDetail(String material_id, PostResultListener<EXPMaterialDetail> postResultListener) {
        String getMaterialDetail = CUrl.getMaterialDetail;
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", material_id+"");
        HttpUtil.<EXPMaterialDetail>post(params, getMaterialDetail, postResultListener);
    }
}
