package com.ys.entity;

import android.support.v4.app.Fragment;

/**
 * One page of a fragment pager: its title, its fragment and whether the page may refresh.
 */
public class FragmentBean {
    private String title;
    private Fragment fragment;
    private boolean enableRefresh;

    public FragmentBean(String title, Fragment fragment, boolean enableRefresh) {
        this.title = title;
        this.fragment = fragment;
        this.enableRefresh = enableRefresh;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
