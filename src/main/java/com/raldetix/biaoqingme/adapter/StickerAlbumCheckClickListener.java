/*
 * One click handler serves every check box in StickerAlbumGridAdapter, which re-tags each box with
 * its file on every bind. A click reads that tag, recolours the cell's shade and adds the file to
 * the adapter's selectedFiles or removes it. It then reports whether anything is still selected.
 */
package com.raldetix.biaoqingme.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raldetix.biaoqingme.R;

import java.io.File;

/**
 * Check box clicks in the album grid, keeping the shade color and the selected list in step with
 * the box.
 */
class StickerAlbumCheckClickListener implements View.OnClickListener {
	final StickerAlbumGridAdapter adapter;
	
	StickerAlbumCheckClickListener(StickerAlbumGridAdapter p_adapter) {
		adapter = p_adapter;
	}

	@Override
	public void onClick(View view) {
		File file = (File) view.getTag();
		CheckBox checkBox = (CheckBox) view;
		// The check box must be a direct child of a RelativeLayout that also holds shade_iv.
		RelativeLayout parent = (RelativeLayout) checkBox.getParent();
		ImageView shadeView = (ImageView) parent.findViewById(R.id.shade_iv);
		// The box has already toggled when onClick runs, so isChecked is the new state.
		if(checkBox.isChecked()) {
			shadeView.setBackgroundColor(adapter.highlightColor);
			adapter.selectedFiles.add(file);
		}
		else {
			shadeView.setBackgroundColor(adapter.dimColor);
			adapter.selectedFiles.remove(file);
		}
		// The listener is optional; with none set, only the list and shade change.
		if(adapter.selectionListener != null) {
			// Reports only whether the list is non-empty, not which file changed.
			adapter.selectionListener.onSelectionChanged(adapter.selectedFiles.size() > 0);
		}
	}
}
