// Stand-in for the city list's data holder (not the real library).
package com.lljjcoder.style.citylist.utils;

import com.lljjcoder.style.citylist.bean.CityInfoBean;

import java.util.ArrayList;
import java.util.List;

/** Holds the province tree that CityListSelectActivity lists the cities of. */
public class CityListLoader {
    private static final CityListLoader INSTANCE = new CityListLoader();
    private volatile List<CityInfoBean> mProvinces = new ArrayList<>();

    public static CityListLoader getInstance() {
        return INSTANCE;
    }

    public void loadCityData(List<CityInfoBean> provinces) {
        mProvinces = provinces == null ? new ArrayList<CityInfoBean>() : provinces;
    }

    public boolean getDataLoaded() {
        return !mProvinces.isEmpty();
    }

    public List<CityInfoBean> getProvinceListData() {
        return mProvinces;
    }
}
