/*
 * Renders face packages in the shop grid as fixed-height cells. Each cell stacks a thumbnail, a
 * "new" badge and a selection border in one FrameLayout. The badge shows when the default shared
 * preferences contain a key equal to the package's thumb. The border shows only at the position
 * set through setSelectedPosition, which redraws the grid. Views are built once per cell, kept in
 * a holder and rebound on each call.
 */
package com.raldetix.biaoqingme.adapter;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.data.FaceItem;
import com.raldetix.biaoqingme.util.DisplayUtils;

import java.util.List;

public class PackageAdapter extends BaseAdapter {
	private List<FaceItem> packages;
	public static final int ITEM_HEIGHT = DisplayUtils.dpToPx(75);
	private Context context;
	/**
	 * -1 means no package shows the border.
	 */
	private int selectedPosition = -1;

	public PackageAdapter(List<FaceItem> p_packages, Context p_context) {
		packages = p_packages;
		context = p_context;
	}
	
	public void setSelectedPosition(int p) {
		selectedPosition = p;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return packages == null ? 0 : packages.size();
	}

	@Override
	public Object getItem(int position) {
		return packages == null ? null : packages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return packages == null ? 0 : packages.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaceItem pack = packages.get(position);
		// Read on every bind, so a preference that is added or removed shows after the next
		// redraw.
		boolean isNew = PreferenceManager.getDefaultSharedPreferences(Application.getInstance())
				.contains(pack.thumb);
		PackageViewHolder holder;
		if (convertView == null) {
			holder = new PackageViewHolder();
			convertView = new FrameLayout(context);
			holder.photo = new ImageView(context);
			holder.photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
			holder.photo.setBackgroundColor(Color.parseColor("#ffffff"));
			((FrameLayout) convertView).addView(holder.photo);
			holder.newBadge = new ImageView(context);
			holder.newBadge.setImageResource(R.drawable.ic_package_new);
			((FrameLayout) convertView).addView(holder.newBadge);
			// addView has already given the badge FrameLayout params, so the cast holds and the
			// edits apply before layout; the badge becomes 25 dp square in the top-right corner.
			FrameLayout.LayoutParams rlp = (FrameLayout.LayoutParams) holder.newBadge
					.getLayoutParams();
			rlp.gravity = Gravity.RIGHT | Gravity.TOP;
			rlp.width = DisplayUtils.dpToPx(25);
			rlp.height = DisplayUtils.dpToPx(25);
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, ITEM_HEIGHT));
			// Added last so it draws above the thumbnail and the badge; it stays hidden until its
			// position is selected.
			holder.selectedBorder = new ImageView(context);
			holder.selectedBorder.setVisibility(View.GONE);
			holder.selectedBorder.setImageResource(R.drawable.view_select_rect_shape);
			((FrameLayout) convertView).addView(holder.selectedBorder);
			convertView.setTag(holder);
		} else {
			holder = (PackageViewHolder) convertView.getTag();
		}
		Picasso.with(context).load(pack.getThumbUrl()).into(holder.photo);
		// Both visibilities are set on every bind because a recycled cell may carry another
		// package's state.
		holder.newBadge.setVisibility(isNew ? View.VISIBLE : View.GONE);
		holder.selectedBorder.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private class PackageViewHolder {
		ImageView photo;
		ImageView newBadge;
		ImageView selectedBorder;
	}
}
