/*
 * Handles a click on a face cell's checkbox in the face manager. The checkbox tag names the
 * FaceSettings, and the checked state adds or removes that face from the adapter's selection list
 * and picks the shade background; the adapter's listener, if one is set, learns whether any face
 * is still selected.
 */
package com.raldetix.biaoqingme.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.data.FaceSettings;

class FaceCheckClickListener implements View.OnClickListener {
	final FaceManagerAdapter adapter;
	
	FaceCheckClickListener(FaceManagerAdapter p_adapter) {
		adapter = p_adapter;
	}

	@Override
	public void onClick(View view) {
		FaceSettings face = (FaceSettings) view.getTag();
		CheckBox checkBox = (CheckBox) view;
		RelativeLayout parent = (RelativeLayout) checkBox.getParent();
		ImageView shadeView = (ImageView) parent.findViewById(R.id.shade_iv);
		// CheckBox flips its own state before onClick runs, so isChecked already holds the new
		// value.
		if(checkBox.isChecked()) {
			shadeView.setBackgroundResource(R.drawable.bg_roler_checked_corner);
			adapter.selectedFaces.add(face);
		}
		else {
			shadeView.setBackgroundResource(R.drawable.bg_roler_unchecked_corner);
			adapter.selectedFaces.remove(face);
		}
		if(adapter.listener != null) {
			adapter.listener.onSelectionChanged(adapter.selectedFaces.size() > 0);
		}
	}
}
