/*
 * Feeds a ViewPager from a mutable list of FragmentBean entries, each holding a page title and a
 * ready Fragment. add and remove edit that list and call notifyDataSetChanged, so the pager reads
 * getCount and the titles again. instantiateItem returns a fragment that is already added as it
 * is, instead of asking the base class to create it again.
 */
package com.ys.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ys.entity.FragmentBean;

import core.util.MyLogger;

import java.util.Iterator;
import java.util.List;

/**
 * viewpager 动态加载
 */
public class PagerAdapter1 extends FragmentStatePagerAdapter {
    static String TAG = "PagerAdapter1";
    private List<FragmentBean> datas;
    private FragmentManager fm;

    public PagerAdapter1(FragmentManager fm, List<FragmentBean> datas) {
        super(fm);
        this.fm = fm;
        // The caller's list is stored directly, so add and remove change that same list.
        this.datas = datas;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return datas.get(position).getTitle();
    }


    @Override
    public Fragment getItem(int position) {
        return datas.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    public void add(String title, Fragment fragment) {
        try {
            // The entry is appended, so the new page becomes the last one.
            datas.add(new FragmentBean(title, fragment, true));
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Every entry with a matching title is removed, not just the first. iterator.remove lets the
     * loop delete entries while it walks the list without a ConcurrentModificationException.
     */
    public void remove(String title) {
        try {
            Iterator<FragmentBean> iterator = datas.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getTitle().equals(title)) {
                    iterator.remove();
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A position at or past the list size wraps around; with 3 pages, position 4 gives page 1.
        if (datas.size() <= position) {
            position = position % datas.size();
        }
        Fragment f = datas.get(position).getFragment();
        String fragmentTag = f.getTag();
        MyLogger.d(TAG, f.isAdded() + ";" + position + ";" + fragmentTag);
        // Only a fragment not yet added goes through the base class, which adds it to the
        // container. An already added fragment is returned unchanged.
        if (f != null && !f.isAdded()) { // 如果fragment还没有added
            return super.instantiateItem(container, position);
        } else {
            return f;
        }
    }


    public List<FragmentBean> getDatas() {
        return datas;
    }

    public FragmentManager getFm() {
        return fm;
    }

    public void setFm(FragmentManager fm) {
        this.fm = fm;
    }


}
