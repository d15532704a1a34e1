/*
 * Builds request URLs for the app's backend services and performs them through HttpUtil, returning
 * the response body text. Version, package/banner and popup requests go to one fixed host, while
 * the token and composite requests go to a second compose host. Parameters are either formatted
 * into the query string or passed to HttpUtil as a map.
 */
package com.raldetix.biaoqingme.jsbridge;

import android.net.Uri;
import android.util.Log;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.util.FileUtils;

import java.util.HashMap;
import java.util.Map;

public class ServerUrls {
	private static final String DOMAIN = "http://api.emoji-service.example:8082";
	private static final String PACK = "/SOMWeb/app/getPackAndBannerForApp.action";
	private static final String POPUP = "/SOMWeb/app/popupWindowAction.action";
	private static final String APP_VERSION = "/SOMWeb/app/getAppVersion.action";

	public static String fetchAppVersion(String market) {
		StringBuilder sb = new StringBuilder(DOMAIN);
		sb.append(APP_VERSION);
		// String.format writes a null market as the text "null".
		sb.append(String.format("?visitType=%s&platform=%s&market=%s",
				FileUtils.getLanguageCode(), "02", market));

		return HttpUtil.get(sb.toString());
	}

	public static String fetchPackAndBanners(String lastReqTime, String loadPlace,
			String version) {
		StringBuilder sb = new StringBuilder(DOMAIN);
		sb.append(PACK);
		 Map<String, String> params = new HashMap<String, String>();
		 params.put("visitType", FileUtils.getLanguageCode());
		 params.put("platform", "02");
		 params.put("lastReqTime", lastReqTime);
		 params.put("loadPlace", loadPlace);
		 params.put("version", version);
		 // The testing value comes from the app-wide flag.
		 params.put("testing", Application.testingFlag);

		return HttpUtil.getWithParams(sb.toString(), params);
	}

	public static String fetchPopup(String category) {
		StringBuilder sb = new StringBuilder(DOMAIN);
		sb.append(POPUP);
		Map<String, String> params = new HashMap<String, String>();
		params.put("category", category);

		// Unlike the other requests this one is a POST; the category arrives already URL-encoded
		// from TagSyncTask.
		return HttpUtil.post(sb.toString(), params);
	}

	public static String fetchQiniuToken() {
		StringBuilder sb = new StringBuilder("http://compose.render-node.example:8082");
		sb.append("/autoface/face/qiniutoken.action");

		return HttpUtil.get(sb.toString());
	}

	public static String fetchComposite(int gender, String url) {
		StringBuilder sb = new StringBuilder("http://compose.render-node.example:8082");
		sb.append("/autoface/face/composite.action");
		Map<String, String> params = new HashMap<String, String>();
		// appId is the device id built by Application.
		params.put("appId", Application.buildDeviceId());
		params.put("gender", String.valueOf(gender));
		params.put("url", Uri.encode(url)); // HttpUtil sends values as given
		// The URL is logged before encoding.
		Log.i("mylog", "url : " + url);

		return HttpUtil.getWithParams(sb.toString(), params);
	}
}
