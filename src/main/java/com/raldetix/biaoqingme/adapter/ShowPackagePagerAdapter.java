/*
 * Pages a fixed list of package detail fragments in a ViewPager and gives each tab an icon taken
 * from its category cover. Fragments are taken from the caller's list by index, and the categories
 * list is read only for icons, so both lists are expected to share positions.
 */
package com.raldetix.biaoqingme.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.data.Category;
import com.raldetix.biaoqingme.fragment.ShowPackageDetailFragment;
import com.raldetix.biaoqingme.util.Logger;
import com.viewpagerindicator.IconPagerAdapter;

import java.io.InputStream;
import java.util.List;

public class ShowPackagePagerAdapter extends FragmentPagerAdapter implements
		IconPagerAdapter {
	private List<ShowPackageDetailFragment> fragments;
	private List<Category> packages;

	/**
	 * -1 means no page is pending; instantiateItem clears it once the page at that position has
	 * been created.
	 */
	int pendingPosition = -1;

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Logger.debug("---->", "view page instantiateItem");
		ShowPackageDetailFragment ret = (ShowPackageDetailFragment) super.instantiateItem(container, position);
		if (position == pendingPosition) {
			pendingPosition = -1;
		}

		return ret;
	}

	public ShowPackagePagerAdapter(FragmentManager fm,
			List<Category> packages,
			List<ShowPackageDetailFragment> showPackageDetailFragments) {
		super(fm);
		this.fragments = showPackageDetailFragments;
		this.packages = packages;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns null when the list is null or empty; otherwise the index must be in range.
		return fragments != null && fragments.size() > 0 ? fragments.get(position)
				: null;
	}

	/**
	 * Reporting every page as gone makes notifyDataSetChanged rebuild all pages rather than keep
	 * the current ones.
	 */
	@Override
	public int getItemPosition(Object object) {

		// force pager to refresh
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public int getIconResId(int index) {
		// The same loading-cover drawable is used for every tab.
		return R.drawable.icon_loading_cover;
	}

	@Override
	public InputStream getIconStream(int index) {
		// Opens the cover of the category at this index; null when no categories were given or the
		// entry is null.
		return packages != null && packages.get(index) != null ? packages.get(
				index).openCover() : null;
	}
}
