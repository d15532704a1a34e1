/*
 * Pages through a caller-supplied list of views. A view is added to the container when its page is
 * created and removed when the page is destroyed, and the view itself serves as the page key.
 */
package com.raldetix.biaoqingme.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
	private ArrayList<View> views;
	private String[] titles;
	
	public ViewPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));

        return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes by position, which gives the same view that instantiateItem returned for that
		// page.
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return titles!= null? titles[position] : null;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE rebuilds every page on notifyDataSetChanged, so changes to the list show
		// up.
		return POSITION_NONE;
	}
}
