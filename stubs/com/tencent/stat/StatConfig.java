package com.tencent.stat;

/**
 * Stand-in for Tencent MTA statistics' settings (com.tencent.stat.StatConfig), a service that
 * cannot be had here: the settings change nothing.
 */
public class StatConfig {

	/** Debug logging on or off. */
	public static void setDebugEnable(boolean enabled) {
	}

	/** Catching uncaught exceptions on or off. */
	public static void setAutoExceptionCaught(boolean enabled) {
	}

	/** When reports are sent. */
	public static void setStatSendStrategy(StatReportStrategy strategy) {
	}
}
