/*
 * Orders files newest first by last-modified time, reducing the difference to -1, 0 or 1.
 */
package com.raldetix.biaoqingme.fragment;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator<File> {
	final AlbumStaticFragment albumFragment;
	
	FileModifiedComparator(AlbumStaticFragment albumFragment) {
		this.albumFragment = albumFragment;
	}

	@Override
	public int compare(File f1, File f2) {
		return compareByModified(f1, f2);
	}

	public int compareByModified(File f1, File f2) {
		// Example: f1 at 2000 ms and f2 at 1000 ms give diff 1000, so -1 and f1 sorts first.
		long diff = f1.lastModified() - f2.lastModified();
		if(diff > 0)
			return -1;
		else if (diff < 0)
			return 1;
		else 
			return 0;
	}
}
