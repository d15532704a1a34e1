/*
 * A plain holder grouping a key with its state bitmaps and its fill and shadow paints.
 */
package com.raldetix.biaoqingme.data;

import android.graphics.Bitmap;
import android.graphics.Paint;

public class RenderItem {
	public String key;
	public Bitmap normalBitmap;
	public Bitmap selectedBitmap;
	public Bitmap hoverBitmap;
	public Paint paint;
	public Paint shadowPaint;
}
