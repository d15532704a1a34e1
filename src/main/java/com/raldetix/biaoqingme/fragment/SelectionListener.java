/*
 * Tracks the adapter's selection callbacks and colors the fragment's deleteCameraText button: the
 * red selector while anything is selected, plain gray when nothing is.
 */
package com.raldetix.biaoqingme.fragment;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.adapter.StaticAlbumAdapter;

class SelectionListener implements StaticAlbumAdapter.OnSectionSelectionListener {
	final AlbumStaticFragment albumFragment;
	
	SelectionListener(AlbumStaticFragment albumFragment) {
		this.albumFragment = albumFragment;
	}
	
	@Override
	public void onSelectionChanged(boolean hasSelected) {
		albumFragment.deleteCameraText
				.setBackgroundResource(hasSelected ? R.drawable.btn_corner_red_selector
						: R.drawable.btn_corner_gray);
	}
}
