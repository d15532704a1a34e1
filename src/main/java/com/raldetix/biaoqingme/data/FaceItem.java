/*
 * Turns one row of a face-part table, read through an Android Cursor, into a serializable item,
 * and opens that item's image files through AssetLocator with "theme/file" paths. listFromCursor
 * drives fromCursor over the remaining rows. The writeObject and readObject pair carries the
 * transient Point across serialization and restores anchor along with it.
 */
package com.raldetix.biaoqingme.data;

import android.database.Cursor;
import android.graphics.Point;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FaceItem extends AssetLocator implements Serializable {

	/**
	 * Positions here match the indices fromCursor reads, so the query must return columns in this
	 * order; Emoji, IsFeatureDefault, IsEmojiDefault, Show, ShowColor and ShowShadow (indices 4,
	 * 7, 8, 12, 13, 14) are never read.
	 */
	public static final String[] COLUMNS = {"Id", "Gender", "Part", "Feature", "Emoji", "PointX", "PointY", 
			"IsFeatureDefault", "IsEmojiDefault", "Face", "FaceColor", "FaceShadow", "Show", "ShowColor", "ShowShadow", "Thumb", "Blink", 
			"Weight", "WeightTimestamp", "Language", "Theme"};
	public String id;
	public String gender;
	public String part;
	public String feature;
	public transient Point point;
	public String face;
	public String faceColor;
	public String faceShadow;
	public String thumb;
	public String blink;
	public Integer weight;
	public Long weightTimestamp;
	public String language;
	public String theme;
	/**
	 * The sticker renderer's name for point.
	 */
	public transient Point anchor;

	/**
	 * Point is not serializable, so the point is written as its x and y and read back into both
	 * point and anchor, as fromCursor sets them.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// point must be set before serializing, or this throws NullPointerException.
		out.writeInt(point.x);
		out.writeInt(point.y);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Java evaluates arguments left to right, so x is read before y, matching the write order,
		// and point and anchor end up as one shared instance.
		point = anchor = new Point(in.readInt(), in.readInt());
	}
	
	public static List<FaceItem> listFromCursor(Cursor cursor) {
		List<FaceItem> result = new ArrayList<FaceItem>();
		// Reads from the cursor's current position to its end and leaves the cursor open.
		while (cursor.moveToNext()) {
			result.add(fromCursor(cursor));
		}
		return result;
	}

	public static FaceItem fromCursor(Cursor cursor) {
		FaceItem i = new FaceItem();
		i.id = cursor.getString(0);
		i.gender = cursor.getString(1);
		i.part = cursor.getString(2);
		i.feature = cursor.getString(3);
		i.point = new Point(cursor.getInt(5), cursor.getInt(6));
		i.face = cursor.getString(9);
		i.faceColor = cursor.getString(10);
		i.faceShadow = cursor.getString(11);
		i.thumb = cursor.getString(15);
		i.blink = cursor.getString(16);
		i.weight = cursor.getInt(17);
		i.weightTimestamp = cursor.getLong(18);
		i.language = cursor.getString(19);
		i.theme = cursor.getString(20);
		// anchor aliases the same Point, so moving one moves the other.
		i.anchor = i.point;
		return i;
	}
	
	public InputStream openFaceStream(){
		// With theme "t" and face "f.png" this looks for t/f.png under the downloaded emoji
		// directory, then app/t/f.png among the bundled assets.
		return openStream(theme + "/" + face);
	}
	
	public InputStream openFaceColorStream(){
		return openStream(theme + "/" + faceColor);
	}
	
	public InputStream openFaceShadowStream(){
		return openStream(theme + "/" + faceShadow);
	}
	
	public InputStream openBlinkStream(){
		return openStream(theme + "/" + blink);
	}
	
	public String getThumbUrl(){
		return getEmojiAssetUrl(theme + "/" + thumb);
	}
}
