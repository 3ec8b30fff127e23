/*
 * Holds one material attachment's fields: several URLs, type, main-photo flag, counters and
 * collected flag. A static call posts an attachment id to the URL in
 * CUrl.saveDownloadMaterialAccessory and ignores every result.
 */
package com.ys.material.entity;

import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.po.IdEntity;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class EXPMaterialAccessory extends IdEntity {
    public String accessory_id;
    public String original_url;
    public String url;
    public String high_url;
    public String acc_type;//   附件类型
    public Boolean mainphoto;
    public String info;
    public int collect = 0;
    public int sequence;
    public int hits = 0;
    public int down_count = 0;
    public Boolean collected;//是否已经收藏
    public String video_url;
    public static void saveDownloadMaterialAccessory(String id){
        String getsaveDownloadMaterialAccessory = CUrl.saveDownloadMaterialAccessory;
        Map<String,String> map = new HashMap<String,String>();
        // String concatenation turns a null id into the text "null", so the request is still sent.
        map.put("id",""+id);
        HttpUtil.post(map,getsaveDownloadMaterialAccessory,new BaseParser<String>(){
            // All four parser callbacks are empty, so the caller never learns whether the post
            // succeeded.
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
}
