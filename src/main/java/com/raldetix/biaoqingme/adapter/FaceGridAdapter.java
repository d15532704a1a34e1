/*
 * Builds a grid of face thumbnails with no selection support. Each cell is a FrameLayout that
 * wraps one ImageView and is sized from the screen width. Picasso loads into it the file that
 * FileUtils.getAppFile resolves for "Face" and the face's thumb, showing a placeholder until the
 * image arrives.
 */
package com.raldetix.biaoqingme.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.data.FaceSettings;
import com.raldetix.biaoqingme.util.FileUtils;

import java.util.List;

public class FaceGridAdapter extends BaseAdapter {
	private Context context;
	private List<FaceSettings> faces;
	/**
	 * Screen metrics are read once at construction; the cell height is computed from widthPixels
	 * and density.
	 */
	private DisplayMetrics metrics;

	public FaceGridAdapter(Context p_context, List<FaceSettings> p_faces) {
		context = p_context;
		faces = p_faces;
		metrics = p_context.getResources().getDisplayMetrics();
	}
	
	@Override
	public int getCount() {
		return faces.size();
	}

	@Override
	public Object getItem(int position) {
		return faces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new FrameLayout(parent.getContext());
			// The int cast applies to the difference before the integer division. On a 1080 px
			// screen at density 2.75, 1080 - 165 = 915, and 915 / 2 = 457 px tall.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					(int) (metrics.widthPixels - 60 * metrics.density) / 2));
			FrameLayout fl = (FrameLayout) convertView;
			ImageView iv = new ImageView(context);
			iv.setBackgroundColor(Color.parseColor("#E6E6E6"));
			fl.addView(iv);
		}
		
		// Child 0 is the ImageView added when the cell was first built, so a recycled cell reuses
		// it.
		ImageView item = (ImageView) ((FrameLayout) convertView).getChildAt(0);
		FaceSettings face = (FaceSettings) getItem(position);
		// Scale type and background are reapplied on every bind. fit() makes Picasso resize to the
		// view's measured size and wait until the view has been laid out.
		item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		item.setBackgroundResource(R.drawable.bg_roler_corner);
		Picasso.with(context).load(FileUtils.getAppFile("Face", face.thumb)).
			placeholder(R.drawable.empty_photo).fit().into(item);
		return convertView;
	}
}
