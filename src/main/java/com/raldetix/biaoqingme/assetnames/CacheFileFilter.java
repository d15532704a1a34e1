/*
 * Accepts file names ending in .gif or .fin, matched case-sensitively; neither the directory nor
 * the stored helper is consulted.
 */
package com.raldetix.biaoqingme.assetnames;

import java.io.File;
import java.io.FilenameFilter;

 class CacheFileFilter implements FilenameFilter {
	final DbHelper helper;

	CacheFileFilter(DbHelper helper) {
		this.helper = helper;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return filename.endsWith(".gif") || filename.endsWith(".fin");
	}
}
