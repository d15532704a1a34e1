/*
 * start() runs one thread that opens the URL, rejects any status but 200, and streams the body
 * into the .part file before renaming it onto the target. On any IOException the partial file is
 * deleted and the listener hears onDownloadFailed. The connection is disconnected on every path.
 */
package com.raldetix.biaoqingme.jsbridge.download;

import android.content.Context;

import com.raldetix.biaoqingme.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a backdrop GIF to <filesDir>/back/<last segment of the URL>, through a temporary file
 * so that the GIF's name appears only once it is whole. The listener hears, off the main thread,
 * the size, the bytes so far, then the finished file's path or the failure.
 */
public class GifDownloadTask extends Thread {
    private final BarrageDownloadListener listener;
    private final String url;

    public GifDownloadTask(Context context, BarrageDownloadListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void run() {
        // The name is the text after the last '/', e.g. a URL ending in /anims/b.gif gives
        // back/b.gif.
        File target = FileUtils.getAppFile("back", url.substring(url.lastIndexOf('/') + 1));
        File temp = new File(target.getPath() + ".part");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // A non-200 reply is turned into an IOException, so it takes the same cleanup and
            // failure path as a network error.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            // getContentLength gives -1 when the server sends no length, and the listener receives
            // that value as it is.
            listener.onFileSize(conn.getContentLength());
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8 * 1024];
                int done = 0;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    done += count;
                    // done is a running byte count, not a percentage. With a size of 81920, a done
                    // of 40960 means half.
                    listener.onDownloadProgress(done);
                }
            } finally {
                out.close();
                in.close();
            }
            // The rename is the only step that makes the target name appear, so the target never
            // holds a half-written GIF. A failed rename counts as a failed download.
            if (!temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
            listener.onDownloadFinished(target.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            // The partial file is deleted whatever step failed. If it was never created, delete
            // just returns false.
            temp.delete();
            listener.onDownloadFailed();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
