package com.umeng.fb;

import android.content.Context;

/**
 * Stand-in for Umeng feedback (com.umeng.fb.FeedbackAgent), a service that cannot be had here:
 * opening the feedback screen and syncing the developer's replies do nothing.
 */
public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void startFeedbackActivity() {
	}

	public void sync() {
	}
}
