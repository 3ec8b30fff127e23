/*
 * Serves the fragments passed in as pager pages and gives the tab indicator its titles, icons and
 * colours by position. The icons and colours are the same for every tab, so only the title tells
 * tabs apart.
 */
package com.ys.user.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import core.view.FadeTabIndicator;

import io.dcloud.H54305372.R;

import java.util.ArrayList;

/**
 * The five home tabs (home, stores, interaction, classroom, me) and their titles, icons and text
 * colours for FadeTabIndicator.
 */
public class IndexTabPagerAdapter extends FragmentPagerAdapter implements FadeTabIndicator.FadingTab {
    /**
     * There are exactly five titles, so the fragment list must hold no more than five.
     */
    private final String[] titles = {"首页", "门店", "互动", "课堂", "我的"};
    private ArrayList<Fragment> fragments;

    public IndexTabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count follows the list; a sixth fragment would push getPageTitle past the end of
        // titles.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getTabNormalIconResId(int position) {
        // Every position shares the same normal and selected drawables.
        return R.drawable.index_tab_normal;
    }

    @Override
    public int getTabSelectIconResId(int position) {
        return R.drawable.index_tab_selected;
    }

    @Override
    public int getTabNormalTextColorResId(int position) {
        // Unselected tabs use black text and the selected tab the main colour.
        return R.color.black;
    }

    @Override
    public int getTabSelectTextColorResId(int position) {
        return R.color.main_color;
    }
}
