/*
 * A process-wide memory cache of bitmaps keyed by string, sized to one eighth of the heap, that
 * fills image views. load checks the cache under hexKey first; on a hit it sets the bitmap and
 * runs the callback at once, otherwise it hands the view, key and callback to a UrlBitmapTask that
 * fetches url.
 */
package com.raldetix.biaoqingme.loader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.raldetix.biaoqingme.view.UrlBitmapTask;

public final class BitmapCache {
	private static LruCache<String, Bitmap> cache;

	static {
		// The limit is counted in kilobytes to match BitmapLruCache.sizeOf; a 256 MB heap gives
		// 262144 KB, so the cache holds 32768 KB.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

		// 使用最大可用内存值的1/8作为缓存的大小。
		int cacheSize = maxMemory / 8;
		cache = new BitmapLruCache(cacheSize);
	}

	public static void put(String url, Bitmap bitmap) {
		// An existing entry for the key is kept rather than replaced.
		if (cache.get(url) == null) {
			cache.put(url, bitmap);
		}
	}

	public static Bitmap get(String url) {
		return cache.get(url);
	}

	public static void load(String hexKey, ImageView iv, String url, Runnable runnable) {
		Bitmap thumbBitmap = BitmapCache.get(hexKey);
		if (thumbBitmap != null) {
			iv.setImageBitmap(thumbBitmap);
			// On a hit the callback runs synchronously on the caller's thread.
			runnable.run();
		} else {
			new UrlBitmapTask(iv, hexKey, runnable).execute(url);
		}
	}
}
