/*
 * Shows a ViewPager's page titles as a horizontally scrolling row of tabs, highlights the selected
 * one and draws a moving bar or triangle under them. setViewPager builds one TabView per page into
 * contentLayout and hooks the pager's callbacks. Each TabView wraps a badge frame around a text
 * view. Page scrolling feeds scroll(), and page selection recolours the tabs and scrolls the row.
 * Measure passes record each tab's width in tabSizes and each title's width in tabTextSizes, so
 * the indicator path and its x offset depend on a prior layout pass.
 */
package core.windget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;
import cn.bingoogolapple.badgeview.BGABadgeViewHelper;

import com.zxg.common.R;

import core.util.CommonUtil;

/**
 * Once setViewPager has run, contentLayout is the only child, and its children follow adapter
 * positions, so every position lookup goes through contentLayout.getChildAt.
 */
public class TabPageIndicator extends HorizontalScrollView {

    private final static float RADIO_TRIANGEL = 1 / 6F; // 삼각형의 변의 길이 계산에 사용되는 값(등분)


    private Paint mPaint;

    /**
     * 실제 삼각형의 길이
     */
    private int mTriangleWidth;
    /**
     * 삼각형의 높이
     */
    private int mTriangleHeight = 0;


    /**
     * Upper bound for the triangle base: the screen width integer-divided by 3, then times 1/6, so
     * a 1080-pixel screen gives 360 * 1/6 = 60. Field initializers run after the
     * HorizontalScrollView constructor, so getContext() already works here.
     */
    private final int DIMENSION_TRIANGEL_WIDTH = (int) (getScreenWidth()/3 * RADIO_TRIANGEL);// 삼각형의 최대값을 둔다.. 기본.


    private int mInitTranslationX = 0;  //삼각형의 초기 그리기 x축
    /**
     * scroll() recomputes this as the widths of the tabs left of the current page plus the
     * scrolled fraction of the current tab.
     */
    private float mTranslationX = 0;     //하단바의 이동해야 할 x 좌표

    /**
     * When the tab count is at most this value, the tabs share the width equally and the row does
     * not scroll. onSizeChanged also divides a tab's width by it to size the triangle.
     */
    private int mTabVisibleCount = 3;   //보이는 tab의 갯수

    private int COLOR_TEXT_NORMAL = 0x77FFFFFF;      //기본 텍스트컬러
    private int COLOR_TEXT_HIGHLIGHTCOLOR = 0xFFFFFFFF;    //선택된 텍스트컬러
    private int COLOR_TEXT_NORMAL_SIZE = 15;      //기본 텍스트사이즈
    private int COLOR_TEXT_HIGHLIGHTCOLOR_SIZE = 16;    //선택된 텍스트사이즈
    private int COLOR_TRIANGEL = 0xFFFFFFFF;       //삼각형의 컬러

    private int mDefaultPading = 0;              //default padding 값

    /**
     * Only the exact string "Line" makes TabView.onSizeChanged build the triangle path. Any other
     * value, including this default, builds the text-width bar.
     */
    private String mBottom_style = "Triangle";    //삼각형 또는 Line 에 대한 값
    private int maxwidth = 0;
    private int mMaxTabWidth = 0;
    private int widthMode;

    Boolean firstLayout = false;


    LinearLayout contentLayout;

    /**
     * Set by setViewPager and by tab clicks. Page swipes change the highlight but leave this value
     * unchanged.
     */
    private int mSelectedTabIndex = 0;     //선택된 인덱스 값

    public ViewPager mViewPager; //viewpager
    /**
     * The indicator installs its own listener on the pager and forwards each callback to this one.
     */
    private OnPageChangeListener onPageChangeListener; //page 이동시 callback

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    //배지의 배경 컬러값
    private int mBadgeBgColor = -1;
    /**
     * Badge colours and size are copied into each TabBadgeView when it is constructed, so these
     * setters only affect tabs built by a later setViewPager call.
     */
    public void setmBadgeBgColor(int mBadgeBgColor) {
        this.mBadgeBgColor = mBadgeBgColor;
    }
    //배지의 글 색상
    private int mBadgeTextColor = 0xFFFF0000;
    public void setmBadgeTextColor(int mBadgeTextColor) {
        this.mBadgeTextColor = mBadgeTextColor;
    }
    //배지의 글 사이즈
    private int mBadgeTextSize = 11;    //sp
    public void setmBadgeTextSize(int mBadgeTextSize) {
        this.mBadgeTextSize = mBadgeTextSize;
    }


