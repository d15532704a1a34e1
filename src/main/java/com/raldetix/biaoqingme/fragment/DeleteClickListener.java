/*
 * Deletes a chosen set of files when the confirm view is clicked, then reloads the album fragment,
 * turns edit mode off in both the fragment and its host activity, and closes the dialog.
 */
package com.raldetix.biaoqingme.fragment;

import android.view.View;

import com.raldetix.biaoqingme.MShowAlbumActivity;
import com.raldetix.biaoqingme.dialog.DeletePackageDialog;

import java.io.File;
import java.util.ArrayList;

class DeleteClickListener implements View.OnClickListener {
	final AlbumStaticFragment fragment;
	final ArrayList<File> files;
	final DeletePackageDialog dialog;
	
	DeleteClickListener(AlbumStaticFragment fragment, ArrayList<File> files, DeletePackageDialog dialog) {
		this.fragment = fragment;
		this.files = files;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Files that no longer exist are skipped, and all deletion finishes before loadAlbums so
		// the reload reflects the removals.
		for (File f : files) {
			if (f.exists()) {
				f.delete();
			}
		}
		fragment.loadAlbums();
		fragment.setEditMode(false);
		dialog.dismiss();
		((MShowAlbumActivity) fragment.getActivity()).setEditMode(false);
	}
}
