/*
 * Backs a fragment pager with a fixed list of fragments and a parallel array of titles; titles
 * must have at least as many entries as fragments.
 */
package com.raldetix.biaoqingme.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	private String[] titles;

	public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		// Yields null for a null or empty list, which is also when getCount reports 0.
		return fragments != null && fragments.size() > 0 ? fragments.get(position) : null;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
	
	@Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the fragment's view from the container before the base class detaches the
        // fragment.
        container.removeView(((Fragment) object).getView());
        super.destroyItem(container, position, object);
    }

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

}
