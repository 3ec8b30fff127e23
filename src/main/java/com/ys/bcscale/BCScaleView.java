/*
 * Inflates the bc_scale_view layout into this LinearLayout and passes the view to x.view().inject,
 * and the edit-mode check only returns at the constructor's end, so nothing else is set up.
 */
package com.ys.bcscale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lidroid.xutils.xutils.x;

import io.dcloud.H54305372.R;

public class BCScaleView extends LinearLayout {

    public BCScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.bc_scale_view, this);

        x.view().inject(this);

        if ((isInEditMode())) {
            return;
        }
    }


}
