package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the pager of the ViewPagerIndicator variant the app was built with, which no
 * registry serves: the support ViewPager, with the page-change listener f that IconPageIndicator
 * reports to.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Page-change listener: b(state) scroll state changed, a(position, offset, pixels) scrolled, a(position) selected. */
	public interface f {
		void b(int state);

		void a(int position, float offset, int offsetPixels);

		void a(int position);
	}
}
