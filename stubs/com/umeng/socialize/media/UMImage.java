package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Stand-in for Umeng social sharing (a service that cannot be had here): the image of a post, as
 * a bitmap or a file.
 */
public class UMImage {
	public final Bitmap bitmap;
	public final File file;

	public UMImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
		this.file = null;
	}

	public UMImage(Context context, File file) {
		this.bitmap = null;
		this.file = file;
	}
}
