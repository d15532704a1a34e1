/*
 * Holds one face composition: the chosen part image names, three packed colors and display extras.
 * It converts that composition between a database row (fromCursor and toContentValues over
 * COLUMNS), a JSON object keyed by pinyin part names (fromJson), and a copy. updateField toggles a
 * single part by its pinyin key, getValues lists the part names that are set, and equals and
 * hashCode compare the fields one by one.
 */
package com.raldetix.biaoqingme.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceSettings extends AssetLocator implements Serializable {
	/**
	 * Index order here is shared by fromCursor's cursor positions and toContentValues' keys;
	 * "Other" sits last at 26 though the field lies between dialogText and thumb, so both methods
	 * must keep 23 to 26 in step with this array.
	 */
	public static final String[] COLUMNS = { "Id", "IsDefault", "HairBack", "FaceShape", "SkinColor", "SkinShadow",
			"Nose", "Eye", "Mouth", "Brow", "Feature", "HairFront", "HairColor", "Clothing", "Hair", "Beard",
			"Glass", "Accessory", "Hobby", 
			"Background", "Emoji", "Dialog", "DialogText", "Thumb", "ThumbFull", "Gender", "Other" };
	/**
	 * Stays null through the no-arg constructor and fromJson; only fromCursor and the copy
	 * constructor set it.
	 */
	public Long id = null;
	public Boolean isDefault;
	public String hairBack;
	public String faceShape;
	/**
	 * skinColor, skinShadow and hairColor hold packed ARGB ints; fromJson builds them with
	 * Color.rgb, so alpha is always 0xFF there.
	 */
	public Integer skinColor;
	public Integer skinShadow;
	public String nose;
	public String eye;
	public String mouth;
	public String brow;
	public String feature;
	public String hairFront;
	public Integer hairColor;
	public String clothing;
	public String hair;
	public String beard;
	public String glass;
	public String accessory;
	public String hobby;
	public String background;
	public String emojiImage;
	public String dialog;
	public String dialogText;
	public String other;
	public String thumb;
	public String thumbFull;
	public String gender;

	public FaceSettings() {
		super();
	}

	/**
	 * Every field is a String or boxed value, all immutable, so reassigning a field on the copy
	 * never alters the original.
	 */
	public FaceSettings(FaceSettings other) {
		this.id = other.id;
		isDefault = other.isDefault;
		hairBack = other.hairBack;
		faceShape = other.faceShape;
		skinColor = other.skinColor;
		skinShadow = other.skinShadow;
		nose = other.nose;
		eye = other.eye;
		mouth = other.mouth;
		brow = other.brow;
		feature = other.feature;
		hairFront = other.hairFront;
		hairColor = other.hairColor;
		clothing = other.clothing;
		hair = other.hair;
		beard = other.beard;
		glass = other.glass;
		accessory = other.accessory;
		hobby = other.hobby;
		background = other.background;
		emojiImage = other.emojiImage;
		dialog = other.dialog;
		dialogText = other.dialogText;
		this.other = other.other;
		thumb = other.thumb;
		thumbFull = other.thumbFull;
		gender = other.gender;
	}

	public static List<FaceSettings> listFromCursor(Cursor cursor) {
		List<FaceSettings> result = new ArrayList<FaceSettings>();
		while (cursor.moveToNext()) {
			result.add(fromCursor(cursor));
		}
		return result;
	}

	/**
	 * Any missing key throws JSONException, which is printed and turns the whole result into null.
	 * Malformed color lists throw NumberFormatException or ArrayIndexOutOfBoundsException, and
	 * these are not caught here. id, isDefault, dialogText and thumbFull are never set from JSON.
	 * "yanjing" fills eye, while "yanjing1" fills glass.
	 */
	public static FaceSettings fromJson(JSONObject jsonObject){
		FaceSettings settings = new FaceSettings();
		try {
			settings.gender = nullIfLiteral(jsonObject.getString("gender"));
			settings.thumb = nullIfLiteral(jsonObject.getString("thumb"));
			settings.hairBack = nullIfLiteral(jsonObject.getString("houfa"));
			settings.faceShape = nullIfLiteral(jsonObject.getString("lianxing"));
			// "fuse" carries six comma-separated ints: skin RGB and then shadow RGB. For example,
			// "255,224,189,230,190,160" gives skinColor 0xFFFFE0BD and skinShadow 0xFFE6BEA0. trim
			// allows spaces after the commas, and any values past the sixth are ignored.
			String[] skinColors = jsonObject.getString("fuse").split(",");
			settings.skinColor = Color.rgb(
					Integer.parseInt(skinColors[0].trim()), 
					Integer.parseInt(skinColors[1].trim()), 
					Integer.parseInt(skinColors[2].trim()));
			settings.skinShadow = Color.rgb(
					Integer.parseInt(skinColors[3].trim()), 
					Integer.parseInt(skinColors[4].trim()), 
					Integer.parseInt(skinColors[5].trim()));
			settings.nose = nullIfLiteral(jsonObject.getString("bizi"));
			settings.eye = nullIfLiteral(jsonObject.getString("yanjing"));
			settings.mouth = nullIfLiteral(jsonObject.getString("zuiba"));
			settings.brow = nullIfLiteral(jsonObject.getString("meimao"));
			settings.feature = nullIfLiteral(jsonObject.getString("tezheng"));
			settings.hairFront = nullIfLiteral(jsonObject.getString("liuhai"));
			// Only the first three values of "fase" are used; for example, "30, 20, 10" gives
			// 0xFF1E140A.
			String[] hairColors = jsonObject.getString("fase").split(",");
			settings.hairColor = Color.rgb(
					Integer.parseInt(hairColors[0].trim()), 
					Integer.parseInt(hairColors[1].trim()), 
					Integer.parseInt(hairColors[2].trim()));
			settings.clothing = nullIfLiteral(jsonObject.getString("fuzhuang"));
			settings.hair = nullIfLiteral(jsonObject.getString("faxing"));
			settings.beard = nullIfLiteral(jsonObject.getString("huzi"));
			settings.glass = nullIfLiteral(jsonObject.getString("yanjing1"));
			settings.accessory = nullIfLiteral(jsonObject.getString("peishi"));
			settings.hobby = nullIfLiteral(jsonObject.getString("dongzuo"));
			settings.background = nullIfLiteral(jsonObject.getString("beijing"));
			settings.emojiImage = nullIfLiteral(jsonObject.getString("biaoqing"));
			settings.dialog = nullIfLiteral(jsonObject.getString("qipao"));
			settings.other = nullIfLiteral(jsonObject.getString("qita"));
			return settings;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Turns the literal text "null" into a real null; every other string, including the empty one,
	 * passes through unchanged.
	 */
	private static String nullIfLiteral(String str){
		if("null".equals(str)){
			return null;
		}
		return str;
	}
	
	
	/**
	 * Reads by position, so the cursor must follow COLUMNS order; the read order inside this
	 * method does not matter.
	 */
	public static FaceSettings fromCursor(Cursor cursor) {
		FaceSettings settings = new FaceSettings();
		settings.id = cursor.getLong(0);
		// Any positive stored value reads as true, while zero or a negative value reads as false.
		settings.isDefault = cursor.getInt(1) > 0;
		settings.hairBack = cursor.getString(2);
		settings.faceShape = cursor.getString(3);
		settings.skinColor = cursor.getInt(4);
		settings.skinShadow = cursor.getInt(5);
		settings.nose = cursor.getString(6);
		settings.eye = cursor.getString(7);
		settings.mouth = cursor.getString(8);
		settings.brow = cursor.getString(9);
		settings.feature = cursor.getString(10);
		settings.hairFront = cursor.getString(11);
		settings.hairColor = cursor.getInt(12);
		settings.clothing = cursor.getString(13);
		settings.hair = cursor.getString(14);
		settings.beard = cursor.getString(15);
		settings.glass = cursor.getString(16);
		settings.accessory = cursor.getString(17);
		settings.hobby = cursor.getString(18);
		settings.background = cursor.getString(19);
		settings.emojiImage = cursor.getString(20);
		settings.dialog = cursor.getString(21);
		settings.dialogText = cursor.getString(22);
		// Index 26 is "Other" in COLUMNS, so this read correctly comes before 23 to 25 despite the
		// field order.
		settings.other = cursor.getString(26);
		settings.thumb = cursor.getString(23);
		settings.thumbFull = cursor.getString(24);
		settings.gender = cursor.getString(25);
		return settings;
	}

	/**
	 * Every field is written, nulls included, so an update from this object also clears columns
	 * whose fields are null; a null id is put as a null value.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(COLUMNS[0], this.id);
		// The Boolean put here comes back through fromCursor as an int, which is tested for being
		// greater than 0.
		values.put(COLUMNS[1], this.isDefault);
		values.put(COLUMNS[2], this.hairBack);
		values.put(COLUMNS[3], this.faceShape);
		values.put(COLUMNS[4], this.skinColor);
		values.put(COLUMNS[5], this.skinShadow);
		values.put(COLUMNS[6], this.nose);
		values.put(COLUMNS[7], this.eye);
		values.put(COLUMNS[8], this.mouth);
		values.put(COLUMNS[9], this.brow);
		values.put(COLUMNS[10], this.feature);
		values.put(COLUMNS[11], this.hairFront);
		values.put(COLUMNS[12], this.hairColor);
		values.put(COLUMNS[13], this.clothing);
		values.put(COLUMNS[14], this.hair);
		values.put(COLUMNS[15], this.beard);
		values.put(COLUMNS[16], this.glass);
		values.put(COLUMNS[17], this.accessory);
		values.put(COLUMNS[18], this.hobby);
		values.put(COLUMNS[19], this.background);
		values.put(COLUMNS[20], this.emojiImage);
		values.put(COLUMNS[21], this.dialog);
		values.put(COLUMNS[22], this.dialogText);
		values.put(COLUMNS[23], this.thumb);
		values.put(COLUMNS[24], this.thumbFull);
		values.put(COLUMNS[25], this.gender);
		values.put(COLUMNS[26], this.other);
		return values;
	}

	/**
	 * A null or empty value is ignored. Choosing the value the field already holds resets it to
	 * defValue, and any other value replaces it. For example, with hair "h2",
	 * updateField("faxing", "h2", "h0") sets hair to "h0", and a second identical call sets it
	 * back to "h2". Only the ten keys below are handled, so any other name, such as "fuzhuang",
	 * changes nothing.
	 */
	public void updateField(String name, String value, String defValue) {
		if (TextUtils.isEmpty(value)) {
			return;
		}
		// "faxing" writes hair, as in fromJson; "liuhai" writes hairFront.
		if ("faxing".equals(name)) {
			hair = value.equals(hair) ? defValue : value;
		} else if ("liuhai".equals(name)) {
			hairFront = value.equals(hairFront) ? defValue : value;
		} else if ("houfa".equals(name)) {
			hairBack = value.equals(hairBack) ? defValue : value;
		} else if ("lianxing".equals(name)) {
			faceShape = value.equals(faceShape) ? defValue : value;
		} else if ("yanjing".equals(name)) {
			eye = value.equals(eye) ? defValue : value;
		} else if ("zuiba".equals(name)) {
			mouth = value.equals(mouth) ? defValue : value;
		} else if ("bizi".equals(name)) {
			nose = value.equals(nose) ? defValue : value;
		} else if ("meimao".equals(name)) {
			brow = value.equals(brow) ? defValue : value;
		} else if ("tezheng".equals(name)) {
			feature = value.equals(feature) ? defValue : value;
		} else if ("yanjing1".equals(name)) {
			glass = value.equals(glass) ? defValue : value;
		}

	}

	/**
	 * Collects the 18 part-name fields in this fixed order and drops the nulls, so the result
	 * holds 0 to 18 names and positions shift when a part is unset; empty strings are kept.
	 * Colors, gender, thumbnails and dialogText are not included.
	 */
	public String[] getValues() {
		List<String> cols = new ArrayList<String>();
		String[] allValues = { hairBack, faceShape, nose, eye, mouth, brow, feature, 
				hairFront, clothing, hair, beard, glass, accessory, hobby,
				background, emojiImage, dialog, other
		};
		for (String val : allValues) {
			if (val != null) {
				cols.add(val);
			}
		}
		return cols.toArray(new String[] {});
	}

	/**
	 * Covers all 27 fields, the same set that equals compares, so objects that are equal hash the
	 * same.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((accessory == null) ? 0 : accessory.hashCode());
		result = prime * result + ((background == null) ? 0 : background.hashCode());
		result = prime * result + ((beard == null) ? 0 : beard.hashCode());
		result = prime * result + ((brow == null) ? 0 : brow.hashCode());
		result = prime * result + ((clothing == null) ? 0 : clothing.hashCode());
		result = prime * result + ((emojiImage == null) ? 0 : emojiImage.hashCode());
		result = prime * result + ((dialog == null) ? 0 : dialog.hashCode());
		// "".hashCode() is 0, the same as the null case, which keeps this consistent with equals
		// treating null and empty dialogText as equal.
		result = prime * result + ((dialogText == null) ? 0 : dialogText.hashCode());
		result = prime * result + ((other == null) ? 0 : other.hashCode());
		result = prime * result + ((eye == null) ? 0 : eye.hashCode());
		result = prime * result + ((faceShape == null) ? 0 : faceShape.hashCode());
		result = prime * result + ((feature == null) ? 0 : feature.hashCode());
		result = prime * result + ((gender == null) ? 0 : gender.hashCode());
		result = prime * result + ((glass == null) ? 0 : glass.hashCode());
		result = prime * result + ((hair == null) ? 0 : hair.hashCode());
		result = prime * result + ((hairBack == null) ? 0 : hairBack.hashCode());
		result = prime * result + ((hairColor == null) ? 0 : hairColor.hashCode());
		result = prime * result + ((hairFront == null) ? 0 : hairFront.hashCode());
		result = prime * result + ((hobby == null) ? 0 : hobby.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((isDefault == null) ? 0 : isDefault.hashCode());
		result = prime * result + ((mouth == null) ? 0 : mouth.hashCode());
		result = prime * result + ((nose == null) ? 0 : nose.hashCode());
		result = prime * result + ((skinColor == null) ? 0 : skinColor.hashCode());
		result = prime * result + ((skinShadow == null) ? 0 : skinShadow.hashCode());
		result = prime * result + ((thumb == null) ? 0 : thumb.hashCode());
		result = prime * result + ((thumbFull == null) ? 0 : thumbFull.hashCode());
		return result;
	}

	/**
	 * id and isDefault take part in the comparison, so two settings with identical parts but
	 * different ids are not equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match is required, so a subclass instance never equals a FaceSettings.
		if (getClass() != obj.getClass())
			return false;
		FaceSettings other = (FaceSettings) obj;
		if (accessory == null) {
			if (other.accessory != null)
				return false;
		} else if (!accessory.equals(other.accessory))
			return false;
		if (background == null) {
			if (other.background != null)
				return false;
		} else if (!background.equals(other.background))
			return false;
		if (beard == null) {
			if (other.beard != null)
				return false;
		} else if (!beard.equals(other.beard))
			return false;
		if (brow == null) {
			if (other.brow != null)
				return false;
		} else if (!brow.equals(other.brow))
			return false;
		if (clothing == null) {
			if (other.clothing != null)
				return false;
		} else if (!clothing.equals(other.clothing))
			return false;
		if (emojiImage == null) {
			if (other.emojiImage != null)
				return false;
		} else if (!emojiImage.equals(other.emojiImage))
			return false;
		if (dialog == null) {
			if (other.dialog != null)
				return false;
		} else if (!dialog.equals(other.dialog))
			return false;
		// Unlike the other fields, dialogText treats null and "" as the same value.
		if (TextUtils.isEmpty(this.dialogText)) {
			if (!TextUtils.isEmpty(other.dialogText)) {
				return false;
			}
		} else if (!dialogText.equals(other.dialogText)) {
			return false;
		}
		if (this.other == null) {
			if (other.other != null)
				return false;
		} else if (!this.other.equals(other.other))
			return false;
		if (eye == null) {
			if (other.eye != null)
				return false;
		} else if (!eye.equals(other.eye))
			return false;
		if (faceShape == null) {
			if (other.faceShape != null)
				return false;
		} else if (!faceShape.equals(other.faceShape))
			return false;
		if (feature == null) {
			if (other.feature != null)
				return false;
		} else if (!feature.equals(other.feature))
			return false;
		if (gender == null) {
			if (other.gender != null)
				return false;
		} else if (!gender.equals(other.gender))
			return false;
		if (glass == null) {
			if (other.glass != null)
				return false;
		} else if (!glass.equals(other.glass))
			return false;
		if (hair == null) {
			if (other.hair != null)
				return false;
		} else if (!hair.equals(other.hair))
			return false;
		if (hairBack == null) {
			if (other.hairBack != null)
				return false;
		} else if (!hairBack.equals(other.hairBack))
			return false;
		if (hairColor == null) {
			if (other.hairColor != null)
				return false;
		} else if (!hairColor.equals(other.hairColor))
			return false;
		if (hairFront == null) {
			if (other.hairFront != null)
				return false;
		} else if (!hairFront.equals(other.hairFront))
			return false;
		if (hobby == null) {
			if (other.hobby != null)
				return false;
		} else if (!hobby.equals(other.hobby))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (isDefault == null) {
			if (other.isDefault != null)
				return false;
		} else if (!isDefault.equals(other.isDefault))
			return false;
		if (mouth == null) {
			if (other.mouth != null)
				return false;
		} else if (!mouth.equals(other.mouth))
			return false;
		if (nose == null) {
			if (other.nose != null)
				return false;
		} else if (!nose.equals(other.nose))
			return false;
		if (skinColor == null) {
			if (other.skinColor != null)
				return false;
		} else if (!skinColor.equals(other.skinColor))
			return false;
		if (skinShadow == null) {
			if (other.skinShadow != null)
				return false;
		} else if (!skinShadow.equals(other.skinShadow))
			return false;
		if (thumb == null) {
			if (other.thumb != null)
				return false;
		} else if (!thumb.equals(other.thumb))
			return false;
		if (thumbFull == null) {
			if (other.thumbFull != null)
				return false;
		} else if (!thumbFull.equals(other.thumbFull))
			return false;
		return true;
	}
}
