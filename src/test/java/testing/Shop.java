package testing;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.lljjcoder.style.citylist.utils.CityListLoader;
import com.lljjcoder.style.citypickerview.CityPickerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import core.util.HttpUtil;
import de.greenrobot.event.EventBus;
import shopserver.ShopServer;

/**
 * The shop-server stand-in for the tests: one server on loopback for the whole run, answering from a folder of
 * the test's own answers. CUrlBase.Url reads the shop.url property once, so every test shares this server.
 */
public final class Shop {

    public static final File DATA;
    public static final ShopServer SERVER;

    static {
        try {
            DATA = Files.createTempDirectory("shop").toFile();
            SERVER = ShopServer.start(DATA);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("shop.url", SERVER.url());
    }

    /** Answers the endpoint with the app's envelope around the data. */
    public static void answer(String endpoint, Object data) {
        JSONObject body = new JSONObject();
        body.put("result", true);
        body.put("code", 1);
        body.put("message", "");
        body.put("data", data instanceof String ? data : JSON.toJSONString(data));
        raw(endpoint, body.toJSONString());
    }

    public static void raw(String endpoint, String body) {
        try {
            Files.write(new File(DATA, endpoint + ".json").toPath(), body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Forgets every answer and request of the tests before, once what they left running has ended. */
    public static void reset() {
        quiet();
        for (File f : DATA.listFiles()) f.delete();
        SERVER.requests().clear();
    }

    /** The requests whose path ends with the endpoint's name and extension, e.g. "get_appversion.htm". */
    public static List<ShopServer.Request> requests(String pathEnd) {
        List<ShopServer.Request> found = new ArrayList<>();
        for (ShopServer.Request r : SERVER.requests()) if (r.path.endsWith(pathEnd)) found.add(r);
        return found;
    }

    /** Runs the main looper until the condition holds (the answers come on a background thread), 20 s at most. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private Shop() {
    }

    /**
     * Runs the main looper until every request sent so far has been answered and its answer handled, for answers
     * that change nothing a test can see (20 s at most).
     */
    public static void settle() {
        try {
            Field executor = HttpUtil.class.getDeclaredField("EXECUTOR");
            executor.setAccessible(true);
            ThreadPoolExecutor http = (ThreadPoolExecutor) executor.get(null);
            long end = System.currentTimeMillis() + 20000;
            for (int quietChecks = 0; quietChecks < 2; ) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
                quietChecks = http.getActiveCount() == 0 && http.getQueue().isEmpty() ? quietChecks + 1 : 0;
            }
            ShadowLooper.idleMainLooper();
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets what the tests before left running end (Robolectric destroys no screen after a test): their requests
     * still on the way and the answers these post to the main looper, so that none lands in this test's requests
     * or screens; then unsubscribes their screens from EventBus, so that this test's events reach only its own, and
     * empties the area pickers.
     */
    static void quiet() {
        try {
            settle();
        } catch (AssertionError stillWaiting) {
            // a test before left a request that still waits on its host; this test goes on without waiting longer
        }
        try {
            Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            for (Object s : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
                Context context = s instanceof Context ? (Context) s : s instanceof Dialog ? ((Dialog) s).getContext()
                        : s instanceof Fragment ? ((Fragment) s).getActivity() : null;
                if (s instanceof Fragment && context == null
                        || context != null && context.getApplicationContext() != RuntimeEnvironment.getApplication()) {
                    EventBus.getDefault().unregister(s);
                }
            }
            // The area pickers keep the areas of the test that loaded them; a fresh app has none and loads its own.
            CityPickerView.getInstance().init(RuntimeEnvironment.getApplication(), null);
            CityListLoader.getInstance().loadCityData(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
