package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ViewPagerIndicator variant's TabPageIndicator (no registry serves it): one tab
 * for each page, showing the adapter's page title.
 */
public class TabPageIndicator extends PageTabs {

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	View makeTab(PagerAdapter adapter, int index) {
		TextView tab = new TextView(getContext());
		tab.setGravity(Gravity.CENTER);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		tab.setPadding(padding, 0, padding, 0);
		tab.setText(adapter.getPageTitle(index));
		return tab;
	}
}
