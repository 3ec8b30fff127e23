/*
 * Drives the app's screens through their network code against the shared loopback server from
 * Shop. Each test writes the answers its endpoints should give and builds a screen with
 * Robolectric. It then polls with Shop.await until those answers reach the views, and checks the
 * screen and the recorded request parameters. setUp clears earlier answers and requests before
 * every test. Only the test that needs the not-logged-in event subscribes the class to EventBus,
 * and tearDown removes it again.
 */
package core.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ys.material.activity.MaterialAttentionUserListActivity;
import com.ys.user.activity.UserIntegralActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import core.event.CheckLoginEvent;
import de.greenrobot.event.EventBus;
import io.dcloud.H54305372.R;
import testing.Shop;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    /**
     * Filled by onEvent and polled by await. It stays null until a CheckLoginEvent is posted.
     */
    private CheckLoginEvent loginEvent;

    @Before
    public void setUp() {
        // Waits for what earlier tests left running, then deletes their answer files and recorded
        // requests, so requests(...).get(0) below is this test's own first request.
        Shop.reset();
    }

    @After
    public void tearDown() {
        // Most tests never register, so the check skips unregistering a class that was never
        // subscribed.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds this handler by its onEvent name and its parameter type, so the name and
     * signature must stay as they are.
     */
    public void onEvent(CheckLoginEvent event) {
        loginEvent = event;
    }

    private static JSONObject json(Object... pairs) {
        JSONObject o = new JSONObject();
        // Takes alternating keys and values, e.g. json("a", 1, "b", 2) puts a=1 and b=2. An odd
        // count fails on the last key's missing value.
        for (int i = 0; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]);
        return o;
    }

    private static String text(UserIntegralActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The points screen's two requests: an object answer fills the header, a list answer fills the log. */
    @Test
    public void objectAndListAnswersReachTheScreen() {
        // answer wraps the object in result:true, code 1 and the data as a JSON string, and stores
        // it as getMyPointRecordInfo.json.
        Shop.answer("getMyPointRecordInfo", json("nickName", "Ann", "mobile", "13800000000", "integral", 120));
        // The items use the key sescription, and the title check below proves that this is the key
        // the screen reads.
        Shop.answer("getPointRecordList", Arrays.asList(json("sescription", "签到", "point", "+5"), json("sescription", "兑换", "point", "-20")));
        // setup() runs create, start and resume, and the screen sends both requests during it.
        // Their answers come back on a background thread.
        UserIntegralActivity a = Robolectric.buildActivity(UserIntegralActivity.class).setup().get();
        Shop.await(() -> text(a, R.id.trueName).equals("Ann"));
        assertEquals("13800000000", text(a, R.id.mobile));
        assertEquals("120", text(a, R.id.integral));
        // The list's id comes from the com.muzhi.camerasdk R class, not from the app's own R.
        RecyclerView log = a.findViewById(com.muzhi.camerasdk.R.id.listView);
        // Children exist only after a layout pass, so waiting for one also makes getChildAt(0)
        // below safe to call.
        Shop.await(() -> log.getChildCount() > 0);
        assertEquals(2, log.getAdapter().getItemCount());
        assertEquals("签到", ((TextView) log.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // Requests are matched by how their path ends, so the .htm suffix is needed. Page 1 is the
        // first page requested.
        assertEquals("1", Shop.requests("getPointRecordList.htm").get(0).params.get("currentPage"));
    }

    /** postData with a PostResultListener<List<Entity>>, as the followed-users screen calls it. */
    @Test
    public void postDataReadsTheListenersType() {
        Shop.answer("getMaterialAttUserList", Collections.singletonList(json("user_id", "7", "nickName", "Bo")));
        MaterialAttentionUserListActivity a = Robolectric.buildActivity(MaterialAttentionUserListActivity.class).setup().get();
        RecyclerView list = a.findViewById(com.muzhi.camerasdk.R.id.listView);
        // The adapter count is enough here, because no row's text is checked.
        Shop.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("1", Shop.requests("getMaterialAttUserList.htm").get(0).params.get("currentPage"));
    }

    /** result:false goes to pareserError: code -1 also posts the not-logged-in event, code -3 shows the empty view. */
    @Test
    public void falseResultsReachPareserError() {
        // Registers before the screen is built, so the -1 event cannot be posted before anyone
        // listens.
        EventBus.getDefault().register(this);
        // raw stores the body exactly as given, skipping answer's envelope, so result:false and
        // each code can be set.
        Shop.raw("getMyPointRecordInfo", "{\"result\":false,\"code\":-1,\"message\":\"未登录\"}");
        Shop.raw("getPointRecordList", "{\"result\":false,\"code\":-3,\"message\":\"暂无数据\"}");
        UserIntegralActivity a = Robolectric.buildActivity(UserIntegralActivity.class).setup().get();
        Shop.await(() -> loginEvent != null);
        assertEquals(-1, loginEvent.getCode());
        // The refresh layout's parent holds the four state views in the order given at the end of
        // the line, so index 3 is the empty view.
        ViewGroup states = (ViewGroup) a.findViewById(R.id.refreshLayout).getParent(); // content, loading, retry, empty
        Shop.await(() -> states.getChildAt(3).getVisibility() == View.VISIBLE);
    }

    /**
     * No answer files are written here, and reset removed the earlier ones, so the server answers
     * with 404.
     */
    @Test
    public void failuresReachTheirPaths() {
        // 404: no answer file -> pareserSystemError shows the status line
        Robolectric.buildActivity(UserIntegralActivity.class).setup();
        Shop.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
        // Clears the first toast, so the next await waits for a new toast instead of passing at
        // once on "Not Found".
        ShadowToast.reset();

        // a closed port -> pareserNetWorkError
        String url = com.ys.util.CUrl.getMyPointRecordInfo;
        // A connection to port 1 on loopback is expected to be refused, which takes the
        // network-error path instead of an HTTP status.
        com.ys.util.CUrl.getMyPointRecordInfo = "http://127.0.0.1:1/phone/getMyPointRecordInfo.htm";
        try {
            Robolectric.buildActivity(UserIntegralActivity.class).setup();
            Shop.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("无法链接到服务器", ShadowToast.getTextOfLatestToast());
        } finally {
            // CUrl's field is static and shared by every later test, so it is restored even when
            // the assertion fails.
            com.ys.util.CUrl.getMyPointRecordInfo = url;
        }
    }
}
