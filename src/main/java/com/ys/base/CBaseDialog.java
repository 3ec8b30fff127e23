/*
 * Thin dialog base that passes the context and both screen values straight to BaseDialog; onCreate
 * only defers to it.
 */
package com.ys.base;

import android.content.Context;
import android.os.Bundle;

import core.activity.BaseDialog;

public abstract class CBaseDialog extends BaseDialog {

    public CBaseDialog(Context context, double screenW, double screenH) {
        super(context, screenW, screenH);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
