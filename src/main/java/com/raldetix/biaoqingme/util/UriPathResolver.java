/*
 * Tries, in order, to find a filesystem path for a picked image's Uri. file Uris give their path
 * directly. External storage documents are mapped under the storage directory. Media documents
 * become a lookup by ID in the images table. Any other Uri is queried for the media data column.
 */
package com.raldetix.biaoqingme.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path behind a picked picture's Uri: a file Uri's path, a document of the external
 * storage provider under the storage folder, a media document or content Uri through the media
 * store's data column. Null when no path is known.
 */
public class UriPathResolver {

    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String selection = null;
        String[] args = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg". The part before the
            // colon is not used.
            String[] id = DocumentsContract.getDocumentId(uri).split(":", 2);
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // The path is always built under the primary external storage directory.
                return Environment.getExternalStorageDirectory() + "/" + id[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // The document id's second part is the image row's _ID in the media store.
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                selection = MediaStore.Images.Media._ID + " = ?";
                args = new String[]{id[1]};
            }
        }
        // Content Uris that are not documents, and documents of other providers, are queried as
        // they are.
        Cursor c = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
        // A null cursor, for example when the provider refuses the query, gives null.
        if (c == null) {
            return null;
        }
        try {
            // An empty result gives null; a row whose column is null also gives null.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            // The cursor is closed on every path, including when getString throws.
            c.close();
        }
    }
}
