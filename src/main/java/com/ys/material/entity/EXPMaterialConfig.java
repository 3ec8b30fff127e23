/*
 * Holds the write_material_note text and loads it by posting with no parameters to
 * CUrl.getMaterialConfig. The listener is called only when parsing succeeds.
 */
package com.ys.material.entity;

import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.po.IdEntity;
import core.util.HttpUtil;

/**
 * Entity类
 */
public class EXPMaterialConfig extends IdEntity {
    public String write_material_note;
    public static void loadFromServer(final OnloadCompleteListener listener) {
        String url = CUrl.getMaterialConfig;
        HttpUtil.post(null,url,new BaseParser<EXPMaterialConfig>(){
            @Override
            public void pareserAll(CoreDomain coreDomain, EXPMaterialConfig o) {
                if (listener != null) {
                    listener.complete(o);
                }
            }

            // Server, network and system errors are all dropped here, so on failure the listener
            // is never called and callers must not wait on it.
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
    public interface OnloadCompleteListener {
        void complete(EXPMaterialConfig o);
    }
}
