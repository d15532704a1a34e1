/*
 * Shows an app-list web page in a WebView and lets that page's script open links in the system
 * browser through a JavaScript bridge. onCreate sets the web clients, registers this activity as
 * the bridge, applies the settings and then loads the page with a language parameter;
 * openSystemUrl is the only bridged method.
 */
package com.raldetix.biaoqingme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldetix.biaoqingme.view.ProgressView;

import java.util.Locale;

public class MoreAppActivity extends Activity implements View.OnClickListener{
	
	
	private WebView	          webView;
	
	/**
	 * The %s placeholder is filled with "01" on Chinese-language devices and "02" on all others.
	 */
	private String                    marketUrl	           = "http://i.sticker-service.example:8082/SOMWeb/app/appMarketAction.action?country=%s&platform=android";
	
	ProgressView progressView;
	private WebViewClient webViewClient	= new MoreAppWebViewClient(this);
	private WebChromeClient chromeClient	= new MoreAppChromeClient(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_app);
		
		findViewById(R.id.back).setOnClickListener(this);
		progressView = (ProgressView) findViewById(R.id.webview_progress);
		webView = (WebView) findViewById(R.id.app_web_view);
		
		// Registered before the page loads, so page scripts can reach this object as "commonHook";
		// only methods annotated with @JavascriptInterface are callable from newer API levels.
		webView.addJavascriptInterface(this, "commonHook");
		
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
		initWebSetting();
		
		String lang = "zh".equals(Locale.getDefault().getLanguage()) ? "01" : "02";
		
		webView.loadUrl(String.format(marketUrl,lang));
		
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebSetting() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDatabaseEnabled(false);
		webView.getSettings().setSupportZoom(false); // 是否支持页面缩放， 默认是开的
		// Caching is off, so every visit fetches the page again.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			// The user agent carries the version code, version name, SDK level, language and
			// country; if the package lookup fails, the default agent stays and the error is only
			// logged.
			webView.getSettings().setUserAgentString(String.format("StickerClient Platform/Android Sticker/%s VersionName/%s AndroidSDK/%d Lang/%s Country/%s",
					info.versionCode, info.versionName, Build.VERSION.SDK_INT, Locale.getDefault().getLanguage(), Locale
							.getDefault().getCountry()));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 通过JS调用系统的浏览器: only web links are opened, whichever script calls.
	 */
	@JavascriptInterface
	public void openSystemUrl(String url) {
		Uri uri = Uri.parse(url).normalizeScheme();
		if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme()))
			return;
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		// If no app can open the link, the exception is only logged and the user sees nothing.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
}
