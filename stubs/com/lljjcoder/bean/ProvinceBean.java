// Stand-in for the city picker's province item (not the real library).
package com.lljjcoder.bean;

import java.util.ArrayList;

public class ProvinceBean extends AreaBean {
    private final ArrayList<CityBean> cityList = new ArrayList<>();

    public ArrayList<CityBean> getCityList() {
        return cityList;
    }
}
