/*
 * Builds one tab view per adapter page when given a pager, then listens to that pager. Each tab
 * keeps its icon pair, title and badge in its tag, so later calls can reach them by position.
 * Swipe offsets from the pager drive fade, which blends the two icons' alpha and the title colour.
 * A settled page sets every tab fully normal or fully selected, and tapping a tab moves the pager.
 * setViewPager must run before setCurrentItem, showTextBadge or hiddenBadge, because they use the
 * pager and the tab list it fills.
 */
package core.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar of a ViewPager: one tab a page, with the page title under an icon. While the pages
 * are swiped, the icons of the two tabs involved cross-fade from the normal to the selected icon
 * and their titles between the two colours. Icons and colours come from the pager's adapter when
 * it is a FadingTab. Each tab can show a small text badge.
 */
public class FadeTabIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private FadingTab mFadingTab;
    /**
     * Tab root views in page order, so an index here is a page position.
     */
    private final List<View> mTabs = new ArrayList<View>();
    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();

    public FadeTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        PagerAdapter adapter = viewPager.getAdapter();
        // An adapter that is not a FadingTab gives tabs with no icons and titles that go from grey
        // to black.
        mFadingTab = adapter instanceof FadingTab ? (FadingTab) adapter : null;
        // Old tabs are dropped first, so calling this again with another adapter does not append a
        // second set.
        removeAllViews();
        mTabs.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            mTabs.add(newTab(i, adapter.getPageTitle(i)));
        }
        // Sets the starting colours and icon alphas for the current page right away.
        onPageSelected(viewPager.getCurrentItem());
    }

    private View newTab(final int position, CharSequence title) {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setGravity(Gravity.CENTER);
        tab.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout icons = new FrameLayout(context);
        // The normal and selected icons sit stacked in one 24 dp frame, and fade changes only
        // their alpha. With no FadingTab the empty frame is hidden.
        column.addView(icons, new LayoutParams(dp(24), dp(24)));
        if (mFadingTab == null) {
            icons.setVisibility(GONE);
        } else {
            ImageView normal = new ImageView(context);
            normal.setImageResource(mFadingTab.getTabNormalIconResId(position));
            icons.addView(normal, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ImageView select = new ImageView(context);
            select.setImageResource(mFadingTab.getTabSelectIconResId(position));
            icons.addView(select, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextSize(12);
        text.setGravity(Gravity.CENTER);
        column.addView(text);
        TextView badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(3), 0, dp(3), 0);
        GradientDrawable round = new GradientDrawable();
        round.setColor(Color.RED);
        round.setCornerRadius(dp(8));
        badge.setBackground(round);
        badge.setVisibility(GONE);
        // The badge is centred at the top of the tab, then pushed 20 dp right and 2 dp down, so it
        // sits beside the upper right of the icon.
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeParams.leftMargin = dp(20);
        badgeParams.topMargin = dp(2);
        tab.addView(badge, badgeParams);
        // The order of this array is what fade and the badge methods read: icons at 0, title at 1,
        // badge at 2.
        tab.setTag(new View[]{icons, text, badge});
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(position);
            }
        });
        // Zero width with weight 1 makes the tabs share the bar's width equally.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return tab;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * @param fraction 0 shows the tab as normal, 1 as selected
     */
    private void fade(int position, float fraction) {
        // Out-of-range positions are ignored; onPageScrolled asks for position + 1, which can pass
        // the last tab.
        if (position < 0 || position >= mTabs.size()) {
            return;
        }
        View[] parts = (View[]) mTabs.get(position).getTag();
        FrameLayout icons = (FrameLayout) parts[0];
        // Only tabs built with a FadingTab have both icons.
        if (icons.getChildCount() == 2) {
            icons.getChildAt(0).setAlpha(1 - fraction);
            icons.getChildAt(1).setAlpha(fraction);
        }
        int normal = mFadingTab != null ? getResources().getColor(mFadingTab.getTabNormalTextColorResId(position)) : Color.GRAY;
        int select = mFadingTab != null ? getResources().getColor(mFadingTab.getTabSelectTextColorResId(position)) : Color.BLACK;
        ((TextView) parts[1]).setTextColor((Integer) mEvaluator.evaluate(fraction, normal, select));
    }

    /**
     * Jumps straight to the page without the swipe animation.
     */
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item, false);
    }

    public void showTextBadge(int position, String text) {
        // Position must lie within the tabs built by setViewPager, or the list lookup throws.
        TextView badge = (TextView) ((View[]) mTabs.get(position).getTag())[2];
        badge.setText(text);
        badge.setVisibility(VISIBLE);
    }

    public void hiddenBadge(int position) {
        ((View[]) mTabs.get(position).getTag())[2].setVisibility(GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // positionOffset is how far page position has given way to position + 1: at 0.25 the left
        // tab is 0.75 selected and the right one 0.25. A zero offset is skipped, leaving the
        // settled state to onPageSelected.
        if (positionOffset > 0) {
            fade(position, 1 - positionOffset);
            fade(position + 1, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Every tab is set, not just the old and new one, so a jump across several pages leaves no
        // half-faded tab.
        for (int i = 0; i < mTabs.size(); i++) {
            fade(i, i == position ? 1 : 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Implemented by the pager's adapter to give each tab its icons and title colours.
     */
    public interface FadingTab {
        int getTabNormalIconResId(int position);

        int getTabSelectIconResId(int position);

        int getTabNormalTextColorResId(int position);

        int getTabSelectTextColorResId(int position);
    }
}
