/*
 * Builds the fixed entry lists for the grid menus on a "me" page. Each getMePageN method creates a
 * fresh ArrayList and fills it through getGridMenuVo, so every caller gets its own list and the
 * insertion order is the display order. Each entry carries a title, a drawable resource id and a
 * login-required flag.
 */
package com.ys.tools;

import com.ys.entity.GridMenu;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

public class MenuTools {
    static String ActivityPackName = "com.rongyi.store.activity.";

    public static List<GridMenu> getMePage3() {
        List<GridMenu> listMenus = new ArrayList<GridMenu>();

        // Of the five entries built here, only the last one passes false for the login flag.
        listMenus.add(getGridMenuVo("我的体脂秤", R.drawable.me_bcscale_icon, true));
        listMenus.add(getGridMenuVo("退换规则", R.drawable.me_return_protocol_icon, true));

        listMenus.add(getGridMenuVo("联系客服", R.drawable.icon_kefu, true));
        listMenus.add(getGridMenuVo("电话客服", R.drawable.me_icon_kf, true));
        listMenus.add(getGridMenuVo("系统设置", R.drawable.icon_system_setting, false));


        return listMenus;
    }

    public static List<GridMenu> getMePage1() {
        List<GridMenu> listMenus = new ArrayList<GridMenu>();

        listMenus.add(getGridMenuVo("地址管理", R.drawable.me_menu_address, true));
        listMenus.add(getGridMenuVo("我的活动", R.drawable.me_menu_activity, true));

        return listMenus;
    }

    public static List<GridMenu> getMePage2() {
        List<GridMenu> listMenus = new ArrayList<GridMenu>();


        listMenus.add(getGridMenuVo("申请开店", R.drawable.icon_me_menu_store, true));
        listMenus.add(getGridMenuVo("收藏课程", R.drawable.icon_me_menu_collect, true));
        listMenus.add(getGridMenuVo("助力小伙伴", R.drawable.me_help_menu_icon, true));


        return listMenus;
    }

    /**
     * Copies the three arguments onto a new GridMenu and leaves the enable flag unset, so it keeps
     * whatever GridMenu starts with.
     */
    public synchronized static GridMenu getGridMenuVo(String title, int drawableImage, Boolean isLogin) {
        GridMenu gridMenuVo = new GridMenu();
        gridMenuVo.setResId(drawableImage);
        gridMenuVo.setTitle(title);
        gridMenuVo.setNeedLogin(isLogin);
        return gridMenuVo;
    }

    /**
     * Builds the same entry as the three-argument form and also sets the enable flag from the last
     * argument.
     */
    public static GridMenu getGridMenuVo(String title, String className, int drawableImage, Boolean isLogin, Boolean
            enable) {
        GridMenu gridMenuVo = new GridMenu();
        gridMenuVo.setResId(drawableImage);
        gridMenuVo.setTitle(title);
        gridMenuVo.setNeedLogin(isLogin);

        gridMenuVo.setEnable(enable);

        return gridMenuVo;
    }

}
