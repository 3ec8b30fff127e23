/*
 * Data holder for one store in a list, with contact info, logo, coordinates as text and a boxed
 * Double distance.
 */
package com.ys.user.entity;

import core.po.IdEntity;

public class EXPStoreList extends IdEntity {

    public String name;
    public String address;
    public String telephone;
    public String logoUrl;
    public String longitude;
    public String latitude;
    public Double distance;

}
