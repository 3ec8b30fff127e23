/*
 * Wraps an existing view in a FrameLayout together with a full-size overlay, so the content can be
 * dimmed and shown again. darkView() removes the content from its parent and puts the wrapper at
 * the same child index with the content's original layout params, and the content and overlay
 * become children of the wrapper. The overlay is added second, so it is drawn above the content.
 * showDark and hideDark change only visibility; they run immediately on the main thread and are
 * posted to the view's queue from any other thread.
 */
package com.ys.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DarkLightLayout extends FrameLayout {

    private View darkView;

    private View mContentView;

    private LayoutInflater mInflater;

    public DarkLightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The content must already have a ViewGroup parent. Until hideDark is called the overlay is
     * visible, because a new View is VISIBLE by default.
     */
    public static DarkLightLayout darkView(View contentView){
        ViewGroup parent = (ViewGroup)contentView.getParent();
        int count = parent.getChildCount();
        int Index = 0;
        for(int i = 0; i < count; i ++){
            if(parent.getChildAt(i) == contentView){
                Index = i;
                break;
            }
        }
        // The original params are saved before removal so the wrapper can take the content's exact
        // slot and size in the parent.
        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        parent.removeView(contentView);
        DarkLightLayout darkLightLayout = new DarkLightLayout(contentView.getContext());
        View darkView = new View(contentView.getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        darkView.setLayoutParams(layoutParams);
        // A translucent black fill, so the content stays faintly visible under the overlay.
        darkView.setBackgroundColor(Color.parseColor("#60000000"));
        // The content keeps only its width and height as FrameLayout params; other settings from
        // the old params, such as margins, are not carried over.
        contentView.setLayoutParams(new FrameLayout.LayoutParams(contentParams.width, contentParams.height));
        darkLightLayout.setmContentView(contentView);
        darkLightLayout.setDarkView(darkView);
        // Re-inserting at the saved index keeps the sibling order, so a LinearLayout, for example,
        // still lays the content out in the same position.
        parent.addView(darkLightLayout, Index, contentParams);
        return darkLightLayout;
    }

    public DarkLightLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DarkLightLayout(Context mContext) {
        this(mContext, null);
    }

    public void showDark(){
            /*主线程中显示*/
        if(isMainThread()){
            showView(darkView);
            /*子线程显示*/
        }else{
            post(new Runnable() {
                @Override
                public void run() {
                    showView(darkView);
                }
            });
        }
    }

    public void hideDark(){
            /*主线程中显示*/
        if(isMainThread()){
            showView(mContentView);
            /*子线程显示*/
        }else{
            post(new Runnable() {
                @Override
                public void run() {
                    showView(mContentView);
                }
            });
        }
    }

    /**
     * Showing the overlay leaves the content as it is and covers it. Showing the content hides the
     * overlay with INVISIBLE, so the wrapper keeps its size.
     */
    private void showView(View view){
        if(view == null){
            return;
        }
        if(view ==darkView){
            darkView.setVisibility(View.VISIBLE);
        }else if(view == mContentView){
            mContentView.setVisibility(View.VISIBLE);
            if(darkView != null) {
                darkView.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * A thread without a Looper gets null here, which never equals the main Looper, so such a
     * thread also takes the post path.
     */
    private boolean isMainThread() {
        boolean ret=false;
        Looper looper=Looper.myLooper();
        Looper mainLooper=Looper.getMainLooper();
        if(looper==mainLooper){
            ret=true;
        }
        return ret;
    }

    /**
     * The child is added only when it is absent, so repeated calls do not add it twice. Calling
     * this before setDarkView keeps the overlay on top.
     */
    public void setmContentView(View mContentView) {
        this.mContentView = mContentView;
        if(indexOfChild(mContentView) == -1) {
            addView(mContentView);
        }
    }

    public void setDarkView(View darkView) {
        this.darkView = darkView;
        if(indexOfChild(darkView) == -1) {
            addView(darkView);
        }
    }
}
