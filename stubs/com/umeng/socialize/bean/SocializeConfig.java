package com.umeng.socialize.bean;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Umeng social sharing (a service that cannot be had here): the platform settings of
 * the share service; no platform is reached here, so they change nothing.
 */
public class SocializeConfig {
	public void supportQQPlatform(Activity activity, String appId, String appKey, String targetUrl) {
	}

	public void setSsoHandler(Object handler) {
	}

	public void supportAppPlatform(Context context, SHARE_MEDIA platform, String descriptor, boolean enabled) {
	}
}