    /**
     * Reads styling from the BGAIndicator attributes, each falling back to the field's current
     * value, then prepares the paint for the indicator.
     */
    public TabPageIndicator(Context context, AttributeSet attrs) {//context, 속성
        super(context, attrs);
        setHorizontalScrollBarEnabled(false); //false:스크롤바 사용하지 않음
        contentLayout = new LinearLayout(context);

        LinearLayout.LayoutParams layoutParam1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(layoutParam1);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL); //방향: HORIZONTAL:수평방향
        layoutParam1.gravity = Gravity.CENTER;  //gravity: 가운데 정렬
        contentLayout.setGravity(Gravity.CENTER);  //gravity: 가운데 정렬

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BGAIndicator); //attrs, BGAIndicator 속성라이브러리
        COLOR_TEXT_NORMAL = a.getColor(
                R.styleable.BGAIndicator_textColorNormal, COLOR_TEXT_NORMAL);
        COLOR_TEXT_HIGHLIGHTCOLOR = a.getColor(
                R.styleable.BGAIndicator_textColorSelected,
                COLOR_TEXT_HIGHLIGHTCOLOR);
        COLOR_TRIANGEL = a.getColor(
                R.styleable.BGAIndicator_bottom_color, COLOR_TRIANGEL);
        mTabVisibleCount = a.getInt(R.styleable.BGAIndicator_visableItemCount,
                mTabVisibleCount);
        // The fallback sizes pass through CommonUtil.dip2px first. getDimensionPixelSize replaces
        // them only when the attribute is set, and both values are later applied with
        // COMPLEX_UNIT_PX.
        COLOR_TEXT_NORMAL_SIZE = CommonUtil.dip2px(context,COLOR_TEXT_NORMAL_SIZE);
        COLOR_TEXT_HIGHLIGHTCOLOR_SIZE = CommonUtil.dip2px(context,COLOR_TEXT_HIGHLIGHTCOLOR_SIZE);
        COLOR_TEXT_NORMAL_SIZE = a.getDimensionPixelSize(R.styleable.BGAIndicator_textSizeNormal, COLOR_TEXT_NORMAL_SIZE);

        COLOR_TEXT_HIGHLIGHTCOLOR_SIZE = a.getDimensionPixelSize(R.styleable.BGAIndicator_textSizeSelected, COLOR_TEXT_HIGHLIGHTCOLOR_SIZE);

        mDefaultPading = a.getDimensionPixelSize(R.styleable.BGAIndicator_mDefaultPading, 0);
        // Read as a plain integer. initLine replaces a value of 0 or less with 3, and initTriangle
        // overwrites it with its own computed height.
        mTriangleHeight = a.getInt(R.styleable.BGAIndicator_mTriangleHeight, 0);

        mBottom_style = a.getString(R.styleable.BGAIndicator_bottom_style);

        if (CommonUtil.isNullOrEmpty(mBottom_style)) {
            mBottom_style = "Triangle";
        }

        a.recycle(); //a.recycle():반환한다.

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(COLOR_TRIANGEL);
        mPaint.setStyle(Paint.Style.FILL);
        // Rounds the corners of the drawn path with a radius of 3.
        mPaint.setPathEffect(new CornerPathEffect(3));
    }


    /**
     * Drawing the path before super.dispatchDraw puts the indicator behind the tabs. The origin
     * moves to 3 pixels above the bottom edge, and both paths extend upward with negative y, so
     * the indicator rises from there.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        //하단 표시자를 먼저 그린 후 자식 뷰를 그린다.
        if (mPath != null) {
            canvas.save();

            canvas.translate(mInitTranslationX + mTranslationX, getHeight() - 3);

            canvas.drawPath(mPath, mPaint);

            canvas.restore();
        }

        super.dispatchDraw(canvas);
    }


    /**
     * Takes effect at the next measure pass, where both onMeasure methods compare the tab count
     * against it.
     */
    public void setVisibleTabCount(int count) {
        mTabVisibleCount = count;
        requestLayout(); //새로 고침
    }

    public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        onPageChangeListener = pageChangeListener;

    }

    /**
     * Binding the same pager again does nothing. The tabs are rebuilt only when the adapter has
     * pages, and getPageTitle must return a non-null title for each page.
     */
    public void setViewPager(int selectIndex, ViewPager viewPager) {
        if (this.mViewPager == viewPager) {
            return;
        }

        if (this.mViewPager != null) {
            // Detaches the indicator's listener from the previously bound pager.
            this.mViewPager.setOnPageChangeListener(null);
        }

        this.mViewPager = viewPager;

        final PagerAdapter adapter = viewPager.getAdapter();

        if (adapter == null) {
            throw new IllegalStateException(
                    "ViewPager does not have adapter instance.");
        }


        this.mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                resetTextViewColor();
                highLightTextView(i);

                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(i);
                }

                // Scrolls so the right edge of tab i+2 meets the indicator's right edge, which
                // keeps up to two tabs after the selection visible. With five 100-pixel tabs, a
                // 300-pixel view and i = 2, totalWidth is 500 and the row scrolls to 200. Negative
                // results clamp to 0.
                int totalWidth = 0;
                for (int z = 0; z < i + 3 && z < tabSizes.size(); z++) {
                    totalWidth += tabSizes.get(z);
                }

                int x = totalWidth - getMeasuredWidth();
                smoothScrollTo(x <= 0 ? 0 : x, 0);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Moves the indicator while the pager is dragged; offset runs from 0 to 1 across
                // the current page.
                scroll(position, positionOffset);

                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position,
                            positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });

        //UI에 그린다.
        if (adapter.getCount() > 0) {
            // Clears the scroll view's single child so that contentLayout can be added again
            // below.
            removeAllViews();
            contentLayout.removeAllViews();

            for (int i = 0; i < adapter.getCount(); i++) {
                contentLayout.addView(new TabView(getContext(), adapter
                        .getPageTitle(i).toString(), i));
            }
        }

        addView(contentLayout, generateDefaultLayoutParams());
        mSelectedTabIndex = selectIndex;
        viewPager.setCurrentItem(mSelectedTabIndex);
        // Highlights the initial tab; the other tabs keep the normal colour and size they were
        // built with.
        highLightTextView(mSelectedTabIndex);
        requestLayout();
    }

    //선택된 Index를 처리한다.
    protected void highLightTextView(int position) {
        // getChildAt returns null for an index outside the children, so an out-of-range position
        // changes nothing.
        View view = contentLayout.getChildAt(position);

        if (view instanceof TabView) {
            ((TabView) view).setTextColor(COLOR_TEXT_HIGHLIGHTCOLOR);
            ((TabView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    COLOR_TEXT_HIGHLIGHTCOLOR_SIZE);
        }
    }

    //기본 상태로 문자열색상을 돌린다.
    private void resetTextViewColor() {
        // Puts every tab back to the normal colour and size so that highLightTextView marks just
        // one.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View view = contentLayout.getChildAt(i);

            if (view instanceof TabView) {
                ((TabView) view).setTextColor(COLOR_TEXT_NORMAL);
                ((TabView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        COLOR_TEXT_NORMAL_SIZE);
            }
        }
    }


    /**
     * 점형태 Badge를 보여주기 위한 구문 처리
     *
     * @param pos : 위치 값
     */
    public void showCirclePointBadge(int pos) {
        // pos must be non-negative; positions at or beyond the tab count are ignored, here and in
        // the other badge methods.
        if (contentLayout.getChildCount() > pos) {
            ((TabView) contentLayout.getChildAt(pos)).showCirclePointBadge();
        }
    }

    /**
     * 문자형태 Badge를 보여주기 위한 구문 처리
     *
     * @param pos        : 위치 값
     * @param badgeLabel : 표출할 값.
     */
    public void showTextBadge(int pos, String badgeLabel) {
        if (contentLayout.getChildCount() > pos) {
            ((TabView) contentLayout.getChildAt(pos)).showTextBadge(badgeLabel);
        }
    }

    /**
     * 숨기기 처리.
     *
     * @param pos : 위치 값
     */
    public void hiddenBadge(int pos) {
        if (contentLayout.getChildCount() > pos) {
            ((TabView) contentLayout.getChildAt(pos)).hiddenBadge();
        }
    }


    /**
     * View 크기 조정한다. 각각의 메뉴 사이즈 크기 조절.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //1번 super.onMeasure()를 호출하면 자식 뷰의 onMeasure() 메소드가 호출된다. 계산된 width,height 가 넘어온다.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // super.onMeasure has already measured contentLayout, possibly while TabView.onMeasure saw
        // a stale maxwidth, so maxwidth is assigned before the re-measure. When all tabs fit in
        // mTabVisibleCount, contentLayout is re-measured to exactly the view width, which makes
        // each TabView take maxwidth / count. Otherwise contentLayout keeps its wider width and
        // the row scrolls.
        final int count = contentLayout.getChildCount();

        maxwidth = getMeasuredWidth();

        if (count <= mTabVisibleCount) {
            int childWidthSpec = MeasureSpec.makeMeasureSpec(maxwidth,
                    MeasureSpec.EXACTLY);

            //부모에서 내려온 높이 스펙 그대로 매개변수를 둔다.
            measureChild(contentLayout, childWidthSpec, heightMeasureSpec);
        }



        //2번 setMeasuredDimension()을 호출해야만 사이즈가 적용된다. 계산된 값을 적용한다.
        setMeasuredDimension(maxwidth, MeasureSpec.getSize(heightMeasureSpec));
    }

    Path mPath;

    //삼각형 Triangle 모양을 표현한다.
    private void initTriangle() {
        // Builds an isosceles triangle with base mTriangleWidth on y = 0 and its apex above the
        // centre of the base. The height is half the base divided by √2, truncated: a 60-pixel
        // base gives 30 / 1.414 ≈ 21.2, so 21. mTriangleWidth / 2 is integer division done before
        // the conversion to double.
        mPath = new Path();

        double l = mTriangleWidth / 2;

        double d = l / Math.sqrt(2);

        mTriangleHeight = (int) (d);

        mPath.moveTo(0, 0);
        mPath.lineTo(mTriangleWidth, 0);
        mPath.lineTo(mTriangleWidth / 2, -mTriangleHeight);

        //시작점으로 선을 긋는다.
        mPath.close();
    }

    /**
     * Builds a rectangle as wide as the given tab's title text and mTriangleHeight tall above y =
     * 0. It sets mInitTranslationX to centre the rectangle in the tab: a 120-pixel tab with
     * 60-pixel text gives an offset of 30. When no more text widths than position have been
     * recorded, mPath stays empty and the offset keeps its value.
     */
    private void initLine(int position) {
        mPath = new Path();

        if (mTriangleHeight <= 0) {
            mTriangleHeight = 3;
        }


        if (tabTextSizes.size() > 0 && tabTextSizes.size() > position) {
            int p = tabTextSizes.get(position);

            mInitTranslationX = (tabSizes.get(position) - tabTextSizes.get(position)) / 2;

            mPath.moveTo(0, 0);
            mPath.lineTo(0 + p, 0);
            mPath.lineTo(0 + p, -mTriangleHeight);
            mPath.lineTo(0, -mTriangleHeight);

            mPath.close();// 和第一个点相连
        }
    }

    /**
     * 设置滚动偏移量
     *
     * @param position
     * @param offset
     *            偏移量
     */
    public void scroll(int position, float offset) {
        // Reads tabSizes for every index up to position, so it depends on a measure pass having
        // recorded those widths. For tabs of 100, 120 and 100 pixels, position 1 and offset 0.5
        // give 100 + 120 * 0.5 = 160. initLine runs whatever mBottom_style is, so after a scroll
        // the path is the text-width bar.
        mTranslationX = 0;

        for (int i = 0; i < position; i++) {
            mTranslationX += tabSizes.get(i);
        }


        mTranslationX += CommonUtil.null2Int(tabSizes.get(position)) * offset;

        Log.e("scroll", mTranslationX + ";" + tabSizes.get(position));

        initLine(position);

        invalidate();
    }


    /**
     * Frame that wraps one title so the badge library can draw a badge at its top right. Padding
     * on both sides comes from mDefaultPading.
     */
    private class TabBadgeView extends BGABadgeFrameLayout {
        private TabTextView tv;

        public TabBadgeView(Context context, String tabText, int index) {
            super(context, null);

            FrameLayout.LayoutParams layoutParam2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParam2.gravity = Gravity.CENTER;
            setLayoutParams(layoutParam2);

            setPadding(mDefaultPading, 0, mDefaultPading, 0);
            tv = new TabTextView(context, tabText, index);
            addView(tv);


            // mBadgeViewHeler comes from BGABadgeFrameLayout; these calls fix this tab's badge
            // look from the indicator's current fields.
            mBadgeViewHeler.setBadgePaddingDp(4); //badge padding
            mBadgeViewHeler.setBadgeHorizontalMarginDp(0);//가로 갭
            mBadgeViewHeler.setBadgeVerticalMarginDp(0);//세로 갭
            mBadgeViewHeler.setBadgeBgColorInt(mBadgeBgColor);//배경색상 지정한다
            mBadgeViewHeler.setBadgeTextColorInt(mBadgeTextColor);//글자색상을 지정한다.
            mBadgeViewHeler.setBadgeTextSizeSp(mBadgeTextSize);//글자 크기
            mBadgeViewHeler.setBadgeGravity(BGABadgeViewHelper.BadgeGravity.RightTop);//위치 지정

        }

        @SuppressLint("NewApi")
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        public void setTextSize(int unit, int size) {
            tv.setTextSize(unit, size);
        }

        public void setTextColor(int color) {
            tv.setTextColor(color);
        }
    }

    /**
     * TABVIEW : 배지를 포함한 탭 항목.
     */
    private class TabView extends LinearLayout {
        /**
         * Outer tab cell, stretched with weight 1 and full height; it carries the click handling
         * and the per-tab measuring.
         */
        private TabBadgeView tv;

        private int index;

        public TabView(Context context, String tabText, int index) {
            super(context, null);
            this.index = index;
            LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParam2.weight = 1;
            setGravity(Gravity.CENTER);
            setLayoutParams(layoutParam2);
            tv = new TabBadgeView(context, tabText, index);

            addView(tv);


            // A click only moves the pager; highlighting and row scrolling follow from the pager's
            // onPageSelected callback when the page changes.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedTabIndex = index;
                    mViewPager.setCurrentItem(mSelectedTabIndex);
                }
            });
        }

        public void setTextSize(int unit, int size) {
            tv.setTextSize(unit, size);
        }

        public void setTextColor(int color) {
            tv.setTextColor(color);
        }

        @SuppressLint("NewApi")
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Splits maxwidth equally when all tabs fit: a 900-pixel indicator with 3 tabs gives
            // each tab 300 pixels. The final width is stored under this tab's index for scroll()
            // and onPageSelected.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // 보이는 탭 수 이내이면 폭을 균등하게 나눈다.
            if (contentLayout.getChildCount() <= mTabVisibleCount) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        maxwidth / contentLayout.getChildCount(),
                        MeasureSpec.EXACTLY);

                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            tabSizes.put(index, getMeasuredWidth());
        }

        /**
         * 설명: 이 뷰가 그려질때 한번 호출이 되는데 사이즈를 결정해야되기때문에 오버라이딩하여 줌.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Every tab's size change overwrites the shared mTriangleWidth, mPath and
            // mInitTranslationX, so the last tab to change size decides them. The base is the tab
            // width divided by mTabVisibleCount and capped by DIMENSION_TRIANGEL_WIDTH: a
            // 300-pixel tab with 3 visible tabs gives 100, which becomes 60 on a 1080-pixel
            // screen.
            super.onSizeChanged(w, h, oldw, oldh);
            mTriangleWidth = w / mTabVisibleCount;

            //삼각형의 길이를 최대값 이내로 제한한다.
            mTriangleWidth = Math.min(DIMENSION_TRIANGEL_WIDTH, mTriangleWidth);

            // The triangle path is centred by half its base; the bar path is centred by initLine
            // from this tab's recorded widths.
            if (mBottom_style.equals("Line")) {
                initTriangle();
                mInitTranslationX = mTriangleWidth / 2;
            } else {
                initLine(index);
            }

        }


        public void showCirclePointBadge() {
            tv.showCirclePointBadge();
        }

        public void hiddenBadge() {
            tv.hiddenBadge();
        }

        public void showTextBadge(String unReadMsg) {
            tv.showTextBadge(unReadMsg);
        }
    }


    /**
     * Title text, created in the normal colour and pixel size; its measured width decides the
     * bar's width.
     */
    private class TabTextView extends TextView {
        private int index;

        public TabTextView(Context context, String tabText, int index) {
            super(context, null);
            this.index = index;

            LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            setGravity(Gravity.CENTER);
            setTextColor(COLOR_TEXT_NORMAL);
            setText(tabText);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, COLOR_TEXT_NORMAL_SIZE);
            setLayoutParams(layoutParam2);
        }

        @SuppressLint("NewApi")
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Records the title's measured width under its tab index; initLine uses it as the bar
            // width.
            tabTextSizes.put(index, getMeasuredWidth());
        }
    }


    /**
     * Full pixel width of the default display rather than of this view; here it only caps the
     * triangle base.
     */
    public int getScreenWidth() {
        WindowManager windowManager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }


    /**
     * Declares the same three callbacks as ViewPager.OnPageChangeListener; setOnPageChangeListener
     * takes the ViewPager type, not this one.
     */
    public interface PageChangeListener {

        void onPageScrolled(int position, float positionOffset,
                            int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);

    }

    /**
     * Measured widths of each TabView and each TabTextView, keyed by tab index and filled in
     * onMeasure. They are never cleared, so entries for removed tabs stay until overwritten.
     */
    SparseArray<Integer> tabSizes = new SparseArray<Integer>();
    SparseArray<Integer> tabTextSizes = new SparseArray<Integer>();
}
