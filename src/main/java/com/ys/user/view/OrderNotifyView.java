/*
 * Inflates the order notification layout into itself in both constructors and runs xUtils
 * injection, skipping injection in the layout editor's preview.
 */
package com.ys.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lidroid.xutils.xutils.x;

import io.dcloud.H54305372.R;

public class OrderNotifyView extends LinearLayout {
    public OrderNotifyView(Context context) {
        // Inflates the layout and injects once, as the two-argument constructor does.
        super(context);
        inflate(context, R.layout.order_notify_view, this);
        if (!isInEditMode()) {
            x.view().inject(this);
        }
    }
    public OrderNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.order_notify_view, this);
        if (!isInEditMode()) {
            x.view().inject(this);
        }
    }

}
