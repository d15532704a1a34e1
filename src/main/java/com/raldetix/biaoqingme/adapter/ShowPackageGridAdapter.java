/*
 * Binds a list of Category packages to item_of_show_pkg cells. getCount pads the list, and getView
 * picks one of three cases by position: the reused spacer, a fresh invisible padding cell, or a
 * real package whose recycled holder is filled in. Each real cell loads its cover with Picasso and
 * shows a "new" badge from the default preferences. Non-default themes that have a pack folder
 * also get an update badge with the pack's size.
 */
package com.raldetix.biaoqingme.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.data.Category;
import com.raldetix.biaoqingme.data.Label;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.view.PackageCustomView;
import com.raldetix.biaoqingme.view.UpdateShowPackageView;

import java.util.List;

/**
 * Packages laid out two per row, padded with invisible cells to an even count, and ended by one
 * spacer row.
 */
public class ShowPackageGridAdapter extends BaseAdapter {
	/**
	 * getCount and getView read its size directly, so it must not be null.
	 */
	private List<Category> packages;
	private Context context;
	private LayoutInflater inflater;
	private DisplayMetrics metrics;
	private int selectedIndex = -1;
	/**
	 * The one spacer view. It is built on first use and returned for every last position.
	 */
	private View emptyView;

	public ShowPackageGridAdapter(Context ctx, List<Category> packages) {
		super();
		this.context = ctx;
		this.inflater = LayoutInflater.from(ctx);
		this.packages = packages;
		this.metrics = ctx.getResources().getDisplayMetrics();
	}

	/**
	 * Maps certain stored category keys to fixed display titles. Any other key is returned
	 * unchanged, and a null category throws.
	 */
	public String getDisplayName(int position) {
		// Eight exact keys get fixed titles; the comparison is exact and case-sensitive.
		String displayName = packages.get(position).category;
		if (displayName.equals("&E997AAE4BAAEE799BBE59CBA")) {
			displayName = "闪亮登场";
		} else if (displayName.equals("1202&E69295E980BC")) {
			displayName = "来撕吧小婊砸";
		} else if (displayName.equals("&E69E81E59381E5A5B3E6B189E5AD90")) {
			displayName = "极品女汉子";
		} else if (displayName.equals("&E8818AE5A4A9E4B99FE4BBBBE680A7")) {
			displayName = "聊天也任性";
		} else if (displayName.equals("&E5B08FE5ADA6E7949F")) {
			displayName = "我就是传奇";
		} else if (displayName.equals("&E68385E4BABAE88A82")) {
			displayName = "情人节快乐";
		} else if (displayName.equals("&E7BEA4E8A1A8E68385")) {
			displayName = "我的群我做主";
		} else if (displayName.equals("&E59089E7A5A5E8AF9D")) {
			displayName = "新年祝福";
		}
		return displayName;
	}

