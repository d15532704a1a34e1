package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), a service that cannot be had
 * here. It sends nothing: it records the events and the page and resume/pause calls in
 * {@link #calls}, where a test can read them, and does nothing else.
 */
public class MobclickAgent {

	/** One recorded call: the method, the event id, page name or context class, and the map given. */
	public static final class Call {
		public final String method;
		public final String name;
		public final Map<String, String> params;

		Call(String method, String name, Map<String, String> params) {
			this.method = method;
			this.name = name;
			this.params = params;
		}
	}

	/** Every recorded call in order; calls come from any thread. */
	public static final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());

	public static void onEvent(Context context, String eventId) {
		calls.add(new Call("onEvent", eventId, null));
	}

	public static void onEvent(Context context, String eventId, Map<String, String> params) {
		calls.add(new Call("onEvent", eventId, params));
	}

	public static void onPageStart(String page) {
		calls.add(new Call("onPageStart", page, null));
	}

	public static void onPageEnd(String page) {
		calls.add(new Call("onPageEnd", page, null));
	}

	public static void onResume(Context context) {
		calls.add(new Call("onResume", context.getClass().getName(), null));
	}

	public static void onPause(Context context) {
		calls.add(new Call("onPause", context.getClass().getName(), null));
	}

	public static void setCatchUncaughtExceptions(boolean enabled) {
	}

	public static void openActivityDurationTrack(boolean enabled) {
	}
}
