/*
 * Serializable profile of a user's material statistics: fans, attention, support and download
 * counts, plus a tag, a tag icon and a follow flag. One loadFromServer overload sends toUserId to
 * CUrl.getUserMaterialInfo for another user. The other sends no parameters to
 * CUrl.getMyMaterialInfo for the current user. Both call the listener only on a successful parse.
 */
package com.ys.material.entity;

import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EXPMyMaterialInfo implements Serializable {
    public String avatar;
    public String user_name ;
    public String user_id;
    public String sex;
    public String materialTag;
    public String user_material_tag_icon;
    public int fans;
    public int attention =0;
    public int support_me =0;
    public int support;
    public int downloads;
    public Boolean attentioned;//是否关注


    public static void loadFromServer(String user_id,final OnloadCompleteListener listener) {
        String url = CUrl.getUserMaterialInfo;
        Map<String,String> map = new HashMap<String,String>();
        // A null user_id is sent as the text "null" rather than omitted.
        map.put("toUserId",""+user_id);
        HttpUtil.post(map,url,new BaseParser<EXPMyMaterialInfo>(){
            @Override
            public void pareserAll(CoreDomain coreDomain, EXPMyMaterialInfo o) {
                if (listener!=null) {
                    listener.complete(o);
                }
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String errorMsg) {
                // Server errors go to the base parser's own handling; the listener is not called.
                super.pareserError(coreDomain, errorMsg);
            }

            // Network and system errors are ignored, so the listener gets no callback for them.
            @Override
            public void pareserNetWorkError(String errorMsg) {

            }

            @Override
            public void pareserSystemError(String errorMsg) {

            }
        });
    }


    /**
     * Same callback rules as the overload above, but without a user parameter, so the server picks
     * the user.
     */
    public static void loadFromServer(final OnloadCompleteListener listener) {
        String url = CUrl.getMyMaterialInfo;
        HttpUtil.post(null,url,new BaseParser<EXPMyMaterialInfo>(){
            @Override
            public void pareserAll(CoreDomain coreDomain, EXPMyMaterialInfo o) {
                if (listener!=null) {
                    listener.complete(o);
                }
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String errorMsg) {
                super.pareserError(coreDomain, errorMsg);
            }
            @Override
            public void pareserNetWorkError(String errorMsg) {

            }

            @Override
            public void pareserSystemError(String errorMsg) {

            }
        });
    }
    public interface OnloadCompleteListener {

        void complete(EXPMyMaterialInfo o);

    }
}
