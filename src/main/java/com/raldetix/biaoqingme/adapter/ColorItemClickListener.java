/*
 * Handles item clicks on a color grid: it marks the tapped swatch as selected in its adapter, then
 * passes the click on to the shop activity held by the pager adapter.
 */
package com.raldetix.biaoqingme.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

class ColorItemClickListener implements AdapterView.OnItemClickListener {
	final FaceShopPagerAdapter pagerAdapter;
	final ColorGridAdapter colorAdapter;
	final GridView gridView;
	
	ColorItemClickListener(FaceShopPagerAdapter p_pagerAdapter, ColorGridAdapter p_colorAdapter,
			GridView p_gridView) {
		pagerAdapter = p_pagerAdapter;
		colorAdapter = p_colorAdapter;
		gridView = p_gridView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		colorAdapter.setSelectedPosition(position);
		// The grid itself, not the tapped cell, is passed on as the view argument.
		pagerAdapter.activity.onItemClick(parent, gridView, position, id);
	}
}
