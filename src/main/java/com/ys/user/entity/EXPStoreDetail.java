/*
 * Data holder for a store detail view: contact and location text, a services string, an attention
 * flag, and lists of photos, activities and service items.
 */
package com.ys.user.entity;

import core.po.IdEntity;

import java.util.ArrayList;
import java.util.List;

public class EXPStoreDetail extends IdEntity {

    public String name;
    public String address;
    public String telephone;
    public String longitude;
    public String latitude;

    public String servicesInfo;
    public Boolean attention;

    /**
     * These lists start empty, so a store with no photos, activities or service items still yields
     * empty collections.
     */
    public List<String> photos = new ArrayList<>();
    public List<EXPActivitiyList> activitiys = new ArrayList<>();
    public List<EXPStoreSrvItem> srvItems = new ArrayList<>();

}
