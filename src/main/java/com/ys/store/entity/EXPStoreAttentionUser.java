/*
 * Holds a user's avatar, IM id, nickname and mobile number.
 */
package com.ys.store.entity;

import core.po.IdEntity;

public class EXPStoreAttentionUser extends IdEntity {

    public String avatar;
    public String imUserid;//云信ID
    public String nickName;
    public String mobile;
}
