/*
 * Runs a gift rain on a transparent TextureView over the activity's content, drawn by a
 * RedPacketRender. Each launch creates a new render and makes it current. The render's callbacks
 * are posted to the UI thread and run only while that render is still current, so a rain replaced
 * by a later launch cannot reach the listener or remove the view. The view is added to the content
 * on first launch and removed when the rain halts; taps and gift opening go through the current
 * render while it runs.
 */
package com.tencent.giftrain;

import android.app.Activity;
import android.os.Handler;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.giftrain.model.BoxPrizeBean;

/**
 * Runs a gift rain over the whole activity: a transparent TextureView laid over the content that
 * a RedPacketRender draws into, with the rain's events passed to a GiftRainListener on the UI
 * thread.
 */
public class RedPacketViewHelper {
    private final Activity activity;
    private final TextureView mGiftRainView;
    /**
     * Created on the thread that builds the helper, so the delayed start runs on that thread's
     * looper.
     */
    private final Handler handler = new Handler();
    /**
     * Null when no rain runs; compared by identity to tell the current render from an older one.
     */
    private RedPacketRender render;
    /**
     * Replaced by each launch, so callbacks always reach the latest listener.
     */
    private GiftRainListener listener;

    public interface GiftRainListener {
        void startLaunch();

        void startRain();

        void openGift(BoxPrizeBean prize);

        void endRain();

        void onGiftFullOpen(BoxPrizeBean prize);

        void onGiftHide();
    }

    public RedPacketViewHelper(Activity activity) {
        this.activity = activity;
        mGiftRainView = new TextureView(activity);
        // Not opaque, so the content under the rain stays visible.
        mGiftRainView.setOpaque(false);
    }

    public View getmGiftRainView() {
        return mGiftRainView;
    }

    /**
     * Starts a rain of count packets after delay ms.
     */
    public void launchGiftRainRocket(int delay, int count, GiftRainListener l) {
        listener = l;
        l.startLaunch();
        final RedPacketRender r = new RedPacketRender(activity.getResources(), count);
        render = r;
        r.setOnStateChangeListener(new RedPacketRender.OnStateChangeListener() {
            @Override
            public void onRun() {
                runIfCurrent(r, new Runnable() {
                    @Override
                    public void run() {
                        listener.startRain();
                    }
                });
            }

            @Override
            public void onHalt() {
                runIfCurrent(r, new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the view is removed, so getClickPosition returns -1 and
                        // endGiftRain does nothing afterwards.
                        render = null;
                        if (mGiftRainView.getParent() != null) {
                            ((ViewGroup) mGiftRainView.getParent()).removeView(mGiftRainView);
                        }
                        listener.endRain();
                    }
                });
            }

            @Override
            public void onGiftFullOpen(final BoxPrizeBean boxPrizeBean) {
                runIfCurrent(r, new Runnable() {
                    @Override
                    public void run() {
                        listener.onGiftFullOpen(boxPrizeBean);
                    }
                });
            }

            @Override
            public void onGiftHide() {
                runIfCurrent(r, new Runnable() {
                    @Override
                    public void run() {
                        listener.onGiftHide();
                    }
                });
            }
        });
        mGiftRainView.setSurfaceTextureListener(r);
        // When the view is not attached, adding it lets the TextureView report its surface to the
        // render later.
        if (mGiftRainView.getParent() == null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(mGiftRainView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (mGiftRainView.isAvailable()) {
            // Still attached from an earlier rain: its surface already exists and the TextureView
            // will not report it again, so it is handed over directly.
            r.onSurfaceTextureAvailable(mGiftRainView.getSurfaceTexture(), mGiftRainView.getWidth(), mGiftRainView.getHeight());
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starts only if no later launch replaced this render and no halt cleared it
                // during the delay.
                if (render == r) {
                    r.start();
                }
            }
        }, delay);
    }

    /**
     * Posts the task to the UI thread and checks there, so a render halted or replaced in between
     * is ignored.
     */
    private void runIfCurrent(final RedPacketRender r, final Runnable task) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (render == r) {
                    task.run();
                }
            }
        });
    }

    /** Stops a running rain; its listener gets endRain. */
    public void endGiftRain() {
        if (render != null) {
            render.halt();
        }
    }

    /** The index of the packet at the screen point, now tapped, or -1. */
    public int getClickPosition(int rawX, int rawY) {
        if (render == null) {
            return -1;
        }
        int[] location = new int[2];
        mGiftRainView.getLocationOnScreen(location);
        // Turns screen coordinates into view coordinates, e.g. view at (0, 75) and a tap at (200,
        // 300) gives (200, 225).
        return render.getClickPosition(rawX - location[0], rawY - location[1]);
    }

    public void openGift(int index, BoxPrizeBean prize) {
        // The listener hears of the gift only when the render accepts that index.
        if (render != null && render.openGift(index, prize)) {
            listener.openGift(prize);
        }
    }
}
