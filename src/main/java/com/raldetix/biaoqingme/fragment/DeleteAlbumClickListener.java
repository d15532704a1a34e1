package com.raldetix.biaoqingme.fragment;

import android.view.View;

import com.raldetix.biaoqingme.MShowAlbumActivity;
import com.raldetix.biaoqingme.dialog.DeletePackageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Confirm action of the delete dialog. It removes the listed sticker files, then reloads albums
 * and leaves edit mode.
 */
class DeleteAlbumClickListener implements android.view.View.OnClickListener {

    final AlbumStickerFragment AlbumFragment;
    final ArrayList stickerFiles;
    final DeletePackageDialog dialog;

    DeleteAlbumClickListener(AlbumStickerFragment fragment, ArrayList arraylist, DeletePackageDialog deletepackagedialog) {
        AlbumFragment = fragment;
        stickerFiles = arraylist;
        dialog = deletepackagedialog;
    }

    @Override
    public void onClick(View view) {
        ArrayList arraylist = stickerFiles;
        Iterator iterator = arraylist.iterator();
        do
        {
            if(!iterator.hasNext())
            {
                break;
            }
            File file = (File)iterator.next();
            // Files that are already gone are skipped. A delete that fails is ignored and the file
            // stays.
            if(file.exists())
            {
                file.delete();
            }
        } while(true);
        // Reload runs only after every deletion, so the list no longer shows removed files.
        AlbumFragment.loadAlbums();
        AlbumFragment.setEditMode(false);
        dialog.dismiss();
        ((MShowAlbumActivity)AlbumFragment.getActivity()).setEditMode(false);
    }
}
