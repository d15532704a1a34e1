/*
 * Maps one row of the shareable-part table between a Cursor and ContentValues using COLUMNS, and
 * reports a share to MobclickAgent labelled with the part's display name.
 */
package com.raldetix.biaoqingme.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareablePart extends AssetLocator implements Serializable {
	/**
	 * Index order here is the cursor position that fromCursor reads and the key order that
	 * toContentValues writes.
	 */
	public static final String[] COLUMNS = { "Id", "FaceHash", "Category", "Name", "File", "Store" };

	public Integer faceHash;
	public String category;
	public String name;
	public String file;
	public Integer store;
	public Integer id = null;

	public static List<ShareablePart> listFromCursor(Cursor cursor) {
		List<ShareablePart> result = new ArrayList<ShareablePart>();
		while (cursor.moveToNext()) {
			result.add(fromCursor(cursor));
		}
		return result;
	}

	/**
	 * Reads by position, so the query must return columns in COLUMNS order.
	 */
	public static ShareablePart fromCursor(Cursor cursor) {
		ShareablePart p = new ShareablePart();
		p.id = cursor.getInt(0);
		p.faceHash = cursor.getInt(1);
		p.category = cursor.getString(2);
		p.name = cursor.getString(3);
		p.file = cursor.getString(4);
		p.store = cursor.getInt(5);
		return p;
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		// A null id is put as a null value instead of being left out.
		values.put(COLUMNS[0], this.id);
		values.put(COLUMNS[1], this.faceHash);
		values.put(COLUMNS[2], this.category);
		values.put(COLUMNS[3], this.name);
		values.put(COLUMNS[4], this.file);
		values.put(COLUMNS[5], this.store);
		return values;
	}

	public String getDisplayName() {
		// Category "hat" and name "red" give "hat , red"; a null field shows up as the text
		// "null".
		return this.category + " , " + this.name;
	}
	
	public void reportShare(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("which", getDisplayName());
		// Sends the event "SharedShowPart" with the single attribute "which" set to the display
		// name.
		MobclickAgent.onEvent(context, "SharedShowPart", map);
	}

}
