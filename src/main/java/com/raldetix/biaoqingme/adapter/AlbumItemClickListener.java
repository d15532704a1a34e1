/*
 * Handles taps on sticker album grid cells. In the host's select mode, a tap toggles the cell's
 * checkbox, adds or removes its file in the grid adapter's selected list, recolors the shade
 * overlay and reports whether anything is still selected; otherwise it logs an analytics event and
 * opens a share dialog for that file.
 */
package com.raldetix.biaoqingme.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.dialog.ShareStaticAlbumDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	final StickerAlbumAdapter host;
	
	AlbumItemClickListener(StickerAlbumAdapter p_host) {
		host = p_host;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_cb);
		// The cell's checkbox tag carries the File that the cell shows.
		File file = (File) checkBox.getTag();
		if(host.selectMode) {
			ImageView shadeView = (ImageView) view.findViewById(R.id.shade_iv);
			// Toggled by hand because the row, not the checkbox, received the click; the new state
			// then picks the branch below.
			checkBox.setChecked(!checkBox.isChecked());
			ArrayList<File> selectedFiles = ((StickerAlbumGridAdapter) parent.getAdapter()).getSelectedFiles();
			if(checkBox.isChecked()) {
				selectedFiles.add(file);
				shadeView.setBackgroundColor(AlbumGridAdapter.checkedShade);
			}
			else {
				selectedFiles.remove(file);
				shadeView.setBackgroundColor(AlbumGridAdapter.uncheckedShade);
			}
			host.onSelectionChanged(selectedFiles.size() > 0);
		}
		else {
			MobclickAgent.onEvent(host.context, "ClickedStampInStampAlbum");
			new ShareStaticAlbumDialog(host.context, file).show();
		}
	}
}
