package com.qihoo.gamead;

import android.app.Activity;

/**
 * Stand-in for the 360 ad SDK (com.qihoo.gamead.a_2), an ad service that is not rebuilt here:
 * showing its ad does nothing.
 */
public class a_2 {

	public static void a(Activity activity) {
	}
}
