/*
 * A collapsible section with a clickable handle on top and content below, where a click on either
 * one grows or shrinks the content's height over 200 ms. The two child groups come from inflation
 * or from getInstance, which builds one shared instance in code. attatchView then places a
 * caller's title and content views into them. onFinishInflate must run first so the groups and
 * click listeners exist, and onMeasure records the content height that the animations scale.
 */
package core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zxg.common.R;

public class ExpandableLayout extends LinearLayout {


    private ViewGroup mHandleView;
    private ViewGroup mContentView;
    /**
     * Shared by getInstance and attatchView, so every attach call adds views to this same layout.
     */
    private static ExpandableLayout expandableLayout;
    private Animation animationDown;
    private Animation animationUp;
    private ImageView arrow;//箭头
    int mContentHeight = 0;//内容高度
    int mTitleHeight = 0;//标题高度
    private boolean isExpand;//是否展开
    public static Context mContext;


    public ExpandableLayout(Context context,  AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public static ExpandableLayout getInstance(Context mContext){
        if(expandableLayout == null){
             expandableLayout = new ExpandableLayout(mContext);
             // Built in code, it gets the handle and content groups a layout file would give it.
             expandableLayout.setOrientation(VERTICAL);
             expandableLayout.addView(new LinearLayout(mContext));
             expandableLayout.addView(new LinearLayout(mContext));
             expandableLayout.onFinishInflate();
        }
        return expandableLayout;
    }

    public ExpandableLayout(Context context){
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Heights are measured only while they are still zero and with no height limit, so the
        // first nonzero value is kept and later content changes do not update it.
        if (mContentHeight == 0) {//取得内容高度
            mContentView.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
            mContentHeight = mContentView.getMeasuredHeight();
        }
        if (mTitleHeight == 0) {//取得Title高度
            mHandleView.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
            mTitleHeight = mHandleView.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child becomes the handle and the second the content; the content starts gone
        // until the first expand.
        if (getChildCount() == 2) {
            mHandleView = (ViewGroup) getChildAt(0);
            mContentView = (ViewGroup) getChildAt(1);
        }
        mHandleView.setOnClickListener(new ExpandListener());
        mContentView.setOnClickListener(new ExpandListener());
        mContentView.setVisibility(GONE);
    }

    public static ExpandableLayout attatchView(Context mContext, View titleView, View contentView){
        ExpandableLayout expandableLayout = getInstance(mContext);
        ExpandableLayout.mContext = mContext;
        // Both views fill their group; calling this again adds more views beside the earlier ones
        // rather than replacing them.
        expandableLayout.getmHandleView().addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        expandableLayout.getmContentView().addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        expandableLayout.requestLayout();
        return expandableLayout;
    }

    public ViewGroup getmHandleView() {
        return mHandleView;
    }

    public ViewGroup getmContentView() {
        return mContentView;
    }

    private class ExpandListener implements OnClickListener {
        @Override
        public final void onClick(View view) {
            // Cancels any running expand or collapse so a quick second click starts the other
            // direction at once.
            clearAnimation();
            if (!isExpand) {
                // Each animation is built once with the content height known at that moment and is
                // reused on later clicks.
                if (null == animationDown) {
                    animationDown = new DropDownAnim(mContentView, mContentHeight, true);
                    animationDown.setDuration(200);
                }
                startAnimation(animationDown);
                if (null != arrow) {
                    arrow.setImageResource(R.drawable.arrow_d);//设置向下的箭头
                }
                isExpand = true;

            } else {
                isExpand = false;
                if (null != arrow) {
                    arrow.setImageResource(R.drawable.arrow_r);
                }
                if (null == animationUp) {
                    animationUp = new DropDownAnim(mContentView, mContentHeight, false);
                    animationUp.setDuration(200);
                }
                startAnimation(animationUp);

            }
        }
    }

    public void setArrow(ImageView imageView) {
        arrow = imageView;
    }

    /**
     * Moves the content height from 0 to targetHeight when down, or back toward 0 otherwise; e.g.
     * with a target of 300 at time 0.25, expanding gives 75 and collapsing gives 225.
     */
    class DropDownAnim extends Animation {
        private int targetHeight;
        private View view;
        private boolean down;

        public DropDownAnim(View view, int targetHeight, boolean down) {
            this.view =  view;
            this.targetHeight = targetHeight;
            this.down = down;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            int newHeight;
            if (down) {
                newHeight = (int) (targetHeight * interpolatedTime);
            } else {
                newHeight = (int) (targetHeight * (1 - interpolatedTime));
            }
            view.getLayoutParams().height = newHeight;
            view.requestLayout();

            // Shows the hidden content on the first frame; after a collapse it stays visible at
            // height 0 rather than going back to gone.
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);

            }

        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
