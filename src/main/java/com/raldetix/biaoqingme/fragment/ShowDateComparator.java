/*
 * Sorts file groups newest first by parsing each group's name with the fragment's dateFormat, so
 * names must be date strings in that format.
 */
package com.raldetix.biaoqingme.fragment;

import com.raldetix.biaoqingme.data.FileGroup;

import java.text.ParseException;
import java.util.Comparator;

class ShowDateComparator implements Comparator<FileGroup> {
	final AlbumStaticFragment albumFragment;
	
	ShowDateComparator(AlbumStaticFragment albumFragment) {
		this.albumFragment = albumFragment;
	}

	@Override
	public int compare(FileGroup st1, FileGroup st2) {
		return compareByDate(st1, st2);
	}

	public int compareByDate(FileGroup st1, FileGroup st2) {
		// If either name fails to parse, the trace is printed and the pair compares as equal (0).
		try {
			long diff = albumFragment.dateFormat.parse(st1.name)
					.getTime()
					- albumFragment.dateFormat.parse(st2.name)
							.getTime();
			if (diff > 0)
				return -1;
			else if (diff < 0)
				return 1;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
