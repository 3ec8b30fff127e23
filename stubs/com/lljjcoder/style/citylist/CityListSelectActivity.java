// Stand-in for the city list screen (not the real library).
package com.lljjcoder.style.citylist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lljjcoder.style.citylist.bean.CityInfoBean;
import com.lljjcoder.style.citylist.utils.CityListLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists every city of CityListLoader's provinces by pinyin; a tap returns RESULT_OK with the
 * city as the Parcelable extra "cityinfo".
 */
public class CityListSelectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<CityInfoBean> cities = new ArrayList<>();
        for (CityInfoBean province : CityListLoader.getInstance().getProvinceListData()) {
            cities.addAll(province.getCityList());
        }
        Collections.sort(cities, new Comparator<CityInfoBean>() {
            @Override
            public int compare(CityInfoBean a, CityInfoBean b) {
                return String.valueOf(a.getPinYin()).compareToIgnoreCase(String.valueOf(b.getPinYin()));
            }
        });
        List<String> names = new ArrayList<>();
        for (CityInfoBean city : cities) {
            names.add(city.getName());
        }
        // A plain list with no search box or letter index, unlike the library's city list screen,
        // which has both.
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("cityinfo", cities.get(position)));
                finish();
            }
        });
        setContentView(list);
        setTitle("选择城市");
    }
}
