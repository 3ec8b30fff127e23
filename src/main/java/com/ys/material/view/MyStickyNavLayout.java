/*
 * StickyNavLayout subclass that keeps the base constructor and overrides getCurrentScrollView with
 * an empty body.
 */
package com.ys.material.view;

import android.content.Context;
import android.util.AttributeSet;

import core.windget.StickyNavLayout;

public class MyStickyNavLayout extends StickyNavLayout {
    public MyStickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void getCurrentScrollView() {
    }
}
