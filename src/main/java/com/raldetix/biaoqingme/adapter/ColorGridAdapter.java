/*
 * Supplies one color swatch per PaintStyle for a grid, drawn as a ColorDrawable of its fill color,
 * and frames the one selected position with padding and a border drawable. The selection is held
 * here and changed through setSelectedPosition, which redraws the cells.
 */
package com.raldetix.biaoqingme.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.data.PaintStyle;
import com.raldetix.biaoqingme.util.DisplayUtils;

import java.util.List;

public class ColorGridAdapter extends BaseAdapter {
	private List<PaintStyle> colors;
	public static final int ITEM_HEIGHT = DisplayUtils.dpToPx(75);
	/**
	 * -1 means no swatch is framed, and any index outside the list behaves the same way.
	 */
	private int selectedPosition = -1;
	
	public ColorGridAdapter(List<PaintStyle> p_colors) {
		colors = p_colors;
	}
	
	public void setSelectedPosition(int p) {
		selectedPosition = p;
		// Makes getView run again so the old and new selected cells swap their framing.
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return colors == null? 0 : colors.size();
	}

	@Override
	public Object getItem(int position) {
		return colors == null? null : colors.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from PaintStyle.hashCode rather than from the position.
		return colors == null? 0 : colors.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView item = (ImageView) convertView;
		if (convertView == null) {
			item = new ImageView(parent.getContext());
		}
		PaintStyle color = (PaintStyle) getItem(position);
		item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ITEM_HEIGHT));
		item.setTag(color);
		// Both branches reset padding and background because convertView may be a recycled cell
		// that was framed before; the 3 dp padding leaves room for the border drawable to show
		// around the swatch.
		if(position == selectedPosition) {
			int padding = DisplayUtils.dpToPx(3);
			item.setPadding(padding, padding, padding, padding);
			item.setBackgroundResource(R.drawable.view_select_rect_shape);
		}
		else {
			item.setPadding(0, 0, 0, 0);
			item.setBackgroundColor(Color.WHITE);
		}
		item.setImageDrawable(new ColorDrawable(color.fillColor));
		return item;
	}
}
