/*
 * Holds one category row read from a database cursor and works out where its cover image lives.
 * listFromCursor walks the cursor and calls fromCursor for each row, which reads columns by name
 * and builds the cover file name from the category key. The cover methods join theme and cover
 * name into a relative path and pass it to the inherited asset helpers. findCoverPath uses the app
 * asset copy if it exists on disk and otherwise the emoji asset URL.
 */
package com.raldetix.biaoqingme.data;

import android.database.Cursor;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.raldetix.biaoqingme.util.FileUtils;

public class Category extends AssetLocator implements Serializable {
	public String category;
	public String title;
	public String description;
	public String coverName;

	public Integer weight;
	public Long weightTimestamp;
	public String language;
	public String theme;
	public int showNum;
	public long getTagTime;
	public Date date;

	/**
	 * Reads onward from the cursor's current position, so rows already passed are skipped; an
	 * exhausted cursor gives an empty list.
	 */
	public static List<Category> listFromCursor(Cursor cursor) {
		List<Category> list = new ArrayList<Category>();
		while (cursor.moveToNext()) {
			list.add(fromCursor(cursor));
		}

		return list;
	}

	public static Category fromCursor(Cursor cursor) {
		Category cate = new Category();
		cate.category = cursor.getString(cursor.getColumnIndex("Category"));
		cate.title = cursor.getString(cursor.getColumnIndex("Title"));
		cate.description = cursor.getString(cursor.getColumnIndex("Description"));
		// The cover name comes from the key, e.g. category "cat" gives "mm-cat.cover.png".
		cate.coverName = "mm-" + cate.category + ".cover.png";

		cate.weight = cursor.getInt(cursor.getColumnIndex("Weight"));
		cate.weightTimestamp = cursor.getLong(cursor.getColumnIndex("WeightTimestamp"));
		cate.language = cursor.getString(cursor.getColumnIndex("Language"));
		cate.theme = cursor.getString(cursor.getColumnIndex("Theme"));
		cate.showNum = cursor.getInt(cursor.getColumnIndex("ShowNum"));
		cate.getTagTime = cursor.getLong(cursor.getColumnIndex("GetTagTime"));
		
		return cate;
	}

	public InputStream openCover() {
		return openStream(theme + "/" + coverName);
	}
	
	public String coverPath() {
		return getAppAssetUrl(theme + "/" + coverName);
	}
	
	public String findCoverPath() {
		File assetDir = FileUtils.getAppDir(".assets");

		// Checks under the ".assets/app" directory for the same theme-relative path that coverPath
		// builds its URL from.
		File potentialFile = new File(new File(assetDir, "app"), theme + "/"
				+ coverName);
		String coverPath = "";
		if (potentialFile.exists()) {
			coverPath = coverPath();
		} else {
			coverPath = getEmojiAssetUrl(theme + "/" + coverName);
		}

		return coverPath;
	}
}
