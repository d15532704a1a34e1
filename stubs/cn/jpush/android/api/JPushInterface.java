package cn.jpush.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the JPush client (cn.jpush.android.api.JPushInterface), as the push service
 * cannot be had here: nothing is pushed. It keeps the tags last set in {@link #tags} and the
 * message ids reported as opened in {@link #openedIds}; the constants are JPush's documented
 * action and extra names, which a test's broadcast uses.
 */
public class JPushInterface {
	/** Action of a custom message broadcast. */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	/** Extra holding the message's extras as JSON. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	/** Extra holding the message text. */
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	/** Extra holding the message id. */
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

	public static final Set<String> tags = Collections.synchronizedSet(new HashSet<String>());
	public static final List<String> openedIds = Collections.synchronizedList(new ArrayList<String>());

	public static void init(Context context) {
	}

	/** Sets the device's tags; the callback is not called. */
	public static void setTags(Context context, Set<String> newTags, Object callback) {
		tags.clear();
		tags.addAll(newTags);
	}

	/** Reports that the notification of the message with this id was opened. */
	public static void reportNotificationOpened(Context context, String msgId) {
		openedIds.add(msgId);
	}
}
