/*
 * Checks a store's detail screen reached from the stores tab, against canned answers for the
 * nearby list, the store detail and the follow save. A single test walks the screen in order: the
 * detail is drawn, following swaps the icon, and the phone row starts a dial intent. The map
 * button first reports that no location is known; after a location arrives, it offers the map app
 * and starts navigation to the store. tearDown clears the location property the test sets, so
 * later tests start without a location.
 */
package com.ys.store.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.ys.base.CAppContext;
import com.ys.store.Stores;
import com.ys.user.activity.IndexMainActivity;

import io.dcloud.H54305372.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A store's detail from the stores tab: its data, following it, calling it, navigating to it. */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailActivityTest {

    @Before
    public void setUp() {
        Shop.reset();
        // Two nearby stores; 福田店 (s1) is the one tapped.
        Shop.answer("getNearbyStoreList", "[{\"id\":\"s1\",\"name\":\"福田店\"},{\"id\":\"s2\",\"name\":\"南山店\"}]");
        // The detail holds two photos, two activities and two service items; the activity titles
        // and item names are checked as visible text.
        JSONObject store = JSONObject.parseObject("{\"id\":\"s1\",\"name\":\"福田店\",\"address\":\"福华路1号\",\"telephone\":\"075588886666\","
                + "\"longitude\":\"114.06\",\"latitude\":\"22.53\",\"attention\":false,\"photos\":[\"a.png\",\"b.png\"],"
                + "\"activitiys\":[{\"id\":\"a1\",\"title\":\"体验日\"},{\"id\":\"a2\",\"title\":\"健康讲座\"}],"
                + "\"srvItems\":[{\"id\":\"i1\",\"name\":\"体脂检测\"},{\"id\":\"i2\",\"name\":\"营养咨询\"}]}");
        Shop.answer("getStoreDetail", store);
        // The follow save answers true.
        Shop.answer("saveAttentionStore", "true");
    }

    @After
    public void tearDown() {
        System.clearProperty("amap.location");
    }

    @Test
    public void showsTheStoreAndFollowsCallsAndNavigates() {
        IndexMainActivity home = Stores.storesTab("u1");
        // The tab's list fills from the nearby answer, so the test waits for the store name before
        // tapping it.
        Shop.await(() -> Stores.withText(Stores.tab(home), "福田店") != null);
        Stores.tap(Stores.tab(home), "福田店");
        StoreDetailActivity detail = Stores.next(home, StoreDetailActivity.class);
        View shown = detail.getWindow().getDecorView();
        // The address label appears only once getStoreDetail has been answered and drawn.
        Stores.awaitText(detail, "详细地址：福华路1号");
        assertEquals("s1", Shop.requests("getStoreDetail.htm").get(0).params.get("storeId"));
        for (String text : new String[]{"福田店", "体验日", "健康讲座", "体脂检测", "营养咨询"}) {
            assertTrue(text, Stores.withText(shown, text) != null);
        }

        detail.findViewById(R.id.collect_lay).performClick();
        ImageView followed = detail.findViewById(R.id.collect_img);
        // Following shows as the collect image swapped to icon_collect_red; the wait compares the
        // drawable's source resource id.
        Shop.await(() -> shadowOf(followed.getDrawable()).getCreatedFromResId() == R.mipmap.icon_collect_red);
        assertEquals("s1", Shop.requests("saveAttentionStore.htm").get(0).params.get("storeId"));

        detail.findViewById(R.id.tel_lay).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        // The phone row opens the dialer with the store's telephone as a tel: URI, rather than
        // placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:075588886666", dial.getDataString());

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Installs a package under the map app's name, so the screen can find that app present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        // no fix came while the home screen located; the first tap locates again
        System.setProperty("amap.location", "22.54,114.05,深圳市,广东省深圳市福田区福华路");
        detail.findViewById(R.id.map_btn).performClick();
        assertEquals("暂未获取到位置，请稍后再试", ShadowToast.getTextOfLatestToast());
        // The second tap needs a location, so the test waits until the app context holds a
        // location event.
        Shop.await(() -> CAppContext.getInstance().readLocationEvent() != null);
        detail.findViewById(R.id.map_btn).performClick();
        // With a location known, the tap opens a popup, and btn_gd chooses the map app.
        detail.selectPicPopupWindow.getContentView().findViewById(R.id.btn_gd).performClick();
        // The navigation URI passes the store's latitude, longitude and name as lat, lon and
        // poiname.
        assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().contains("lat=22.53&lon=114.06&poiname=福田店"));
    }
}