	/**
	 * Spacer and padding views are never tagged, so only a tagged convert view holds a
	 * PackageViewHolder that can be reused.
	 */
	private boolean needsNewView(View convertView) {
		return null == convertView || convertView == emptyView
				|| convertView.getTag() == null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The last position is always the spacer. It is checked before the padding branch, and one
		// instance is reused at full width and 40dp high.
		if (position == getCount() - 1) {
			// bottom spacer row
			if (null == emptyView) {
				// At density 3 the spacer is 120px high.
				emptyView = new View(context);
				emptyView.setLayoutParams(new AbsListView.LayoutParams(
						metrics.widthPixels, (int) (40 * metrics.density)));
				emptyView.setVisibility(View.INVISIBLE);
			}
			convertView = emptyView;
		} else if (position >= packages.size()) {
			// make an exception to handle the padding empty views
			convertView = inflater.inflate(R.layout.item_of_show_pkg, null);
			// Padding cells are inflated fresh and left untagged, so they are never reused for
			// real items.
			convertView.setVisibility(View.INVISIBLE);
		} else {
			PackageViewHolder viewHolder = null;
			if (needsNewView(convertView)) {
				viewHolder = new PackageViewHolder();
				convertView = inflater
						.inflate(R.layout.item_of_show_pkg, null);
				// grid view image
				viewHolder.gridView = (PackageCustomView) convertView
						.findViewById(R.id.grid_image);

				// add new badge
				viewHolder.newBadge = (ImageView) convertView
						.findViewById(R.id.img_package_new);
				 // Holds the circle frame, the progress view and the size text that are set below.
				 viewHolder.updateView=(UpdateShowPackageView) convertView.findViewById(R.id.update_show_package);

				// cached
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (PackageViewHolder) convertView.getTag();
			}
			// Safe to call getItem here because this branch only runs for position <
			// packages.size().
			Category item = (Category) getItem(position);
			// The title is set on every bind because holders are reused.
			viewHolder.gridView.setText(item.title);

			// Picasso shows empty_photo until the cover arrives and drops any earlier load into
			// the same reused ImageView.
			com.squareup.picasso.Picasso.with(context)
					.load(item.findCoverPath())
					.placeholder(R.drawable.empty_photo)
					.into(viewHolder.gridView.getContentView());

			// The "new" badge shows when preferences hold a value under the cover name without its
			// extension, e.g. "cat.png" is looked up as "cat".
			String pref_key = FileUtils.stripFileExtension(item.coverName);
			// For a cover named mm-<category>.cover.png the key is mm-<category>.cover, the key
			// AssetPaths.register writes for a new pack.
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(Application.getInstance());
			String id = prefs.getString(pref_key, null);

			// Any stored value shows the badge; its content is not read.
			if (id != null)
				viewHolder.newBadge.setVisibility(View.VISIBLE);
			else
				viewHolder.newBadge.setVisibility(View.GONE);
			// The update badge appears only for non-default themes whose pack directory exists.
			if ("default".equals(item.theme)
					|| !FileUtils.isAppPackDirPresent(item.theme)) {
				viewHolder.updateView.getCircleFrameLayout().setVisibility(View.GONE);
				// These are reset on every bind because a recycled row may still show another
				// package's update state.
				viewHolder.updateView.getProgressView().setVisibility(View.INVISIBLE);
				viewHolder.updateView.getProgressView().setBackgroundColor(Color.TRANSPARENT);
			} else {
				// The Label carries the theme as its name, a download base address as its value
				// and the pack size text as its label.
				Label label =new Label();
				label.setName(item.theme);
				label.setValue("http://cos.myqcloud.com/YOUR_APP_ID/app/shop/zip/android/");
				label.setLabel(FileUtils.getEmojiSize(item.theme));
				viewHolder.updateView.getCircleFrameLayout().setVisibility(View.VISIBLE);
				// The progress view starts hidden on each bind.
				viewHolder.updateView.getProgressView().setVisibility(View.INVISIBLE);
				viewHolder.updateView.getZipSizeText().setText(label.getLabel());
				viewHolder.updateView.setShowPackageZip(label);
			}
		}

		// Padding and spacer cells are returned without a holder.
		return convertView;
	}

	/**
	 * Empty gives 0 with no spacer. Even n gives n items plus a spacer, e.g. 4 gives 5. Odd n adds
	 * one padding cell, e.g. 5 gives 7: items 0 to 4, padding at 5, spacer at 6.
	 */
	@Override
	public int getCount() {
		// pad to an even number of cells, plus one trailing spacer cell
		return packages.size() == 0 ? 0 : ((packages.size() % 2 == 0) ? packages
				.size() + 1 : (packages.size() - (packages.size() % 2) + 2) + 1);
	}

	@Override
	public Object getItem(int position) {
		// Throws for padding or spacer positions, so it is only called for real items.
		return packages != null ? packages.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Padding and spacer positions give 0 instead of throwing, unlike getItem.
		return packages != null && position < packages.size() ? packages.get(position).hashCode() : 0;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * Only swaps the list. Callers must call notifyDataSetChanged for the view to follow.
	 */
	public void setPackages(List<Category> packages) {
		this.packages = packages;
	}

	/**
	 * Holds the three views of a real package cell, stored as the tag that needsNewView checks
	 * for.
	 */
	private class PackageViewHolder {
		PackageCustomView gridView;
		ImageView newBadge;
		 UpdateShowPackageView updateView;
	}
}
