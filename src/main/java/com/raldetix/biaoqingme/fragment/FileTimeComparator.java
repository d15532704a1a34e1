package com.raldetix.biaoqingme.fragment;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files for the album. The fragment reference is stored, but the comparison never reads it.
 */
class FileTimeComparator implements Comparator {

    final AlbumStickerFragment AlbumStickerFragment;

    FileTimeComparator(AlbumStickerFragment AlbumStickerFragment) {
        this.AlbumStickerFragment = AlbumStickerFragment;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareByLastModified((File)object1, (File)object2);
    }

    // newest file first
    public int compareByLastModified(File file1, File file2) {
        // lastModified gives 0 for a file that no longer exists, so such files sort last.
        if(file1.lastModified() > file2.lastModified())
        {
            return -1;
        } else
        if(file1.lastModified() < file2.lastModified())
        {
            return 1;
        } else
        {
            return 0;
        }
    }
}
