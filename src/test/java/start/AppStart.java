package start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: does the host's part and no more. It boots the app from the manifest's launcher with the
 * shop-server stand-in on loopback, prints what each screen shows, saves a screenshot under target/ and follows
 * the app from the splash to the home screen.
 * Run: mvn -B -q test -Dtest=AppStart (data folder: -Dshop.data=DIR, default stubs/shopserver/data).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    static final ShopServer SERVER;

    static {
        try {
            SERVER = ShopServer.start(new File(System.getProperty("shop.data", "stubs/shopserver/data")));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("shop.url", SERVER.url());
        System.setProperty("ocr.url", SERVER.url());
    }

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0).activityInfo;
        String name = info.targetActivity != null ? info.targetActivity : info.name;
        Activity splash = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher).setup().get();
        show(splash, "splash");

        // the splash's timer runs out and it starts the home screen
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        show(home, "home");
        System.out.println("== the app asked the server for: " + SERVER.requests());
        SERVER.stop();
    }

    static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("== " + activity.getClass().getName() + " shows:");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    /** Prints the texts of the visible views that lie on the screen (pages off to the side left out). */
    static void print(View view) {
        print(view, 0, 0);
    }

    static void print(View view, float x, float y) {
        if (view.getVisibility() != View.VISIBLE || x >= 1080 || x + view.getWidth() <= 0 || y >= 1920 || y + view.getHeight() <= 0) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                print(child, x + child.getLeft() + child.getTranslationX() - view.getScrollX(),
                        y + child.getTop() + child.getTranslationY() - view.getScrollY());
            }
        }
    }
}
