/*
 * An LruCache that weighs each bitmap by its byte count in kilobytes, so maxSize must also be
 * given in kilobytes.
 */
package com.raldetix.biaoqingme.loader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache<String, Bitmap> {

    BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {

        return kilobyteSizeOf(key, value);
    }

    // size in kilobytes
    protected int kilobyteSizeOf(String key, Bitmap value) {
        // Integer division rounds down: a 100x100 ARGB_8888 bitmap of 40000 bytes counts as 39,
        // and one under 1024 bytes counts as 0.
        return value.getByteCount() / 1024;
    }

}
