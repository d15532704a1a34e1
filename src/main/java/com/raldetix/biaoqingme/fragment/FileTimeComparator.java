/*
 * Orders files by last-modified time with the most recent first; the fragment reference is kept
 * but plays no part in the comparison.
 */
package com.raldetix.biaoqingme.fragment;

import java.io.File;
import java.util.Comparator;

class FileTimeComparator implements Comparator<File> {

    final AlbumStickerFragment fragment;

    FileTimeComparator(AlbumStickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(File file1, File file2) {
        return compareByLastModified(file1, file2);
    }

    // newest file first
    public int compareByLastModified(File file1, File file2) {
        // Explicit comparisons avoid narrowing a long difference to int: for times 2000 and 1000
        // the result is -1, so the 2000 file sorts first.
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
