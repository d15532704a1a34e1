/*
 * IntentService runs onHandleIntent on a worker thread, one intent at a time in arrival order, and
 * stops once the queue is empty. Each intent downloads one file, and only a fully copied file
 * leads to the install screen.
 */
package com.raldetix.biaoqingme.loader;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.util.Logger;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the APK named by the "download_url" extra to the SD card, then offers to install it.
 * Runs on its own worker thread and stops itself when done.
 */
public class DownloadApkService extends IntentService {

    public DownloadApkService() {
        super("DownloadApkService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("download_url");
        // A null from getSdCardFile ends the intent with nothing downloaded and nothing shown.
        File apk = FileUtils.getSdCardFile("apk", url.substring(url.lastIndexOf('/') + 1));
        if (apk == null)
            return;
        try {
            InputStream in = new URL(url).openStream();
            OutputStream out = FileUtils.openOutputStream(apk);
            try {
                FileUtils.copyStream(in, out);
            } finally {
                in.close();
                out.close();
            }
        } catch (Exception e) {
            Logger.error("DownloadApkService", "download failed: " + e);
            // Any failure, including one while closing the streams, deletes the partial APK and
            // returns before the install intent.
            apk.delete();
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK is required because a Service has no task of its own to start an Activity in.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(install);
    }
}
