/*
 * Each addFavor adds a colored heart at the bottom center that rises, drifts sideways and fades
 * over 2.5 s, then is removed.
 */
package com.tencent.qcloud.xiaozhibo.common.widget.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Floats a heart up from the bottom for each like; it drifts sideways, fades out and is removed.
 */
public class TCHeartLayout extends RelativeLayout {
    /**
     * One color is picked at random for each heart.
     */
    private static final int[] COLORS = {Color.RED, Color.MAGENTA, 0xFFFF9800, 0xFF03A9F4, 0xFF8BC34A};
    private final Random random = new Random();

    public TCHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFavor() {
        final TextView heart = new TextView(getContext());
        heart.setText("\u2764");
        heart.setTextSize(24);
        heart.setTextColor(COLORS[random.nextInt(COLORS.length)]);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(heart, params);
        // Sizes come from the layout at call time, e.g. height 1000 and width 600 give a rise of
        // 800px and a drift between -300 and 300px.
        heart.animate().translationY(-getHeight() * 0.8f).translationX((random.nextFloat() - 0.5f) * getWidth())
                .alpha(0).setDuration(2500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the heart when its animation ends stops faded hearts from piling up as
                // children.
                removeView(heart);
            }
        }).start();
    }
}
