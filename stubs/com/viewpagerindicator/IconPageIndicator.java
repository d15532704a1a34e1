package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the ViewPagerIndicator variant's IconPageIndicator (no registry serves it): one
 * icon for each page, read from the adapter, which implements IconPagerAdapter. It hands the
 * pager's page changes on to the listener set with setOnPageChangeListener.
 */
public class IconPageIndicator extends PageTabs {
	private ViewPager.OnPageChangeListener listener;

	public IconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	View makeTab(PagerAdapter adapter, int index) {
		ImageView tab = new ImageView(getContext());
		tab.setAdjustViewBounds(true);
		tab.setImageResource(((IconPagerAdapter) adapter).getIconResId(index));
		InputStream in = ((IconPagerAdapter) adapter).getIconStream(index);
		if (in != null) {
			Bitmap icon = BitmapFactory.decodeStream(in);
			if (icon != null) {
				tab.setImageBitmap(icon);
			}
			try {
				in.close();
			} catch (IOException e) {
				// the icon is read already
			}
		}
		return tab;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, offset, offsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}
}
