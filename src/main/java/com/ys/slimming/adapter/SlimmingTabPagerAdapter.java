/*
 * Supplies the fragments and tab visuals for a four-tab pager. getItem and getCount read a
 * fragment list, while the FadingTab methods give each position its normal and selected icon and
 * text color, and getPageTitle gives its title. The fragment list can be replaced by appendList,
 * which keeps the same list object, or by setFragments, which first removes the old fragments from
 * the FragmentManager. The icon and title arrays hold four entries each, covering positions 0 to
 * 3.
 */
package com.ys.slimming.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import core.view.FadeTabIndicator;

import io.dcloud.H54305372.R;

import java.util.ArrayList;

public class SlimmingTabPagerAdapter extends FragmentPagerAdapter implements FadeTabIndicator.FadingTab
{

    /**
     * Starts empty unless a list is passed in. The two-argument constructor keeps the caller's
     * list object itself.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Kept so that setFragments can remove the old fragments from this manager.
     */
    private FragmentManager fm;

    public SlimmingTabPagerAdapter(FragmentManager fm)
    {
        super(fm);
        this.fm = fm;
    }

    public SlimmingTabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments)
    {
        super(fm);
        this.fm = fm;
        this.fragments = fragments;
    }


    public void appendList(ArrayList<Fragment> appendList)
    {
        // Because the list is cleared first, it always ends up holding exactly appendList's
        // fragments, in order. An empty appendList leaves it empty.
        fragments.clear();
        if (!fragments.containsAll(appendList))
        {
            if(appendList.size()>0)
            {
                fragments.addAll(appendList);
            }
        }
        notifyDataSetChanged();
    }

    private final int[] res_id_normal = {
            R.mipmap.slimming_tab1_n,
            R.mipmap.slimming_tab2_n,
            R.mipmap.slimming_tab3_n,
            R.mipmap.slimming_tab4_n,
    };

    private final int[] res_id_select = {
            R.mipmap.slimming_tab1_s,
            R.mipmap.slimming_tab2_s,
            R.mipmap.slimming_tab3_s,
            R.mipmap.slimming_tab4_s,
    };

    @Override
    public int getTabNormalIconResId(int position) {

        // Indexed directly by position, so the same order serves both icon arrays and the title
        // array.
        return res_id_normal[position];
    }

    @Override
    public int getTabSelectIconResId(int position) {

        return res_id_select[position];
    }


    @Override
    public Fragment getItem(int index)
    {
        return fragments.get(index);
    }

    public void setFragments(ArrayList<Fragment> fragments)
    {
        if (this.fragments != null)
        {
            // executePendingTransactions applies the removal at once, before the new list is
            // installed and notifyDataSetChanged rebuilds the pages.
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : this.fragments)
            {
                ft.remove(f);
            }
            ft.commit();
            fm.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        super.destroyItem(container, position, object);
    }

    public Object instantiateItem(ViewGroup container, int position)
    {
        // Positions at or past the fragment count wrap around. With 4 fragments, position 5 is
        // instantiated as position 1.
        return super.instantiateItem(container,fragments.size() <= position ? position % fragments.size() : position);
    }


    @Override
    public int getCount()
    {
        return fragments.size();
    }


    String[] list_text = new String[]{"今天","日记","小贴士","档案"};

    @Override
    public CharSequence getPageTitle(int position) {
        return list_text[position];
    }

    @Override
    public int getTabNormalTextColorResId(int position) {
        // The normal text color comes from the camera SDK's R class; the selected color comes from
        // the app's own main_color.
        return com.muzhi.camerasdk.R.color.black;
    }

    @Override
    public int getTabSelectTextColorResId(int position) {
        return  R.color.main_color;
    }
}
