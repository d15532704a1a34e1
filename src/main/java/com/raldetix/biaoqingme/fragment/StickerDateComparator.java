/*
 * Orders file groups by the date parsed from each group's name with the fragment's dateFormat,
 * with the latest date first.
 */
package com.raldetix.biaoqingme.fragment;

import com.raldetix.biaoqingme.data.FileGroup;

import java.text.ParseException;
import java.util.Comparator;

class StickerDateComparator implements Comparator<FileGroup> {

    final AlbumStickerFragment fragment;

    StickerDateComparator(AlbumStickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(FileGroup fileGroup1, FileGroup fileGroup2) {
        return compareByDate(fileGroup1, fileGroup2);
    }

    // newest date first; unparsable dates count as equal
    public int compareByDate(FileGroup fileGroup1, FileGroup fileGroup2) {
        long l1;
        long l2;
        try
        {
            // DateFormat.parse(String) reads from the start of the text, so a name that only
            // begins with a matching date still parses; either failure prints the stack trace and
            // ends the comparison.
            l1 = fragment.dateFormat.parse(fileGroup1.name).getTime();
            l2 = fragment.dateFormat.parse(fileGroup2.name).getTime();
        }
        catch(ParseException e)
        {
            e.printStackTrace();
            return 0;
        }
        // Comparing longs directly avoids overflow from subtraction; a group dated later gets -1
        // and sorts earlier.
        if(l1 > l2)
        {
            return -1;
        }
        return l1 < l2 ? 1 : 0;
    }
}
