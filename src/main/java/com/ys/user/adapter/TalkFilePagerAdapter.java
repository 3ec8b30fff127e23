/*
 * Feeds a ViewPager with fragments and titles taken from a list of FragmentBean entries, on top of
 * FragmentStatePagerAdapter. The list passed to the constructor is kept as is, and getDatas
 * returns that same object, so changes made through add, through remove or directly by the caller
 * all alter the pages. add and remove call notifyDataSetChanged after changing the list. Any
 * exception thrown inside either of them is printed and swallowed.
 */
package com.ys.user.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ys.entity.FragmentBean;

import core.util.MyLogger;

import java.util.Iterator;
import java.util.List;

public class TalkFilePagerAdapter extends FragmentStatePagerAdapter {

    static String TAG = "TalkFilePagerAdapter";
    private FragmentManager fm;
    private List<FragmentBean> datas;


    public TalkFilePagerAdapter(FragmentManager fm, List<FragmentBean> datas) {
        super(fm);
        this.fm = fm;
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
            datas.add(new FragmentBean(title, fragment, true));
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every entry whose title equals the argument, so all duplicates go at once. Using the
     * iterator's own remove keeps the loop valid while entries are deleted.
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
        // position 超出已有数据个数时取模回绕
        if (datas.size() <= position) {
            // For example, with three entries position 4 maps to 1.
            position = position % datas.size();
        }
        Fragment f = datas.get(position).getFragment();
        String tag = f.getTag();
        MyLogger.d(TAG, f.isAdded() + ";" + position + ";" + tag);
        // An already added fragment is returned as it is. Only a fragment not yet added goes
        // through the superclass, which obtains it through getItem and attaches it.
        if (null != f && !f.isAdded()) {
            // 如果fragment还没有added
            f = (Fragment) super.instantiateItem(container, position);
        }
        return f;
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
