/*
 * Opens the feedback screen and runs a background loop that asks the feedback agent to sync every
 * 90 seconds. The agent and the last context are static fields shared by the screen opener, the
 * loop and SyncRunnable, which runs each sync on the main thread. openFeedback should run first so
 * the loop has a context to build an agent from.
 */
package com.raldetix.biaoqingme.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.FeedbackAgent;

import java.util.concurrent.atomic.AtomicBoolean;

public class FeedbackHelper {
	static FeedbackAgent agent = null;
	private static Context context = null;
	
	private static SyncTask syncTask;

	public static void openFeedback(Context ctx) {
		context = ctx;
		
		if (agent == null) {
			agent = new FeedbackAgent(ctx);
		}
		
		agent.startFeedbackActivity();
	}
	
	/**
	 * Only one thread is running on background to sync UMeng-Feedback-DevReply
	 */
	public static void startSync() {
		// A new thread starts only when there is no task yet or the last one was stopped, so
		// repeated calls do not stack up loops.
		if (syncTask == null || !syncTask.isRunning()) {
			syncTask = new SyncTask();
			Thread thread = new Thread(syncTask);
			thread.start();
		}
	}
	
	public static void stopSync() {
		syncTask.stop();
	}
	
	static class SyncTask implements Runnable {
		public AtomicBoolean running;
		
		public SyncTask() {
			if (running == null) {
				running = new AtomicBoolean();
			}
			running.set(true);
		}
		
		public boolean isRunning() {
			return running.get();
		}
		
		public void stop() {
			running.set(false);
		}
		
		@Override
		public void run() {
			while (running.get()) { 
				if (agent == null) {
					if (context == null) {  // UI didn't set @context, just quit
						return;
					}
					agent = new FeedbackAgent(context);
				}
				
				new Handler(Looper.getMainLooper()).post(new SyncRunnable(this));
				
				try {
					// Wait 90s between syncs
					Thread.sleep(90000);  
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
