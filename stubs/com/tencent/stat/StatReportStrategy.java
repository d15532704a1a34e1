package com.tencent.stat;

/**
 * Stand-in for Tencent MTA statistics' report strategies (com.tencent.stat.StatReportStrategy), a
 * service that cannot be had here.
 */
public enum StatReportStrategy {
	APP_LAUNCH
}
