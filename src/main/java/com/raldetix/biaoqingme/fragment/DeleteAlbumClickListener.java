/*
 * Confirm action of the delete dialog: removes each listed sticker file from storage, reloads the
 * albums, leaves edit mode in both the fragment and its activity, and closes the dialog.
 */
package com.raldetix.biaoqingme.fragment;

import android.view.View;

import com.raldetix.biaoqingme.MShowAlbumActivity;
import com.raldetix.biaoqingme.dialog.DeletePackageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

class DeleteAlbumClickListener implements View.OnClickListener {

    final AlbumStickerFragment fragment;
    final ArrayList<File> stickerFiles;
    final DeletePackageDialog dialog;

    DeleteAlbumClickListener(AlbumStickerFragment fragment, ArrayList<File> stickerFiles, DeletePackageDialog dialog) {
        this.fragment = fragment;
        this.stickerFiles = stickerFiles;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Iterator<File> iterator = stickerFiles.iterator();
        do
        {
            if(!iterator.hasNext())
            {
                break;
            }
            File file = iterator.next();
            // Files that no longer exist are skipped.
            if(file.exists())
            {
                file.delete();
            }
        } while(true);
        // The reload runs only after all deletions, so the list reflects what is left on storage;
        // the cast below requires the fragment to be hosted by MShowAlbumActivity.
        fragment.loadAlbums();
        fragment.setEditMode(false);
        dialog.dismiss();
        ((MShowAlbumActivity)fragment.getActivity()).setEditMode(false);
    }
}
