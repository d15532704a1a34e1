/*
 * Exposes theme shop actions to a WebView page through @JavascriptInterface methods: starting a
 * pack download, checking download and share-unlock status, reading wifi state and download
 * progress, and requesting a share. downloadTheme spawns a ThemeDownloadTask, which reads this
 * bridge's context, handler, listener and fromJpush flag, and writes progress through
 * updateProgress. The downloading flag is set here and cleared by the task, which keeps to one
 * download at a time. Numeric answers to the page use 1 for yes and 0 for no.
 */
package com.raldetix.biaoqingme.jsbridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ThemeShopBridge implements FileUtils.ProgressListener {

    /**
     * Holds the thread of the latest download; ThemeDownloadTask checks its own interrupt flag
     * before registering the pack.
     */
    public Thread downloadThread;
    DownloadFailureListener listener;
    Context context;
    Handler handler;
    /**
     * When true, extra analytics events are sent on the download click and on a successful
     * install.
     */
    boolean fromJpush = false;
    /**
     * Last value reported through updateProgress during unzipping; it starts at 0 and is never
     * reset in this class between downloads.
     */
    private float progress = 0;
    private String packageInfo;

    boolean downloading = false;

    public static Map<String, String> themeParams = null;
    public static Map<String, String> shareParams = null;

    public interface DownloadFailureListener {
        public void onDownloadFailed();
    }

    private ShareCallback shareCallback;
    public interface ShareCallback {
        void share(String themeId, String content, String imgUrl, String jumpUrl);
    }

    public ThemeShopBridge(DownloadFailureListener listener, Context context, ShareCallback callback, Handler handler) {
        this.context = context;
        this.listener = listener;
        this.shareCallback = callback;
        this.handler = handler;
    }

    public void setIsFromJpush(boolean from) {
        this.fromJpush = from;
    }

    @JavascriptInterface
    public void downloadTheme(String data) {
        // A second call while a download runs is ignored rather than queued.
        if (downloading) {
            return;
        }
        // The flag is set before parsing, so a parse failure has to clear it again, which the
        // catch block does.
        downloading = true;
        if (fromJpush) {
            MobclickAgent.onEvent(context, "N_ClickedShopFreeDowload");
        }
        JSONTokener jsonTokener = new JSONTokener(data);
        try {
            JSONObject obj = new JSONObject(jsonTokener);
            // Expects JSON such as {"theme_id":12,"zipUrl":"..."}. A missing or non-integer
            // theme_id or a missing zipUrl throws JSONException, which resets downloading and
            // starts no thread.
            int theme_id = obj.getInt("theme_id");
            Map<String, String> extras = new HashMap<>();
            extras.put("ShowPackageId", String.valueOf(theme_id));
            MobclickAgent.onEvent(context, "ClickedShopFreeDowload", extras);
            String zipUrl = obj.getString("zipUrl");
            downloadThread = new Thread(new ThemeDownloadTask(this, zipUrl, theme_id));
            downloadThread.start();
        } catch (JSONException e) {
            downloading = false;
            e.printStackTrace();
        }
    }

    /**
     * @return 1表示表情包已下载完成，否则为0
     */
    @JavascriptInterface
    public int hasDownloaded(String data) {
        JSONTokener jsonTokener = new JSONTokener(data);
        int theme_id;
        try {
            JSONObject obj = new JSONObject(jsonTokener);
            theme_id = obj.getInt("theme_id");
        } catch (JSONException e) {
            return 0;
        }
        // Both checks must pass: the pack files are finished on disk and the theme is known to
        // FaceDataAccess. A parse failure also answers 0.
        if (FileUtils.isEmojiFinished(String.valueOf(theme_id)) && FaceDataAccess.hasTheme(String.valueOf(theme_id))) {
            return 1;
        }
        return 0;
    }

    @JavascriptInterface
    public int hasShared(String data) {
        int share_status = 0;
        SharedPreferences sharePref = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            JSONObject obj = new JSONObject(data);
            int theme_id = obj.getInt("theme_id");
            // A theme counts as shared when the preference unlock_share_<id> holds any non-empty
            // string; bad JSON answers 0.
            String t = sharePref.getString("unlock_share_" + String.valueOf(theme_id), "");
            if(!TextUtils.isEmpty(t)) {
                share_status = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return share_status;
    }

    @JavascriptInterface
    public int isWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Answers 1 only when the wifi network is both available and connected.
        if (info.isAvailable() && info.isConnected()) {
            return 1;
        } else {
            return 0;
        }
    }

    @JavascriptInterface
    public float getProgress() {
        return progress;
    }

    @JavascriptInterface
    public void setPackageInfo(String info) {
        this.packageInfo = info;
    }

    public String getPackageInfo() {
        return this.packageInfo;
    }

    @Override
    public void updateProgress(float progress) {
        this.progress = progress;
    }

    @JavascriptInterface
    public void shareTheme(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            // get(...).toString() accepts numbers or strings for each field. A missing key throws
            // and is caught, so the callback is not invoked.
            String theme_id = obj.get("theme_id").toString();
            String content = obj.get("share_content").toString();
            String imgUrl = obj.get("img_url").toString();
            String jumpUrl = obj.get("share_url").toString();

            Map<String, String> extras = new HashMap<>();
            extras.put("ShowPackageId", theme_id);
            MobclickAgent.onEvent(context, "ClickedShareUnlockBtn", extras);
            shareCallback.share(theme_id, content, imgUrl, jumpUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
