package com.ys.user;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.ys.entity.GridMenu;
import com.ys.tools.MessageNotifyTool;
import com.ys.user.activity.IndexMainActivity;
import com.ys.user.fragment.UserMeFragment;

import org.robolectric.Robolectric;

import io.dcloud.H54305372.R;
import testing.Shop;

import static org.robolectric.Shadows.shadowOf;

/** The home screen opened on its Me tab (tab 4), as a user reaches it; the account tests start here. */
public final class MeTab {
    public final IndexMainActivity home = Robolectric.buildActivity(IndexMainActivity.class).setup().get();

    public MeTab() {
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(4);
        Shop.await(() -> fragment() != null && fragment().getView() != null);
        while (shadowOf(home).getNextStartedActivity() != null) ;
    }

    /** Signs the member in, as a sign-in leaves it, and returns their usercenter answer to fill in and give. */
    public static JSONObject member() {
        Shop.reset();
        MessageNotifyTool.setUid("u1");
        return new JSONObject().fluentPut("id", "u1").fluentPut("trueName", "王小明").fluentPut("mobile", "13800001111").fluentPut("signup", false);
    }

    public UserMeFragment fragment() {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserMeFragment) return (UserMeFragment) f;
        }
        return null;
    }

    public View view(int id) {
        return fragment().getView().findViewById(id);
    }

    /** Taps the item of that title in one of the Me page's three menu grids. */
    public void tap(String title) {
        for (int grid : new int[]{R.id.menu1, R.id.menu2, R.id.menu3}) {
            GridView menu = (GridView) view(grid);
            for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                if (title.equals(((GridMenu) menu.getAdapter().getItem(i)).getTitle())) {
                    menu.performItemClick(null, i, i);
                    return;
                }
            }
        }
        throw new AssertionError(title);
    }
}
