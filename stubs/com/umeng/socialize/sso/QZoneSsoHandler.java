package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for Umeng social sharing (a service that cannot be had here): QZone sign-in, which is
 * never reached.
 */
public class QZoneSsoHandler {

	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}
}
