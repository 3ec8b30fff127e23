/*
 * Web view meant to sit inside a scrolling container two levels up. By default it stops that
 * grandparent from intercepting touches, and it lets go only when the user drags downward while
 * the page is scrolled to the top, so the outer container scrolls instead. The vertical scroll
 * offset is cached from the scroll callback for that check.
 */
package com.ys.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import core.util.MyLogger;
import core.webview.TencentWebView;

public class ItemWebView extends TencentWebView {


    public ItemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float oldY;
    private float oldX;
    private int t;

    @Override
    public boolean super_onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On press, block the grandparent's interception and record the start point; fy on
                // later moves is measured from this point.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                oldY = event.getY();
                oldX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float fy = event.getY() - oldY;
                float x = event.getX();
                MyLogger.d("ItemWebView", "YS-"+fy+";t-"+t);
                // let the outer container take over when pulling down at the top
                if(fy>0 && t==0){
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            // On release, block interception again so the next gesture starts with the web view in
            // control.
            case MotionEvent.ACTION_UP:
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }

        return super.super_onTouchEvent(event);
    }

    @Override
    public void super_onScrollChanged(int l, int t, int oldl, int oldt) {
        this.t=t;
        MyLogger.d("ItemWebView","onScrollChanged-l"+l+";t-"+t+";oldl-"+oldl+";oldt-"+oldt);
        super.super_onScrollChanged(l, t, oldl, oldt);
    }

}
