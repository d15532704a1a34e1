package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Part of the stand-in for the ViewPagerIndicator variant (no registry serves it): a scrolling row
 * with one tab for each page of a pager. A tap selects its page; the row follows the pager and
 * shows the selected tab in full, the others faded.
 */
abstract class PageTabs extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private final LinearLayout row;
	private ViewPager pager;

	PageTabs(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** The tab of one page. */
	abstract View makeTab(PagerAdapter adapter, int index);

	public void setViewPager(ViewPager viewPager) {
		if (pager != null) {
			pager.removeOnPageChangeListener(this);
		}
		pager = viewPager;
		pager.addOnPageChangeListener(this);
		row.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View tab = makeTab(adapter, i);
			tab.setOnClickListener(this);
			row.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		select(pager.getCurrentItem());
	}

	@Override
	public void onClick(View tab) {
		pager.setCurrentItem(row.indexOfChild(tab));
	}

	private void select(int position) {
		for (int i = 0; i < row.getChildCount(); i++) {
			row.getChildAt(i).setSelected(i == position);
			row.getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
		}
		View tab = row.getChildAt(position);
		if (tab != null) {
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
	}
}
