/*
 * Exercises the general web page screen and its variants through the system web view found inside
 * the page's web container. It checks which url is loaded from intent extras or a deep link, when
 * the close and share icons show, and how links, back and other schemes are routed. It also checks
 * how the script bridges open native screens or close the page. The two helpers let other test
 * classes reach the same web view and its Robolectric shadow.
 */
package com.ys.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import com.tencent.qcloud.xiaozhibo.CUrlBase;

import core.activity.SeePhotoDialog;
import core.webview.TencentWebView;
import de.greenrobot.event.EventBus;
import io.dcloud.H54305372.R;
import io.dcloud.H54305372.wxapi.PayResultEvent;
import testing.Shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebUrlActivityTest {

    @Before
    public void setUp() {
        // Each test begins with no canned answers and no recorded requests.
        Shop.reset();
    }

    /** The system web view inside the X5 stand-in. */
    static WebView inner(Activity activity) {
        // Only the container's direct children are searched for the web view, and the test fails
        // if none of them is one.
        ViewGroup x5 = activity.findViewById(R.id.webview);
        for (int i = 0; i < x5.getChildCount(); i++) {
            if (x5.getChildAt(i) instanceof WebView) return (WebView) x5.getChildAt(i);
        }
        throw new AssertionError("no web view");
    }

    /**
     * Other test classes use this shadow to read the last loaded url and the registered script
     * interfaces.
     */
    public static ShadowWebView web(Activity activity) {
        return shadowOf(inner(activity));
    }

    @Test
    public void opensTheLastUrlOfTheExtrasAndBridgesToNativeScreens() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebUrlActivity.class);
        intent.putExtra("title", "活动");
        // With two urls in the extra, the page loads the last one and shows the close icon at
        // once.
        intent.putExtra("url", new String[]{"http://shop.test/a", "http://shop.test/b"});
        intent.putExtra("isShowTitle", "true");
        intent.putExtra("showShare", "false");
        WebUrlActivity activity = Robolectric.buildActivity(WebUrlActivity.class, intent).setup().get();
        ShadowWebView web = web(activity);

        assertEquals("http://shop.test/b", web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close_img).getVisibility());

        ((TencentWebView) web.getJavascriptInterface("App")).ClickImage(new String[]{"http://shop.test/1.png"}, "http://shop.test/1.png");
        // The bridge's effect is checked only after the main looper has run its pending tasks.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SeePhotoDialog);

        ((TencentWebView.BaseObject) web.getJavascriptInterface("dzuo")).openNativeWeb("说明", "http://shop.test/c");
        // openNativeWeb starts the payment web page, with the given url as the first element of
        // its url array.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayWebUrlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://shop.test/c", next.getStringArrayExtra("url")[0]);

        ((TencentWebView.BaseObject) web.getJavascriptInterface("dzuo")).closeNative();
        // The looper is run for up to one second so that the close can take effect before
        // finishing is checked.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksStackUpInThePageAndBackReturnsOtherSchemesGoOut() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebUrlActivity.class);
        // A single url on the shop's own server, so the close icon stays hidden.
        intent.putExtra("url", new String[]{CUrlBase.Url + "a"});
        WebUrlActivity activity = Robolectric.buildActivity(WebUrlActivity.class, intent).setup().get();
        ShadowWebView web = web(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.close_img).getVisibility());

        // A link on the same server is loaded inside the page and reported as handled, and the
        // close icon appears because there is now a page to go back to.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(inner(activity), CUrlBase.Url + "b"));
        assertEquals(CUrlBase.Url + "b", web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close_img).getVisibility());

        // The page consumes back: it returns to the first url and hides the close icon again.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(CUrlBase.Url + "a", web.getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.close_img).getVisibility());

        // A non-web scheme such as tel: leaves the app as a VIEW intent that carries the same uri.
        web.getWebViewClient().shouldOverrideUrlLoading(inner(activity), "tel:4001234567");
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("tel:4001234567", out.getDataString());

        // A page off the shop's server opens outside, away from the bridges.
        web.getWebViewClient().shouldOverrideUrlLoading(inner(activity), "http://other.test/x");
        assertEquals("http://other.test/x", shadowOf(activity).getNextStartedActivity().getDataString());
        // The page still shows the first url, so the outside link was not loaded in place.
        assertEquals(CUrlBase.Url + "a", web.getLastLoadedUrl());
    }

    @Test
    public void aPaymentDoneOnTheOnlyPageClosesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebUrlActivity.class);
        intent.putExtra("url", new String[]{"http://shop.test/a"});
        WebUrlActivity activity = Robolectric.buildActivity(WebUrlActivity.class, intent).setup().get();
        EventBus.getDefault().post(new PayResultEvent(0, "支付成功"));
        // The payment result arrives through the default EventBus; with only one page loaded, the
        // screen finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theOtherWebPagesOpenTheUrlTheirStarterPutsAndASharedPageIsReported() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        String[] url = {"http://shop.test/p"};
        // Each starter queues one intent on the home activity, and the loop below pops them in the
        // same order and builds each named screen from its intent.
        WebShareActivity.toActivity(home, "分享", url, "true", "t", "c", "http://shop.test/s", "http://shop.test/i.png");
        PayWebUrlActivity.toActivity(home, "支付", url);
        PayWebUrlNoTitleActivity.toActivity(home, url);
        DwWebUrlActivity.toActivity(home, "活动评价", url);
        WebUrlActivityNoTitleBar.toActivity(home, "详情", url, "true");
        // The count 5 matches the five starters above, and every page must load the url it was
        // handed.
        for (int i = 0; i < 5; i++) {
            Intent next = shadowOf(home).getNextStartedActivity();
            Activity page = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            assertEquals(next.getComponent().getClassName(), "http://shop.test/p", web(page).getLastLoadedUrl());
            if (page instanceof WebShareActivity) {
                assertEquals(View.VISIBLE, page.findViewById(R.id.head_operate).getVisibility());
                // Only the share page's operate icon is tapped, so exactly one share report is
                // awaited below.
                page.findViewById(R.id.head_operate).performClick();
            }
        }
        Shop.await(() -> Shop.requests("share_app_end.htm").size() == 1);
    }

    @Test
    public void deepLinkOpensThePageItNames() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("yangsenapp://towebview?title=%E5%85%AC%E5%91%8A&url=" + CUrlBase.Url + "n&isShowTitle=false&showShare=true"));
        // Limiting the intent to this package checks that the manifest routes this scheme and host
        // to WebUrlActivity.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WebUrlActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(WebUrlActivity.class, intent).setup().get();

        assertEquals(CUrlBase.Url + "n", web(activity).getLastLoadedUrl());
        // The percent-encoded title is decoded for the header, and isShowTitle=false keeps that
        // text but makes it invisible rather than gone.
        assertEquals("公告", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.head_title).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.close_img).getVisibility());
    }

    @Test
    public void aDeepLinkToAnotherSiteOpensNoPage() {
        // The url parameter is a comma-separated list whose last entry is off the shop's server.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yangsenapp://towebview?url=" + CUrlBase.Url + "n,http://other.test/x"));
        Activity activity = Robolectric.buildActivity(WebUrlActivity.class, intent).setup().get();
        // No url is loaded for such a list.
        assertEquals("", web(activity).getLastLoadedUrl());
    }

    @Test
    public void aPageOpenedWithSharingShowsTheShareIconAndATapShares() {
        // The share report gets a canned answer; the test only waits for the request to be
        // recorded.
        Shop.answer("share_app_end", "\"\"");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yangsenapp://towebview?title=%E5%85%AC%E5%91%8A&url=http://shop.test/n&showShare=true"));
        Activity activity = Robolectric.buildActivity(WebUrlActivity.class, intent).setup().get();
        // showShare=true makes the operate icon in the header visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.head_operate).getVisibility());
        activity.findViewById(R.id.head_operate).performClick();
        Shop.await(() -> !Shop.requests("share_app_end.htm").isEmpty());
    }
}
