/*
 * Shows a theme-shop detail page in a WebView and lets the user share the package it describes.
 * onCreate reads the notification id, push flag and url from the launching Intent, sets up the
 * WebView with JavaScript on, no cache and a custom user agent, loads the url and exposes a
 * ThemeShopBridge to page script as commonHook. The share button reads package JSON held by that
 * bridge and opens a PackageShareDialog through share(). unlockShare later records the unlock in
 * default preferences, calls the page's showBtn function and dismisses that dialog. Because
 * webView and shareDialog are static, unlockShare acts on whatever the latest onCreate and share()
 * stored, so both must have run first.
 */
package com.raldetix.biaoqingme;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.raldetix.biaoqingme.dialog.PackageShareDialog;
import com.raldetix.biaoqingme.jsbridge.ThemeShopBridge;
import com.raldetix.biaoqingme.receiver.JPushReceiver;
import com.raldetix.biaoqingme.util.Logger;
import com.raldetix.biaoqingme.view.ProgressView;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowDetailActivity extends BaseActivity implements ThemeShopBridge.DownloadFailureListener,
        ThemeShopBridge.ShareCallback {

    /**
     * Static so the static unlockShare can reach it; it holds the view of the most recently
     * created instance.
     */
    private static WebView webView;
    private boolean fromPush = false;
    private ThemeShopBridge jsBridge;
    ProgressView progressView;
    private Handler handler = new ShowDetailHandler(this);
    private WebChromeClient chromeClient = new ShowDetailChromeClient(this);
    private WebViewClient webViewClient = new ShowDetailWebViewClient(this);
    /**
     * Assigned only by share(); unlockShare dismisses it, so share() has to run before
     * unlockShare.
     */
    private static PackageShareDialog shareDialog;
    String url;
    /**
     * Starts true; onClick replaces it only when the package JSON has a non-null isSharePackage,
     * true only for the string "1", and the latest value is passed into each new dialog.
     */
    private boolean sharePackage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_detail);

        // A non-empty notification id means the screen was opened from a notification, so the open
        // is counted and reported back to JPush.
        String notificationId = this.getIntent().getStringExtra(JPushReceiver.notificationIdKey);
        if (!TextUtils.isEmpty(notificationId)) {
            MobclickAgent.onEvent(this, "ClickedNotication");
            JPushInterface.reportNotificationOpened(this, notificationId);
        }
        fromPush = getIntent().getBooleanExtra("isPush", false);
        url = getIntent().getStringExtra("url");
        Logger.log(url);

        webView = (WebView) findViewById(R.id.detail_web_view);
        initWebSettings();
        webView.loadUrl(url);

        // The bridge gets this activity both as its DownloadFailureListener and as its
        // ShareCallback, together with the handler; the push flag is forwarded to it.
        jsBridge = new ThemeShopBridge(this, this, this, handler);
        jsBridge.setIsFromJpush(fromPush);
        // Page script reaches the bridge under the name commonHook.
        webView.addJavascriptInterface(jsBridge, "commonHook");

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        progressView = (ProgressView) findViewById(R.id.webview_progress);
        if ("ja".equals(Locale.getDefault().getLanguage())) {//目前，日版中无分享功能
            findViewById(R.id.right_tv).setVisibility(View.GONE);
        } else {
            findViewById(R.id.right_tv).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.right_tv:
            if (fromPush)
                MobclickAgent.onEvent(context, "N_ShopShared");
            // The bridge holds the package JSON supplied by the page; while it is still empty the
            // user gets a wait toast and no dialog opens.
            String pkgInfo = jsBridge.getPackageInfo();
            if (TextUtils.isEmpty(pkgInfo)) {
                Toast.makeText(context, R.string.waiting_share, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                MobclickAgent.onEvent(this, "SharedPackageInShop");
                JSONObject obj = new JSONObject(pkgInfo);
                if (!obj.isNull("isSharePackage")) {// 点分享
                    sharePackage = "1".equals(obj.getString("isSharePackage"));
                }
                // All four keys are required; a missing one throws JSONException, which is only
                // printed, so no dialog appears.
                share(obj.getString("theme_id"), obj.getString("share_content"), obj.getString("img_url"),
                        obj.getString("share_url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Signals the bridge's download thread to stop if one was started; an interrupt does not
        // end the thread by force.
        if (jsBridge != null && jsBridge.downloadThread != null) {
            jsBridge.downloadThread.interrupt();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShopDetail");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShopDetail");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after the normal back handling and only for pages opened from a push.
        if (fromPush)
            MobclickAgent.onEvent(this, "N_ShopBackUndownloaded");
    }

    protected void initWebSettings() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setSupportZoom(false);
        // 取消缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        try {
            // set useragent
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The user agent carries version code, version name, SDK level, language and country;
            // if the package lookup fails, the WebView's default user agent stays.
            webView.getSettings().setUserAgentString(
                    String.format(
                            "BiaoqingmeClient Platform/Android Biaoqingme/%s VersionName/%s AndroidSDK/%d Lang/%s Country/%s",
                            info.versionCode,
                            info.versionName,
                            Build.VERSION.SDK_INT,
                            Locale.getDefault().getLanguage(),
                            Locale.getDefault().getCountry()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDownloadFailed() {

    }

    public void hideProgress() {
        // INVISIBLE keeps the bar's space in the layout, so the page below does not shift.
        this.progressView.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores packageId under the key unlock_share_ plus the id, so id 42 becomes unlock_share_42,
     * using commit so the write finishes synchronously. It then runs the page's showBtn() and
     * closes the share dialog through the static fields.
     */
    public static void unlockShare(String packageId) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Application.getInstance());
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("unlock_share_" + packageId, packageId);
        edit.commit();
        webView.loadUrl("javascript:" + "showBtn" + "()");
        shareDialog.dismiss();
    }

    @Override
    public void share(final String packageId, final String share_content, final String themeImage, final String url) {
        // Each share replaces the static dialog reference, so unlockShare dismisses only the most
        // recent dialog.
        shareDialog = new PackageShareDialog(this, R.style.AppDialog, packageId, share_content, themeImage, url,
                sharePackage);
        shareDialog.show();
    }
}
