// Stand-in for the city picker's city item (not the real library).
package com.lljjcoder.bean;

import java.util.ArrayList;

public class CityBean extends AreaBean {
    private final ArrayList<DistrictBean> cityList = new ArrayList<>();

    public ArrayList<DistrictBean> getCityList() {
        return cityList;
    }
}
