// Stand-in for the city picker's city item (not the real library).
package com.lljjcoder.bean;

import java.util.ArrayList;

public class CityBean {
    private String id;
    private String name;
    private String pinYin;
    private final ArrayList<DistrictBean> cityList = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public ArrayList<DistrictBean> getCityList() {
        return cityList;
    }
}
