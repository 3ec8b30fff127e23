/*
 * Caches startup logo settings from the server in a local table and reads them back. On success,
 * loadAll starts a background thread that replaces the stored rows and begins loading every logo
 * image. Each failure path instead initializes the city picker with the application context.
 * getAll returns the stored rows, or null if the query throws.
 */
package com.ys.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.ex.DbException;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ys.base.CAppContext;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the other tables here, it does not extend EntityBase and declares its own id column as
 * the key.
 */
@Table(name = "EXPStartUp")
public class EXPStartUp {

    @Column(name = "id",isId=true)
    public String id;
    @Column(name = "logoUrl")
    public String logoUrl;

    public EXPStartUp() {
    }

    @Column(name = "logo_id")
    public String logo_id;

    public static List<EXPStartUp> getAll() {
        try {
            List<EXPStartUp> startUps = CAppContext.getInstance().getDb().selector(EXPStartUp.class).findAll();
            return startUps;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }


    public  static void loadAll() {
        Map<String, String> params = new HashMap<>();
        HttpUtil.post(params, CUrl.getStartUpSetting, new BaseParser<EXPStartUp>(){
            @Override
            public void pareserNetWorkError(String message) {
                CityPickerView.getInstance().init(CAppContext.getInstance(), null);
            }

            @Override
            public void pareserSystemError(String message) {
                CityPickerView.getInstance().init(CAppContext.getInstance(), null);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String err_msg) {
                CityPickerView.getInstance().init(CAppContext.getInstance(), null);
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, final List<EXPStartUp> objects) {
                // The delete, the save and the image requests run on a new thread, so the callback
                // returns at once; if the delete or the save throws, image preloading is skipped.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CAppContext.getInstance().getDb().delete(EXPStartUp.class);
                            CAppContext.getInstance().getDb().saveOrUpdate(objects);
                            for (EXPStartUp startUp : objects) {
                                // With a null listener the loads are started for their side effect
                                // alone, and nothing is done with the returned bitmaps.
                                ImageLoader.getInstance().loadImage(startUp.logoUrl, null);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
    }
}
