/*
 * Serves a caller-supplied list of fragments to a pager, and takes the tab titles from an array
 * with the same index. The count follows the fragment list, so titles must have at least that many
 * entries, or getPageTitle throws ArrayIndexOutOfBoundsException.
 */
package com.raldetix.biaoqingme.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentTabsAdapter extends FragmentPagerAdapter {
    private String[] titles;
    private ArrayList<Fragment> fragments;

    public FragmentTabsAdapter(String[] titles, FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
