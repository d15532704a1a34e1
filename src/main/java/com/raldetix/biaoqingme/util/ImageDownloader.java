/*
 * Downloads a URL's whole body into memory with HttpURLConnection, returning null instead of
 * throwing. It also checks connectivity through ConnectivityManager.
 */
package com.raldetix.biaoqingme.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an image's bytes, and tells whether the device is online without telling the user.
 */
public class ImageDownloader {

    /**
     * The body of a successful GET, or null when the request fails in any way.
     */
    public static byte[] download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting may take at most 10 s and each read may wait at most 25 s, after which an
            // IOException ends in null.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(25 * 1000);
            // Any status other than 200, such as 204 or 404, gives null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileUtils.copyStream(in, out);
            in.close();
            // The whole body is held in memory, so very large files take that much heap.
            return out.toByteArray();
        } catch (IOException e) {
            // A malformed URL is also an IOException and likewise gives null.
            return null;
        } finally {
            if (conn != null) {
                // The finally block disconnects on every path, including the early null return.
                conn.disconnect();
            }
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // When there is no active network, getActiveNetworkInfo returns null, which also gives
        // false.
        return netInfo != null && netInfo.isConnected();
    }
}
