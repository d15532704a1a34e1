package com.raldetix.biaoqingme.fragment;

import com.raldetix.biaoqingme.data.FileGroup;

import java.text.ParseException;
import java.util.Comparator;

/**
 * Sorts file groups whose names are dates written in the fragment's dateFormat.
 */
class StickerDateComparator implements Comparator {

    final AlbumStickerFragment AlbumStickerFragment;

    StickerDateComparator(AlbumStickerFragment AlbumStickerFragment) {
        this.AlbumStickerFragment = AlbumStickerFragment;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareByDate((FileGroup)object1, (FileGroup)object2);
    }

    // newest date first; unparsable dates count as equal
    public int compareByDate(FileGroup fileGroup1, FileGroup fileGroup2) {
        long l1;
        long l2;
        try
        {
            // If either name fails to parse, the whole pair compares equal. The stack trace is
            // printed and sorting carries on.
            l1 = AlbumStickerFragment.dateFormat.parse(fileGroup1.name).getTime();
            l2 = AlbumStickerFragment.dateFormat.parse(fileGroup2.name).getTime();
        }
        catch(ParseException parseexception)
        {
            parseexception.printStackTrace();
            return 0;
        }
        if(l1 > l2)
        {
            return -1;
        }
        return l1 < l2 ? 1 : 0;
    }
}
