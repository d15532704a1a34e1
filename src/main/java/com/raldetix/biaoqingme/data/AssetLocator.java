/*
 * Resolves emoji and app resource files, preferring a downloaded copy under the app's ".assets"
 * directory and falling back to files bundled under the APK's "app/" asset folder. openStream
 * hands back a readable stream from whichever source has the file, or null, while the two URL
 * helpers return "file:" URLs. Subclasses call these static helpers with paths they build from a
 * theme and a file name.
 */
package com.raldetix.biaoqingme.data;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.regex.Pattern;

public abstract class AssetLocator implements Serializable {

	/**
	 * Matches a name that ends in ".seq-" followed by one or more digits, such as "a.png.seq-12";
	 * a name with text after the digits does not match.
	 */
	public static Pattern seqSuffixPattern = Pattern.compile("\\.seq-\\d+$");

	public static File getEmojiFile(String suffix){
		return new File(FileUtils.getAppDir(".assets/emoji"), suffix);
		
	}

	/**
	 * Opens the downloaded emoji file, falling back to the bundled app asset.
	 */
	public static InputStream openStream(String suffix){
		InputStream in = null;
		File file = null;
		// A missing downloaded file is not an error here; control falls through to the bundled
		// asset.
		try{
			file = getEmojiFile(suffix);
			in = new BufferedInputStream(new FileInputStream(file));
			return in;
		}catch (FileNotFoundException e){
		}
		
		// A missing bundled asset also yields null, while other read errors are printed before
		// returning null; the caller owns and must close any stream returned.
		try {
			in = Application.getInstance().getAssets().open("app/" + suffix);
			return in;
		} catch (FileNotFoundException e1) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Get the url of the app asset.
	 */
	public static String getAppAssetUrl(String suffix) {
		File file = new File(new File(FileUtils.getAppDir(".assets"), "app"), suffix);
		if (file.exists()) {
			return "file:" + file.getAbsolutePath();
		} else {
			// No existence check is made on this branch, so a name missing from both places still
			// gets a URL.
			return "file:///android_asset/app/" + suffix;
		}
	}

	/**
	 * Get the url of the emoji asset.
	 */
	public static String getEmojiAssetUrl(String suffix) {
		File file = new File(FileUtils.getAppDir(".assets/emoji"), suffix);
		if (file.exists()) {
			return "file:" + file.getAbsolutePath();
		} else {
			return "file:///android_asset/app/" + suffix;
		}
	}
}
