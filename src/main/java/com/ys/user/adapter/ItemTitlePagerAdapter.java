/*
 * Pages a fixed list of fragments, one title per position. getCount reads titleArray's length
 * while getItem indexes fragmentList, so titles and fragments pair up by index.
 */
package com.ys.user.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class ItemTitlePagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragmentList;
	private String[] titleArray;

	public ItemTitlePagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] titleArray) {
		super(fm);
		this.fragmentList = fragmentList;
		this.titleArray = titleArray;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titleArray[position];
	}

	@Override
	public int getCount() {
		return titleArray.length;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Positions past the end of fragmentList wrap around; with 3 fragments, position 4 becomes
		// 1. An empty list makes the modulo throw ArithmeticException.
		if (fragmentList.size() <= position) {
			position %= fragmentList.size();
		}
		Fragment fragment = fragmentList.get(position);
		// A fragment not yet added goes through FragmentPagerAdapter at the wrapped position; one
		// already added, or a null entry, is returned as it is.
		if (fragment != null && !fragment.isAdded()) {
			return super.instantiateItem(container, position);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
}
