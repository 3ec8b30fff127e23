/*
 * Data holder for a store service item with name, icon, an own flag and a description URL.
 */
package com.ys.user.entity;

import core.po.IdEntity;

public class EXPStoreSrvItem extends IdEntity {

    public String name;
    public String icon;
    public Boolean own;
    public String dscUrl;

}
