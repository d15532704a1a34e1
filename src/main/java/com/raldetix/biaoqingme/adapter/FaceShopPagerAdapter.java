/*
 * Feeds the face shop's pager with one grid page per title. A title found in faceGroups gets a
 * three-column PackageAdapter grid, and one found in colorGroups gets a ColorGridAdapter grid.
 * Each grid's click listener marks the selection and then hands the click to the activity set
 * through setActivity. Page titles are display names looked up in a JSON asset that is read when
 * the adapter is built.
 */
package com.raldetix.biaoqingme.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.JsonReader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.raldetix.biaoqingme.FaceShopActivity;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.data.FaceItem;
import com.raldetix.biaoqingme.data.PaintStyle;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceShopPagerAdapter extends PagerAdapter {
	/**
	 * setActivity must run before pages are instantiated, because PackageAdapter receives this as
	 * its Context and both click listeners call it.
	 */
	FaceShopActivity activity;
	
	private String[] titles;
	private Map<String, List<FaceItem>> faceGroups;
	private Map<String, List<PaintStyle>> colorGroups;
	private Map<String, String> partNames;

	@Override
	public CharSequence getPageTitle(int position) {
		// Returns null when the asset has no name for this title.
		return partNames.get(titles[position]);
	}
	
	public FaceShopPagerAdapter(Context ctx, String[] p_titles, Map<String, List<FaceItem>> p_faceGroups,
			Map<String, List<PaintStyle>> p_colorGroups) {
		titles = p_titles;
		faceGroups = p_faceGroups;
		colorGroups = p_colorGroups;
		partNames = loadPartNames(ctx);
	}

    private Map<String, String> loadPartNames(Context ctx) {
		Map<String, String> partNames = new HashMap<String, String>();
		try {
			// The asset's file name comes from a string resource. The asset must hold one flat
			// JSON object whose values are strings; any other value type makes nextString throw,
			// and that exception is not an IOException.
			JsonReader reader = new JsonReader(
					new InputStreamReader(ctx.getAssets().open(
							ctx.getResources().getString(
									R.string.part_names_configuration)),
							"UTF-8"));
			reader.beginObject();
			while (reader.hasNext()) {
				partNames.put(reader.nextName(), reader.nextString());
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return partNames;
	}
	
	public void setActivity(FaceShopActivity p_activity) {
		activity = p_activity;
	}

	@Override
	public int getCount() {
		return titles == null ? 0 : titles.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView grid = new GridView(container.getContext());
		grid.setDrawSelectorOnTop(true);
		grid.setSelector(R.drawable.face_shade_selector);
		grid.setNumColumns(3);
		grid.setHorizontalSpacing(1);
		grid.setVerticalSpacing(1);
		grid.setBackgroundResource(R.color.grid_divider);
		String part = titles[position];
		// Face groups are checked first, so a title present in both maps shows packages.
		if (faceGroups.containsKey(part)) {
			PackageAdapter adapter = new PackageAdapter(faceGroups.get(part), activity);
			grid.setAdapter(adapter);
			grid.setOnItemClickListener(new PackageItemClickListener(this, adapter, grid));
		} else if(colorGroups.containsKey(part)) {
			ColorGridAdapter adapter = new ColorGridAdapter(colorGroups.get(part));
			grid.setAdapter(adapter);
			grid.setOnItemClickListener(new ColorItemClickListener(this, adapter, grid));
		}
		else {
			return null;
		}
		container.addView(grid);
		return grid;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged.
		return POSITION_NONE;
	}

}
