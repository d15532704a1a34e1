package com.tencent.stat;

import android.content.Context;

/**
 * Stand-in for Tencent MTA statistics (com.tencent.stat.StatService), a service that cannot be had
 * here: the screen's resume and pause are not reported.
 */
public class StatService {

	/** A screen resumed. */
	public static void onResume(Context context) {
	}

	/** A screen paused. */
	public static void onPause(Context context) {
	}
}
