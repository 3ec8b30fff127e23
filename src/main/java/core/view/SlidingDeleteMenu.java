/*
 * Builds a horizontally scrollable row whose wrapper holds a fixed-width menu and a screen-wide
 * content area, so sliding the row reveals or hides the menu. The constructor inflates the
 * wrapper, and attatchView places a caller's view into the content area and sets the callback.
 * onMeasure sizes the two parts until the first changed layout; onLayout then sets once and
 * scrolls to the start position. Releasing a drag snaps to one end and reports the state,
 * openMenu, closeMenu and toggle do the same from code, and interception is limited to mostly
 * horizontal moves.
 */
package core.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zxg.common.R;

public class SlidingDeleteMenu extends HorizontalScrollView {
    private boolean once;
    /**
     * Both widths are in pixels, not dp; onTouchEvent compares scrollX with mHalfMenuWidth.
     */
    private int mMenuWidth = 150;
    private int mHalfMenuWidth = 50;
    private LinearLayout wrapper;
    private ViewGroup menu;
    private ViewGroup content;
    private Context context;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Starts false and changes on a finger release, openMenu or closeMenu; each change is reported
     * to the callback.
     */
    private boolean isOpen;
    private float xDistance;
    private float xLast;
    private float yDistance;
    private float yLast;

    public interface OnslideCallBack {
        void CallBack(SlidingDeleteMenu view, Boolean isopen);
    }

    private OnslideCallBack listner;

    /**
     * 在代码中new的时候回调用这个构造
     *
     * @param context
     */
    public SlidingDeleteMenu(Context context) {
        this(context, null);
    }

    /**
     * Reads the internal status_bar_height resource id through reflection and converts it to
     * pixels. Any failure is printed and 0 is returned, so the screen height below then covers the
     * whole display.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        try {
//提高兼容性采用反射的方式获取状态栏高度
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            result = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 当布局文件被加载的时候回调用这个构造 也可能会在new时调用
     *
     * @param context
     * @param attrs
     */
    public SlidingDeleteMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // List-row layout params let the view be returned directly as an AbsListView item.
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Both sizes come from the display, not from the parent; the content area gets exactly the
        // screen width.
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = context.getResources().getDisplayMetrics().heightPixels - getStatusBarHeight(context);
        // 绑定布局
        wrapper = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.slide_menu_delete, null);
        // 拿到layout里的内容
        menu = (ViewGroup) wrapper.findViewById(R.id.sliding_del);
        content = (ViewGroup) wrapper.findViewById(R.id.sliding_content);
        addView(wrapper);
        setHorizontalScrollBarEnabled(false);
        // Used only by onInterceptTouchEvent to judge whether a drag is horizontal.
        mGestureDetector = new GestureDetector(new HScrollDetector());
    }

    /**
     * 决定左边菜单和右边内容区域的宽度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children's layout-param widths are written only until onLayout sets once after the
        // first changed layout.
        if (!once) {
            // 设置菜单宽度
            menu.getLayoutParams().width = mMenuWidth;
            // 设置内容区域的宽度
            content.getLayoutParams().width = mScreenWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static SlidingDeleteMenu attatchView(Context context, View target, OnslideCallBack listner) {
        SlidingDeleteMenu sliding_menu = new SlidingDeleteMenu(context);
        // The target fills the content area, which onMeasure makes screen-wide.
        sliding_menu.getContent().addView(target, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT));
        sliding_menu.getContent().requestLayout();
        sliding_menu.listner = listner;
        return sliding_menu;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every layout whose bounds changed, not just the first, scrolls back to -mMenuWidth.
        super.onLayout(changed, l, t, r, b);
        // 隐藏菜单
        if (changed) {
            // scrollTo 是移动的意思 ，隐藏左边菜单
            this.scrollTo(-mMenuWidth, 0);
            // 之后onMeasure不再重设菜单和内容的宽度
            once = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // 得到本scrollview已经被隐藏的菜单的距离
                int scrollX = getScrollX();
                // With the defaults, a release at scrollX 80 passes 80 > 50 and snaps to 150 with
                // isOpen false; a release at 30 snaps to 0 with isOpen true. The callback fires on
                // every release, even when the state did not change.
                if (scrollX > mHalfMenuWidth) { // 大若本身的一半 隐藏
                    this.smoothScrollTo(mMenuWidth, 0);
                    isOpen = false;
                    if (listner != null) {
                        listner.CallBack(this, isOpen);
                    }
                } else { // 小若本身的一半 显示
                    smoothScrollTo(0, 0);
                    isOpen = true;
                    if (listner != null) {
                        listner.CallBack(this, isOpen);
                    }
                }
                // Consuming the release keeps HorizontalScrollView's own ACTION_UP handling from
                // running, so no fling competes with the snap.
                return true;
        }
        return super.onTouchEvent(ev);
    }
    private GestureDetector mGestureDetector;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Both must hold: the superclass would intercept, and the detector, which is fed only
        // those events, reports a mostly horizontal scroll. Otherwise the event stays with the
        // children or a vertically scrolling parent.
        if (super.onInterceptTouchEvent(ev)) {
            if (mGestureDetector.onTouchEvent(ev)) {
                return true;
            }
        }
        return false;
    }

    class HScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // Horizontal wins only when strictly larger: distanceX 12 with distanceY 5 gives true,
            // and equal distances give false.
            return Math.abs(distanceX) > Math.abs(distanceY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }
    }

    /**
     * Does nothing when already open, so the callback is not repeated; closeMenu mirrors this
     * guard.
     */
    public void openMenu() {
        if (isOpen)
            return;
        smoothScrollTo(-mMenuWidth, 0);
        isOpen = true;
        if (listner != null) {
            listner.CallBack(this, isOpen);
        }
    }

    public void closeMenu() {

        if (isOpen) {
            this.smoothScrollTo(0, 0);
            isOpen = false;
            if (listner != null)
                listner.CallBack(this, isOpen);
        }
    }

    /**
     * Chooses by isOpen, the last recorded state, not by the current scroll position.
     */
    public void toggle() {
        if (isOpen) {
            closeMenu();
        } else {
            openMenu();
        }
    }
    public ViewGroup getContent() {
        return content;
    }

    /**
     * Tests the event's x and y against the rectangle that getGlobalVisibleRect fills for the
     * menu.
     */
    public boolean touchScrollLayout(MotionEvent ev) {
        Rect rect = new Rect();
        menu.getGlobalVisibleRect(rect);
        if (rect.contains((int) ev.getX(), (int) ev.getY())) {
            return true;
        } else {
            return false;
        }

    }

}
