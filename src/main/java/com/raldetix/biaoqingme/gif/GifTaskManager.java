/*
 * Holds two shared thread pools for GIF work, created on first use and created again after
 * shutdown, plus the serializable task record that renderers pass to the UI handler.
 */
package com.raldetix.biaoqingme.gif;

import com.raldetix.biaoqingme.util.Logger;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GifTaskManager {
	static GifTaskManager instance;
	private static ThreadPoolExecutor generateExecutor;
	private static ThreadPoolExecutor imageExecutor;
	/**
	 * The generate pool's work queue, kept to clear and reorder it; resubmitTasks locks on it, so
	 * getGenerateExecutor must have run first.
	 */
	private ArrayBlockingQueue<Runnable> generateQueue;

	private GifTaskManager() {
	}

	/**
	 * Equality and hash use only key, which GifProgressHandler compares with
	 * GifRenderingView.fileKey; finished and outputFile tell it when and what to display.
	 */
	public static class TaskInfo implements Serializable {
		public String key;
		public boolean finished = false;
		public File outputFile = null;

		public TaskInfo() {
		}

		public TaskInfo(String key) {
			this.key = key;
		}

		@Override
		public boolean equals(Object o) {
			TaskInfo taskInfo = (TaskInfo) o;
			return key.equals(taskInfo.key);
		}

		@Override
		public int hashCode() {
			return key.hashCode();
		}
	}

	public static GifTaskManager getInstance() {
		if (instance == null) {
			instance = new GifTaskManager();
		}
		return instance;
	}

	public ThreadPoolExecutor getGenerateExecutor() {
		if (generateExecutor == null || generateExecutor.isShutdown()) {
			generateQueue = new ArrayBlockingQueue<Runnable>(300);
			// Six fixed threads and at most 300 waiting tasks; past that, execute throws
			// RejectedExecutionException.
			generateExecutor = new ThreadPoolExecutor(6, 6, 60L,
					TimeUnit.SECONDS, generateQueue);
		}
		return generateExecutor;
	}

	public void shutdownAll() {
		if (generateExecutor != null && !generateExecutor.isShutdown()) {
			generateExecutor.shutdownNow();
		}
		if (imageExecutor != null && !imageExecutor.isShutdown()) {
			imageExecutor.shutdownNow();
		}
		if (generateQueue != null) {
			generateQueue.clear();
		}
	}

	public ThreadPoolExecutor getImageExecutor() {
		if (imageExecutor == null || imageExecutor.isShutdown()) {
			// Two threads with an unbounded queue, so submissions are not rejected while it runs.
			imageExecutor = new ThreadPoolExecutor(2, 2, 60L, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>());
		}
		return imageExecutor;
	}

	/**
	 * Moves the given tasks that are still queued to the front of the
	 * generate queue and resubmits the whole queue.
	 * 
	 * @param tasks
	 */
	public void resubmitTasks(List<? extends Runnable> tasks) {
		ArrayBlockingQueue<Runnable> tmpQueue = new ArrayBlockingQueue<Runnable>(
				300);
		// pick those that need to be restarted
		synchronized (generateQueue) {
			for (Runnable runnable : tasks) {
				if (generateQueue.contains(runnable)) {
					generateQueue.remove(runnable);
					try {
						// A full tmpQueue throws IllegalStateException and that task is dropped.
						tmpQueue.add(runnable);
					} catch (IllegalStateException e) {
					}
				}
			}
			// Listed tasks enter tmpQueue first, so after the queue is cleared and refilled in
			// tmpQueue's order they run ahead of the rest: queue A,B,C with tasks [C] becomes
			// C,A,B.
			tmpQueue.addAll(generateQueue);
			generateQueue.clear();
		}
		// resubmit them to the queue
		for (Runnable runnable : tmpQueue) {
			try {
				generateExecutor.execute(runnable);
			} catch (RejectedExecutionException e) {
				Logger.log("----------------", "RejectedExecutionException");
			}
		}
	}
}
