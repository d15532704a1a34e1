/*
 * Downloads a zipped face pack over HTTP and unpacks it into the pack directory while the view
 * tracks progress, then records the pack and asks the view to refresh. The view is its own
 * download listener, so size, progress and failure callbacks all land on it, and urlErrorHandler
 * and refreshHandler carry results back as messages.
 */
package com.raldetix.biaoqingme.view;

import android.database.sqlite.SQLiteDatabase;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.assetnames.AssetPaths;
import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.util.DatabaseHolder;
import com.raldetix.biaoqingme.util.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class PackageDownloadTask implements Runnable {
    final UpdateShowPackageView view;
    final String baseUrl;
    final String packageId;
    PackageDownloadTask(final UpdateShowPackageView view, final String baseUrl, final String packageId) {
        this.view = view;
        this.baseUrl = baseUrl;
        this.packageId = packageId;
    }

    @Override
    public void run() {
        // Base URL, pack id and a string-resource suffix are joined with no separator.
        final String fullUrl = baseUrl + packageId + view.context.getString(R.string.theme_pack_download_suffix);
        this.view.downloadListener = view;
        HttpURLConnection conn = null;
        try {
            final URL url = new URL(fullUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Any status but 200 shows the URL error toast and reports the failure, then returns
            // before anything is unpacked.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                view.urlErrorHandler.sendEmptyMessage(0);
                view.downloadListener.onDownloadFailed();
                return;
            }
            conn.connect();
            // The size goes to the listener before unzipping so byte counts can become
            // percentages; HttpURLConnection gives -1 when the length is unknown.
            this.view.downloadListener.onFileSize(conn.getContentLength());
            final InputStream in = conn.getInputStream();
            FileUtils.unzipWithListener(in, AssetPaths.getPackPath(String.valueOf(packageId)),
                    view.downloadListener, conn.getContentLength());
            // After unpacking, the pack is marked in the database and its timestamp touched. The
            // app pack is then deleted and refreshHandler is signalled.
            final SQLiteDatabase db = DatabaseHolder.helper.getWritableDatabase();
            AssetPaths.register(db, String.valueOf(packageId), false);
            FaceDataAccess.touchPartTimestamp(String.valueOf(packageId));
            FileUtils.deleteAppPack(packageId);
            view.refreshHandler.sendEmptyMessage(0);

        } catch (final MalformedURLException e) {
            e.printStackTrace();
            view.urlErrorHandler.sendEmptyMessage(0);
        } catch (final IOException e) {
            this.view.downloadListener.onDownloadFailed();
            e.printStackTrace();
        }
    }
}
