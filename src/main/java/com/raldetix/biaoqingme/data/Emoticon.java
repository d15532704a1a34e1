/*
 * Describes one emoticon parsed from JSON and loads its images through the inherited stream
 * helpers. fromJson builds the emoticon and its per-frame face transforms, and returns null for
 * empty or malformed input. Every image path starts from dir, id and variant. loadFrame reads a
 * comma-separated pattern file to pick a frame, then decodes it from an animated file or from a
 * per-frame PNG. loadBest decodes a single best image, and loadLayer finds a layer image directly
 * or through a .link file.
 */
package com.raldetix.biaoqingme.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.raldetix.biaoqingme.util.BitmapUtils;
import com.raldetix.biaoqingme.util.FileUtils;

public class Emoticon extends AssetLocator implements Serializable {
	/**
	 * The face transform for one animation frame, copied from the JSON keys faceRotate, faceScale,
	 * faceX and faceY.
	 */
	public static class Frame implements Serializable {
		public EyeState eyes;
		public int rotation;
		public int scale;
		public int offsetX;
		public int offsetY;
	}

	public static class EyeState implements Serializable {
		public int eyebrow;
		public int eye;
	}

	public String id;
	public String dir;
	public int variant;
	public String title;
	public int best;
	public ArrayList<Frame> frames;

	/**
	 * id, dir and variant come from the caller, not the JSON; a missing key throws JSONException
	 * and the method returns null.
	 */
	public static Emoticon fromJson(String jsonString, String id, String dir,
			int variant) {
		Emoticon emoticon = null;
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				emoticon = new Emoticon();

				emoticon.id = id;
				emoticon.dir = dir;
				emoticon.variant = variant;

				emoticon.title = jsonObject.getString("title");
				emoticon.best = jsonObject.getInt("best");
				JSONArray frames = jsonObject.getJSONArray("frames");
				emoticon.frames = new ArrayList<Emoticon.Frame>();
				for (int i = 0; i < frames.length(); ++i) {
					JSONObject obj = frames.getJSONObject(i);
					JSONObject emojiObj = obj.getJSONObject("emoji");
					Frame newFrame = new Frame();
					newFrame.eyes = new EyeState();
					newFrame.eyes.eyebrow = emojiObj.getInt("meimao");
					newFrame.eyes.eye = emojiObj.getInt("yanjing");
					newFrame.rotation = obj.getInt("faceRotate");
					newFrame.scale = obj.getInt("faceScale");
					newFrame.offsetX = obj.getInt("faceX");
					newFrame.offsetY = obj.getInt("faceY");
					emoticon.frames.add(newFrame);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// A partially parsed emoticon is not returned
				emoticon = null;
			}

		}

		return emoticon;
	}

	public Bitmap loadFrame(String state, int index) {
		// Example: dir "d", id "a", state "s" and variant 2 give the prefix "d/mm-a.s-2".
		String prefix = dir + "/mm-" + id + "." + state + "-" + variant;
		String patternFilePath = prefix + ".pattern.txt";

		InputStream imageStream = null;
		Bitmap image = null;
		try {

			InputStream is = openStream(patternFilePath);
			String data = FileUtils.readToString(is);

			// The pattern file must hold at least six comma-separated entries. The chosen entry is
			// used as-is in the PNG file name but is reduced by one before it goes to decodeImage.
			String metas[] = data.split(",");
			if (metas.length < 6) {
				return null;
			}

			// A null stream means there is no animated file, so the per-frame PNG named after the
			// same entry is tried instead.
			imageStream = openStream(prefix + ".apng");

			if (imageStream != null) {
				image = BitmapUtils.decodeImage(imageStream,
						Integer.valueOf(metas[index]) - 1);
				if (image == null) {
					// A fresh stream is opened because the first one may already be partly
					// consumed; the finally below closes it.
					imageStream.close();
					imageStream = openStream(prefix + ".apng");
					image = BitmapFactory.decodeStream(imageStream);
				}

				return image;
			} else {
				// Example: entry "3" gives "<prefix>.source-3.png".
				imageStream = openStream(prefix + ".source-" + metas[index] + ".png");
				if (imageStream != null) {
					image = BitmapFactory.decodeStream(imageStream);

					return image;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (imageStream != null) {
				try {
					imageStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	/**
	 * A failure while opening or decoding gives null, not an exception.
	 */
	public Bitmap loadBest(String state) {
		String bestPath = dir + "/mm-" + id + "." + state + "-" + variant
				+ ".best.png";
		Bitmap image = null;

		try {
			InputStream bis = openStream(bestPath);
			if (bis != null) {
				image = BitmapFactory.decodeStream(bis);
				bis.close();
			}
		} catch (Exception e) {
			image = null;
		}

		return image;
	}

	public Bitmap loadLayer(String typeName, int index, String filePath) {
		if (TextUtils.isEmpty(typeName)) {
			return null;
		}

		// Only the text before the first dot is kept, e.g. "face.png" with index 1 gives
		// "face.layer-1.png" and with index 3 gives "face.mshow-3.png".
		String typeNamePrefix = typeName.split("\\.")[0];
		String layerImageName = "";
		if (index == 1) {
			layerImageName = typeNamePrefix + ".layer-1.png";
		} else {
			layerImageName = typeNamePrefix + ".mshow-" + index + ".png";
		}

		Bitmap image = null;
		InputStream fis = null;
		try {
			fis = openStream(filePath + "/" + layerImageName);
			if (fis != null) {
				image = BitmapFactory.decodeStream(fis);
			} else {
				// A .link file holds the name of the image to use instead
				fis = openStream(filePath + "/"
						+ layerImageName.replace(".png", ".link"));
				if (fis != null) {
					// Line breaks are removed so the file contents can serve as a file name in the
					// same directory.
					String target = FileUtils.readToString(fis).replace("\n",
							"");
					fis = openStream(filePath + "/" + target);
					if (fis != null)
						image = BitmapFactory.decodeStream(fis);
				}
			}
			if (fis != null)
				fis.close();
		} catch (Exception e) {
		}

		return image;
	}
}
