/*
 * Builds the intent that opens CropImageActivity and reads back what it returns. The builder
 * methods only add extras to one intent, so they can be chained in any order before start.
 */
package com.raldetix.biaoqingme.view.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Starts the crop screen for a picture: new CropImage(source).output(dest).asSquare().start(activity).
 * The result comes back to onActivityResult with request code 6709: RESULT_OK with the written
 * output (getOutput), or 404 with the error (getError).
 */
public class CropImage {
    public static final int REQUEST_CROP = 6709;
    public static final int RESULT_ERROR = 404;

    private final Intent intent = new Intent();

    public CropImage(Uri source) {
        // The source picture is passed as the intent's data, which CropImageActivity decodes.
        intent.setData(source);
    }

    public CropImage output(Uri output) {
        // CropImageActivity writes to output.getPath(), so this must be a file Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return this;
    }

    public CropImage asSquare() {
        intent.putExtra("square", true);
        return this;
    }

    public void start(Activity activity) {
        // setClass returns the same intent, now aimed at CropImageActivity.
        activity.startActivityForResult(intent.setClass(activity, CropImageActivity.class), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        // This reads the extra that CropImageActivity sets on success; on other results it may be
        // null.
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
        // This holds the exception that stopped the crop; it is null when there was none.
        return (Throwable) result.getSerializableExtra("error");
    }
}
