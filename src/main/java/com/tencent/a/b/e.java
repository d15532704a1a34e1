/*
 * Holds a null static LocationManager, a zero float, and an empty interface.
 */
package com.tencent.a.b;

import android.location.LocationManager;

public final class e {
	private static LocationManager a = null;
	private static float b = 0.0F;

	public interface c_2 {}
}
