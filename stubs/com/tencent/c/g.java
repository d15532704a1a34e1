package com.tencent.c;

/**
 * Stand-in for Tencent MTA statistics' report strategies (com.tencent.c.g), a service that cannot
 * be had here.
 */
public enum g {
	APP_LAUNCH
}
