// Stand-in for the BGA banner, customised fork (not the real library).
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the given views, one page every few seconds while attached (and not stopped),
 * with a row of dots at the bottom for the current page.
 */
public class BGABanner extends FrameLayout {
    private static final int AUTO_PLAY_INTERVAL = 3000;
    private final BGAViewPager mViewPager;
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<View> mViews = new ArrayList<>();
    private double mHeightRatio;
    private boolean mAutoPlayAble = true;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = mViews.size();
            if (count > 1) {
                // The adapter holds exactly mViews.size() pages, so from the last page this
                // scrolls back across every page to the first; the library instead keeps looping
                // forward through a much larger page count.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
                startAutoPlay();
            }
        }
    };

    /**
     * Only FrameLayout reads attrs here, so banner attributes set in XML have no effect in this
     * stub, unlike the library, which reads its own styled attributes in the constructor.
     */
    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new BGAViewPager(context, null);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        setWillNotDraw(false);
    }

    public void setViews(List<View> views) {
        mViews = views == null ? new ArrayList<View>() : views;
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        startAutoPlay();
    }

    public List<View> getmViews() {
        return mViews;
    }

    /** Height = width x ratio; 0 leaves the height to the layout. */
    public void setHeightRatio(double heightRatio) {
        mHeightRatio = heightRatio;
        requestLayout();
    }

    public void setAllowUserScrollable(boolean allowUserScrollable) {
        mViewPager.setAllowUserScrollable(allowUserScrollable);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        mViewPager.setCurrentItem(item, smoothScroll);
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    /** Stops paging by itself for good. */
    public void forceStopAutoPlay() {
        mAutoPlayAble = false;
        stopAutoPlay();
    }

    /** Stops paging by itself until the next touch, attach or setViews. */
    public void stopAutoPlay() {
        removeCallbacks(mAutoPlayTask);
    }

    private void startAutoPlay() {
        stopAutoPlay();
        if (mAutoPlayAble && mViews.size() > 1) postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHeightRatio > 0) {
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * mHeightRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = mViews.size();
        if (count < 2) return;
        float radius = 3 * getResources().getDisplayMetrics().density;
        float x = (getWidth() - (count * 4 - 2) * radius) / 2 + radius;
        float y = getHeight() - radius * 4;
        for (int i = 0; i < count; i++, x += radius * 4) {
            mPointPaint.setColor(i == mViewPager.getCurrentItem() ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, mPointPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }
}
