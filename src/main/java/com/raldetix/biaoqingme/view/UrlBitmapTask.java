/*
 * Downloads a bitmap off the UI thread, shows it in an image view, caches it and runs an optional
 * callback. The address to download is the first argument passed to execute. The bitmap is cached
 * under the url given to the constructor.
 */
package com.raldetix.biaoqingme.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.raldetix.biaoqingme.loader.BitmapCache;

import java.net.URL;

public class UrlBitmapTask extends AsyncTask {
	private final ImageView imageView;
	private final String url;
	private Runnable callback;

	@Override
	protected Object doInBackground(Object... objects) {
		// Runs on a background thread and yields null if the download or decode fails.
		return downloadBitmap((String) objects[0]);
	}

	@Override
	protected void onPostExecute(Object object) {
		// Runs on the UI thread, so the image view can be updated here.
		showBitmap((Bitmap) object);
	}

	public UrlBitmapTask(ImageView imageView, String url, Runnable runnable) {
		this.imageView = imageView;
		this.url = url;
		this.callback = runnable;
	}

	protected Bitmap downloadBitmap(String... params) {
		String imgUrl = params[0];
		Bitmap bitmap = null;
		try {
			URL url = new URL(imgUrl);
			bitmap = BitmapFactory.decodeStream(url.openStream());
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
			e.printStackTrace();
		}
		return bitmap;
	}

	protected void showBitmap(Bitmap bitmap) {
		// A failed download leaves the view as it was, stores nothing and skips the callback.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			BitmapCache.put(url, bitmap);
			if (callback != null) {
				callback.run();
			}
		}
	}
}
