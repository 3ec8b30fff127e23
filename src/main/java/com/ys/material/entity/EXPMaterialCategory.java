/*
 * Holds one material category and loads the full category list by posting with no parameters to
 * CUrl.getMaterialCategoryList. The caller's listener gets the parsed list on success. On a
 * server, network or system error it gets a new empty list instead, so a failure looks the same as
 * having no categories.
 */
package com.ys.material.entity;

import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.po.IdEntity;
import core.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class EXPMaterialCategory extends IdEntity {
    public String cat_name;
    public String content;
    public int sequence;
    public int hits =0;

    /**
     * A null listener is allowed; every callback checks it before use.
     */
    public static void loadFromServer(final OnloadCompleteListener listener) {
        String url = CUrl.getMaterialCategoryList;
        HttpUtil.post(null,url,new BaseParser<EXPMaterialCategory>(){
            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPMaterialCategory> o) {
                if (listener != null) {
                    listener.complete(o);
                }
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String errorMsg) {
                if (listener != null) {
                    // An empty list rather than null is passed on failure, so callers can iterate
                    // the result without a null check.
                    listener.complete(new ArrayList<EXPMaterialCategory>());
                }
            }

            @Override
            public void pareserNetWorkError(String errorMsg) {
                if (listener != null) {
                    listener.complete(new ArrayList<EXPMaterialCategory>());
                }
            }

            @Override
            public void pareserSystemError(String errorMsg) {
                if (listener != null) {
                    listener.complete(new ArrayList<EXPMaterialCategory>());
                }
            }
        });
    }
    public interface OnloadCompleteListener {
        void complete(List<EXPMaterialCategory> list);
    }
}
