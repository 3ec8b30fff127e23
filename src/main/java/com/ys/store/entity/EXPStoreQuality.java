/*
 * Holds one qualification attachment, linked to a store application by applystore_id.
 */
package com.ys.store.entity;

import core.po.IdEntity;

//个人资质
public class EXPStoreQuality extends IdEntity {

    public String applystore_id;
    public String accessory_id;
    public String title;
    public String accessoryUrl;

}
