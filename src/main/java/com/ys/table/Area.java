/*
 * Maps the local Area table, a tree of regions linked by parentId, where level 0 holds provinces
 * and level 1 holds cities. loadAll fetches every area from the server and stores it in the
 * database on a worker thread. It then builds two nested province, city and district trees and
 * hands them to the city picker and the city list loader before reporting success on the UI
 * thread. The query helpers catch database errors, print them and return empty results, so callers
 * need no error handling of their own.
 */
package com.ys.table;

import android.app.Activity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.ex.DbException;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.citylist.bean.CityInfoBean;
import com.lljjcoder.style.citylist.utils.CityListLoader;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.ys.base.CAppContext;
import com.ys.util.CUrl;
import com.ys.util.Cn2Spell;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 数据字典
 */
@Table(name = "Area")
public class Area implements Serializable {
    /**
     * Primary key, compared against children's parentId in getChildren.
     */
    @Column(isId = true, name = "id")
    protected String id;
    @Column(name = "areaName")
    private String areaName;
    @Column(name = "parentId")
    private String parentId;
    /**
     * getAllProvince queries for 0 and the city queries for 1.
     */
    @Column(name = "level")
    private int level;

    /**
     * 获取其下级区域
     */
    public List<Area> getChildren() {
        // Each call runs its own query. The tree builders below call this once per province and
        // once per city.
        try {
            return CAppContext.getInstance().getDb().selector(Area.class).where("parentId", "=", id).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<Area>();
    }

    /**
     * 获市级市
     */
    public static List<Area> getAllCity() {
        List<Area> pros = null;
        try {
            // A city is either a level 1 area or any area whose name ends with 市, so a matching
            // district can also appear here.
            pros = CAppContext.getInstance().getDb().selector(Area.class).where("level", "=", 1).or(WhereBuilder.b("areaName", "like", "%市")).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            // On failure the caller gets an empty list instead of null.
            pros = new ArrayList<Area>();
        }
        return pros;
    }

    /**
     * 获取所有省级区域
     */
    public static List<Area> getAllProvince() {
        List<Area> pros = null;
        try {
            pros = CAppContext.getInstance().getDb().selector(Area.class).where("level", "=", 0).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            pros = new ArrayList<Area>();
        }
        return pros;
    }


    /**
     * 所有市级区域的名称
     */
    public static Set<String> getAllCityNames() {
        // A set, so two areas with the same name give one entry. On failure it stays empty or
        // holds whatever was added before the error.
        Set<String> codes = new HashSet<>();
        try {
            List<Area> areas = CAppContext.getInstance().getDb().selector(Area.class).where("level", "=", 1).or(WhereBuilder.b("areaName", "like", "%市")).findAll();
            for (Area area : areas) {
                codes.add(area.getAreaName());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return codes;
    }

    public static void loadAll(final Activity activity, final OnLoadAearLinstener linstener) {
        // Both consumers must report loaded. If only one does, the full download and rebuild run
        // again.
        Boolean loadEd = CityPickerView.getInstance().getDataLoaded() && CityListLoader.getInstance().getDataLoaded();
        if (loadEd) {
            if (linstener != null)
                linstener.success();
            return;
        }
        // The request carries no parameters and asks for the whole area list.
        HashMap<String, String> map = new HashMap<>();
        HttpUtil.post(map, CUrl.list_all_area_phone, new BaseParser<Area>() {

            @Override
            public void pareserNetWorkError(String rs) {
                // On every failure path the picker is still initialised, with null data, and then
                // the listener's error is called.
                CityPickerView.getInstance().init(CAppContext.getInstance(), null);
                if (linstener != null)
                    linstener.error();

            }

            @Override
            public void pareserSystemError(String rs) {
                CityPickerView.getInstance().init(CAppContext.getInstance(), null);
                if (linstener != null)
                    linstener.error();

            }

            @Override
            public void pareserError(CoreDomain domain, String msg) {
                CityPickerView.getInstance().init(CAppContext.getInstance(), null);
                if (linstener != null)
                    linstener.error();

            }

            @Override
            public void pareserAll(CoreDomain domain, final List<Area> tues) {
                // Saving and tree building run off the thread that receives the response. The
                // listener is reached only through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Saving comes first, so the queries inside the tree builders read the
                            // rows just received.
                            CAppContext.getInstance().getDb().saveOrUpdate(tues);
                            List<CityInfoBean> privinces = getAllProvincesCitys();
                            CityListLoader.getInstance().loadCityData(privinces);

                            CityPickerView.getInstance().init(CAppContext.getInstance(), getAllProvinces());
                            // When activity is null the data still loads, but success is never
                            // reported.
                            if (linstener != null && activity != null)
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (linstener != null)
                                            linstener.success();
                                    }
                                });
                        } catch (Exception e) {
                            // A failure here is only printed, and neither success nor error is
                            // called.
                            e.printStackTrace();
                        }
                    }
                }).start();


            }
        });
    }

    /**
     * Called once per loadAll, with success when data is ready and error when the request fails.
     */
    public interface OnLoadAearLinstener {
        void success();

        void error();
    }

    /**
     * Builds a three-level tree of provinces, their cities and each city's districts. Each name
     * also gets a pinyin form. For example, 2 provinces with 3 cities each run 1 + 2 + 6 queries.
     */
    public static ArrayList<ProvinceBean> getAllProvinces() {
        ArrayList<ProvinceBean> privinceBeans = new ArrayList<>();
        List<Area> privinces = Area.getAllProvince();
        // getAllProvince returns an empty list on error. This guard also covers a null result from
        // findAll.
        if (privinces == null)
            return privinceBeans;
        for (Area area : privinces) {
            ProvinceBean vo = new ProvinceBean();
            vo.setId(area.getId());
            vo.setName(area.getAreaName());
            vo.setPinYin(Cn2Spell.getPinYin(area.getAreaName()));
            List<Area> citys = area.getChildren();
            if (citys != null) {
                for (Area city : citys) {
                    CityBean city_vo = new CityBean();
                    city_vo.setId(city.getId());
                    city_vo.setName(city.getAreaName());
                    city_vo.setPinYin(Cn2Spell.getPinYin(city.getAreaName()));
                    List<Area> districts = city.getChildren();
                    if (districts != null) {
                        for (Area district : districts) {
                            DistrictBean district_vo = new DistrictBean();
                            district_vo.setId(district.getId());
                            district_vo.setName(district.getAreaName());
                            district_vo.setPinYin(Cn2Spell.getPinYin(district.getAreaName()));
                            city_vo.getCityList().add(district_vo);
                        }
                    }
                    vo.getCityList().add(city_vo);
                }
            }
            privinceBeans.add(vo);
        }
        return privinceBeans;
    }


    /**
     * Builds the same three levels as getAllProvinces, but uses CityInfoBean at every level in the
     * shape CityListLoader takes.
     */
    public static ArrayList<CityInfoBean> getAllProvincesCitys() {
        ArrayList<CityInfoBean> privinceBeans = new ArrayList<>();
        List<Area> privinces = Area.getAllProvince();
        if (privinces == null)
            return privinceBeans;
        for (Area area : privinces) {
            CityInfoBean vo = new CityInfoBean();
            vo.setId(area.getId());
            vo.setName(area.getAreaName());
            vo.setPinYin(Cn2Spell.getPinYin(area.getAreaName()));
            List<Area> city_list = area.getChildren();
            if (city_list != null) {
                for (Area city : city_list) {
                    CityInfoBean city_vo = new CityInfoBean();
                    city_vo.setId(city.getId());
                    city_vo.setName(city.getAreaName());
                    city_vo.setPinYin(Cn2Spell.getPinYin(city.getAreaName()));
                    List<Area> districts = city.getChildren();
                    if (districts != null) {
                        for (Area district : districts) {
                            CityInfoBean district_vo = new CityInfoBean();
                            district_vo.setId(district.getId());
                            district_vo.setName(district.getAreaName());
                            district_vo.setPinYin(Cn2Spell.getPinYin(district.getAreaName()));
                            city_vo.getCityList().add(district_vo);
                        }
                    }
                    vo.getCityList().add(city_vo);
                }
            }
            privinceBeans.add(vo);
        }
        return privinceBeans;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

}
