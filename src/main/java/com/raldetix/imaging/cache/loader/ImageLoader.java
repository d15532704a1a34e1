/*
 * Loads pictures into ImageViews without blocking the main thread: display records the wanted
 * source for the view, shows the loading resource and hands decode to a worker thread. The result
 * is posted back through a main-looper Handler, which applies it only if the view still waits for
 * that same source. decode chooses GIF or bitmap, and asset or file, from the source string alone.
 */
package com.raldetix.imaging.cache.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.raldetix.biaoqingme.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Shows an image file or a file:///android_asset/ image in an ImageView. It is decoded off the
 * main thread, a GIF as a playing GifDrawable; the loading image shows meanwhile. display,
 * displayImage, loadImage and load are the same call. When a view is given another image before
 * the first arrives, only the last one is shown.
 */
public class ImageLoader {

	private static final String ASSET_PREFIX = "file:///android_asset/";

	private final Context context;
	/**
	 * Two worker threads, so at most two decodes run at once and later requests queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());
	// the source each view waits for
	private final Map<ImageView, String> pending = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private boolean fadeIn;
	private int loadingImage;

	public ImageLoader(Context context) {
		this.context = context;
	}

	public void setImageFadeIn(boolean fadeIn) {
		this.fadeIn = fadeIn;
	}

	public void setLoadingImage(int resId) {
		this.loadingImage = resId;
	}

	public void display(ImageView view, File file) {
		display(view, file.getAbsolutePath());
	}

	/** An asset URL or a file path. */
	public void display(final ImageView view, final String source) {
		// Overwrites any earlier source for this view, and that is what makes an older request's
		// result stale: after display(v, "a.png") and then display(v, "b.png"), the a.png result
		// finds "b.png" here and is dropped.
		pending.put(view, source);
		// Zero means no loading image is set, because 0 is never a valid resource id.
		if (loadingImage != 0)
			view.setImageResource(loadingImage);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Drawable drawable = decode(source);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A failed decode changes nothing, so the loading image stays. If the same
						// source is requested twice, the first result removes the entry, and the
						// second result then finds null here and returns.
						if (drawable == null || !source.equals(pending.get(view)))
							return;
						pending.remove(view);
						view.setImageDrawable(drawable);
						if (fadeIn) {
							AlphaAnimation fade = new AlphaAnimation(0f, 1f);
							fade.setDuration(300);
							view.startAnimation(fade);
						}
					}
				});
			}
		});
	}

	private Drawable decode(String source) {
		boolean asset = source.startsWith(ASSET_PREFIX);
		String name = asset ? source.substring(ASSET_PREFIX.length()) : source;
		try {
			// The .gif test ignores case under a fixed locale, so "A.GIF" also plays as a
			// GifDrawable.
			if (name.toLowerCase(Locale.US).endsWith(".gif"))
				return asset ? new GifDrawable(context.getAssets(), name) : new GifDrawable(new File(name));
			InputStream in = asset ? context.getAssets().open(name) : new FileInputStream(name);
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Any read failure, such as a missing file or asset, is logged and returned as null,
			// so the view gets no new image.
			Logger.log("ImageLoader", source + ": " + e);
			return null;
		}
	}

	public void displayImage(ImageView view, File file) {
		display(view, file);
	}

	public void displayImage(ImageView view, String source) {
		display(view, source);
	}

	public void loadImage(ImageView view, File file) {
		display(view, file);
	}

	public void loadImage(ImageView view, String source) {
		display(view, source);
	}

	public void load(ImageView view, String source) {
		display(view, source);
	}
}
