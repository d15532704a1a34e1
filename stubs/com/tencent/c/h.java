package com.tencent.c;

import android.content.Context;

/**
 * Stand-in for Tencent MTA statistics (com.tencent.c.h), a service that cannot be had here: the
 * screen's resume and pause are not reported.
 */
public class h {

	/** A screen resumed. */
	public static void d(Context context) {
	}

	/** A screen paused. */
	public static void e(Context context) {
	}
}
