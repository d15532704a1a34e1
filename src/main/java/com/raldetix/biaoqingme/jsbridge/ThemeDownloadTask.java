/*
 * Downloads a theme pack zip on a background thread and unpacks it into the pack's folder,
 * reporting progress to the ThemeShopBridge that started it. On success it registers the pack in
 * the database, touches its timestamp and posts message 100 to the bridge's handler. On any
 * exception it calls the bridge's failure listener. The finally block always clears the bridge's
 * downloading flag, which lets downloadTheme start the next download.
 */
package com.raldetix.biaoqingme.jsbridge;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.assetnames.AssetPaths;
import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.util.DatabaseHolder;
import com.raldetix.biaoqingme.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ThemeDownloadTask implements Runnable {
    final ThemeShopBridge bridge;
    final String url;
    final int themeId;

    ThemeDownloadTask(ThemeShopBridge bridge, String url, int id) {
        this.bridge = bridge;
        this.url = url;
        this.themeId = id;
    }

    @Override
    public void run() {

        try {
            String suffix = bridge.context.getString(R.string.theme_pack_download_suffix);
            // The pack URL is the base URL, the theme id and a suffix from resources, joined in
            // that order; for example, base "b/" and id 12 give "b/12" followed by the suffix.
            String actualUrl = url + String.valueOf(themeId) + suffix;
            URL packUrl = new URL(actualUrl);
            HttpURLConnection connection = (HttpURLConnection) packUrl.openConnection();
            connection.connect();
            // The bridge acts as the progress listener, so unzipping updates what getProgress
            // returns to the page. The content length passed along is -1 when the server sends
            // none.
            FileUtils.unzipWithCallback(connection.getInputStream(),
                    AssetPaths.getPackPath(String.valueOf(themeId)), bridge, connection.getContentLength());
            // Registration is skipped if the thread was interrupted, so an interrupted download is
            // not recorded as installed.
            if (!Thread.currentThread().isInterrupted()) {
                AssetPaths.register(DatabaseHolder.helper.getWritableDatabase(), String.valueOf(themeId), false);
                FaceDataAccess.touchPartTimestamp(String.valueOf(themeId));
                bridge.handler.sendEmptyMessage(100);
                if (bridge.fromJpush) {
                    MobclickAgent.onEvent(bridge.context, "N_ClickedShopStickerMShow");
                }

            }
        } catch (MalformedURLException e1) {
            bridge.listener.onDownloadFailed();
            e1.printStackTrace();
        } catch (IOException e) {
            bridge.listener.onDownloadFailed();
            e.printStackTrace();
        } catch (Exception e) {
            bridge.listener.onDownloadFailed();
            e.printStackTrace();
        } finally {
            bridge.downloading = false;
        }
    }
}
