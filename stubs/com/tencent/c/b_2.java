package com.tencent.c;

/**
 * Stand-in for Tencent MTA statistics' settings (com.tencent.c.b_2), a service that cannot be had
 * here: the settings change nothing.
 */
public class b_2 {

	/** Debug logging on or off. */
	public static void a(boolean enabled) {
	}

	/** Catching uncaught exceptions on or off. */
	public static void d(boolean enabled) {
	}

	/** When reports are sent. */
	public static void a(g strategy) {
	}
}
