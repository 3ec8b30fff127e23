// Stand-in for the city picker's selection listener (not the real library).
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public interface OnCityItemClickListener {

    /** city and district are null when the picker's wheel type leaves them out or has none. */
    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    void onCancel();
}
