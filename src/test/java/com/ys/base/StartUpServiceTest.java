/*
 * Checks that opening the home screen fetches the start-up setting and stores each entry's
 * logoUrl, in order, as the splash images in CAppContext.
 */
package com.ys.base;

import com.ys.user.activity.IndexMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import testing.Shop;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartUpServiceTest {

    @Test
    public void homeScreenRefreshesTheSplashImages() {
        Shop.reset();
        Shop.answer("getStartUpSetting", "[{\"id\":\"1\",\"logoUrl\":\"https://shop.example/a.png\"},{\"id\":\"2\",\"logoUrl\":\"https://shop.example/b.png\"}]");
        Robolectric.buildActivity(IndexMainActivity.class).setup();
        // The images arrive after the request completes, so the test waits until both are stored
        // before comparing.
        Shop.await(() -> CAppContext.getInstance().getFlashImages().size() == 2);
        assertEquals(Arrays.asList("https://shop.example/a.png", "https://shop.example/b.png"), CAppContext.getInstance().getFlashImages());
    }
}
