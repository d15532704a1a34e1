/*
 * Handles item clicks on a package grid: it marks the tapped package as selected in its adapter,
 * which redraws the border, then passes the click on to the shop activity held by the pager
 * adapter.
 */
package com.raldetix.biaoqingme.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

class PackageItemClickListener implements AdapterView.OnItemClickListener {
	final FaceShopPagerAdapter pagerAdapter;
	final PackageAdapter packageAdapter;
	final GridView gridView;
	
	PackageItemClickListener(FaceShopPagerAdapter p_pagerAdapter, PackageAdapter p_packageAdapter,
			GridView p_gridView) {
		pagerAdapter = p_pagerAdapter;
		packageAdapter = p_packageAdapter;
		gridView = p_gridView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		packageAdapter.setSelectedPosition(position);
		// The grid, not the tapped cell, is passed on as the view; the activity must already be
		// set on the pager adapter.
		pagerAdapter.activity.onItemClick(parent, gridView, position, id);
	}
}
