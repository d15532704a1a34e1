/*
 * Posted to the main thread by the sync loop to run one sync on the shared agent.
 */
package com.raldetix.biaoqingme.share;

class SyncRunnable implements Runnable {
	final FeedbackHelper.SyncTask owner;

	SyncRunnable(FeedbackHelper.SyncTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		FeedbackHelper.agent.sync();
	}
}
