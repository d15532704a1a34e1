package com.viewpagerindicator;

import java.io.InputStream;

/**
 * Stand-in for the ViewPagerIndicator variant's icon adapter (no registry serves it): a pager
 * adapter that gives IconPageIndicator an icon for each page.
 */
public interface IconPagerAdapter {
	/** The drawable shown until the page's icon is read. */
	int getIconResId(int index);

	/** The page's icon image, or null. */
	InputStream getIconStream(int index);
}
