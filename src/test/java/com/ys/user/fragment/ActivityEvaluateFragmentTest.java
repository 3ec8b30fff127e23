/*
 * Tests the evaluation tab of an offline activity's detail screen for a signed-in user who joined
 * it. Before evaluating, a button opens the evaluation page at evaluationInfoUrl, titled with the
 * tab's name. After evaluating, that button is hidden and the thank-you tips show with the points
 * earned.
 */
package com.ys.user.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ys.user.activity.ActivityDetailNewActivity;
import com.ys.user.activity.DwWebUrlActivity;
import com.ys.user.activity.Screens;
import com.ys.user.activity.WebUrlActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityEvaluateFragmentTest {

    @Before
    public void setUp() {
        Shop.reset();
        Screens.signIn();
    }

    /** The detail of an offline activity on its evaluation tab. */
    ActivityDetailNewActivity evaluationTab(boolean evaluated) {
        // The two cases differ only in the evaluated flag; evaludate_integral 5 is shown as +5
        // points once evaluated.
        Shop.answer("getStoreActivitiyDetail", "{\"id\":31,\"title\":\"健步走\",\"activity_type\":\"线下活动\",\"isActivityUser\":true,"
                + "\"evaluated\":" + evaluated + ",\"evaludate_tips\":\"感谢您的评价\",\"evaludate_integral\":5,\"evaluationInfoUrl\":\"https://shop.example/e/31\"}");
        ActivityDetailNewActivity detail = Robolectric.buildActivity(ActivityDetailNewActivity.class,
                new Intent().putExtra("id", "31")).setup().get();
        // The indicator's tabs appear only after the detail answer arrives; the tab strip is the
        // indicator's first child, and the evaluation tab is the fourth tab in it.
        Shop.await(() -> Screens.texts(detail.findViewById(R.id.mIndicator)).contains("活动评价"));
        ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.mIndicator)).getChildAt(0)).getChildAt(3).performClick();
        return detail;
    }

    @Test
    public void evaluateOpensTheEvaluationPage() {
        ActivityDetailNewActivity detail = evaluationTab(false);
        // Not yet evaluated, so the points area stays gone.
        assertEquals(View.GONE, detail.findViewById(R.id.evaludate_lay).getVisibility());
        detail.findViewById(R.id.evaluate_btn).performClick();
        DwWebUrlActivity page = Screens.next(DwWebUrlActivity.class);
        assertTrue(Screens.texts(page.getWindow().getDecorView()).contains("活动评价|"));
        assertEquals("https://shop.example/e/31", WebUrlActivityTest.web(page).getLastLoadedUrl());
    }

    @Test
    public void evaluatedActivityShowsThePointsEarned() {
        ActivityDetailNewActivity detail = evaluationTab(true);
        assertEquals(View.GONE, detail.findViewById(R.id.evaluate_btn).getVisibility());
        assertTrue(Screens.texts(detail.findViewById(R.id.evaludate_lay)).contains("感谢您的评价|+5积分|"));
    }
}
