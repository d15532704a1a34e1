/*
 * Shows a resource background with asset images laid over it at fixed pixel positions, scaled
 * together to the screen width. The constructor reads each image's position from an int array
 * resource and its size from the asset's decoded bounds, then starts loading it: GIF assets go
 * through the application's image loader and all others through Picasso. onMeasure and onLayout
 * apply one scale factor, screen width over background width, to the background and to every
 * stored box.
 */
package com.raldetix.biaoqingme.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.util.DisplayUtils;

import java.io.IOException;

public class AssetImageLayout extends ViewGroup {
	private int imageCount = 0;
	/**
	 * Pixel size of the background resource, read without decoding pixels; it sets both the aspect
	 * ratio and the scale factor.
	 */
	private int imageWidth;
	private int imageHeight;
	private ImageView[] imageViews;
	/**
	 * Image boxes in unscaled background pixels, one entry per file name; onLayout scales them.
	 */
	private int[] lefts;
	private int[] tops;
	private int[] rights;
	private int[] bottoms;

	public AssetImageLayout(Context context, int backgroundId,
			int imageFileNamesId, int imageBoundsId) {
		super(context);

		BitmapFactory.Options options = decodeBoundsFromResource(backgroundId);
		imageWidth = options.outWidth;
		imageHeight = options.outHeight;
		setBackgroundResource(backgroundId);

		String[] imageFileNames = context.getResources().getStringArray(
				imageFileNamesId);
		// Holds an (x, y) pair per image, so it needs at least twice as many entries as there are
		// file names.
		int[] imagesBounds = context.getResources().getIntArray(imageBoundsId);
		imageCount = imageFileNames.length;

		imageViews = new ImageView[imageCount];
		lefts = new int[imageCount];
		tops = new int[imageCount];
		rights = new int[imageCount];
		bottoms = new int[imageCount];

		for (int i = 0; i < imageCount; ++i) {
			// If the asset can't be opened, the error is printed and the options come back without
			// a decoded size.
			BitmapFactory.Options imageOption = decodeBoundsFromAsset(imageFileNames[i]);
			lefts[i] = imagesBounds[i * 2];
			tops[i] = imagesBounds[i * 2 + 1];
			rights[i] = lefts[i] + imageOption.outWidth;
			bottoms[i] = tops[i] + imageOption.outHeight;

			imageViews[i] = new ImageView(context);

			// FIT_XY stretches the loaded image to fill the scaled box exactly.
			imageViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
			addView(imageViews[i]);

			if (imageFileNames[i].endsWith("gif")) {
				Application.getImageLoader().displayImage(imageViews[i] ,"file:///android_asset/" + imageFileNames[i]);
				
			} else {
				Picasso.with(getContext()).load("file:///android_asset/" + imageFileNames[i]).into(imageViews[i]);
			}
		}
	}

	private BitmapFactory.Options decodeBoundsFromResource(int resourceId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), resourceId, options);
		return options;
	}

	private BitmapFactory.Options decodeBoundsFromAsset(String fileName) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeStream(getContext().getAssets().open(fileName),
					null, options);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return options;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// With a 720 px wide background on a 1080 px screen the scale is 1.5, so an image at
		// (100,200) sized 50x60 lands at (150,300,225,390).
		double scale = (double) DisplayUtils.screenWidth / imageWidth;
		for (int i = 0; i < imageCount; ++i) {
			imageViews[i].layout((int) (lefts[i] * scale),
					(int) (tops[i] * scale), (int) (rights[i] * scale),
					(int) (bottoms[i] * scale));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int viewWidth = DisplayUtils.screenWidth;
		// Keeps the background's aspect ratio: a 720x1280 background on a 1080 px screen measures
		// 1080x1920.
		int viewHeight = (int) ((float) viewWidth / imageWidth * imageHeight);
		setMeasuredDimension(viewWidth, viewHeight);
	}

}
