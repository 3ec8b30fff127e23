// Stand-in for the SVGA player's image view (not the real library).
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Plays its current image as a pulse, loops times (0 = until stopAnimation), then clears it and
 * tells the callback.
 */
public class SVGAImageView extends ImageView {
    private int mLoops;
    private SVGACallback mCallback;
    private boolean mAnimating;

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoops(int loops) {
        mLoops = loops;
    }

    public void setCallback(SVGACallback callback) {
        mCallback = callback;
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    public void startAnimation() {
        mAnimating = true;
        setVisibility(VISIBLE);
        Animation pulse = new AlphaAnimation(0.3f, 1f);
        pulse.setDuration(1000);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(mLoops > 0 ? mLoops - 1 : Animation.INFINITE);
        pulse.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mAnimating) stopAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(pulse);
    }

    public void stopAnimation() {
        mAnimating = false;
        clearAnimation();
        // This stub always clears the image, while the library clears it only when clearsAfterStop
        // is set, which is true by default.
        setImageDrawable(null);
        if (mCallback != null) mCallback.onFinished();
    }
}
