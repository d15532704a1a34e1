/*
 * Checks that GifTaskManager.resubmitTasks reorders the queue of its generate executor. Every task
 * blocks on one shared latch, so six fill the threads and any later ones stay queued. tearDown
 * opens the latch and then calls shutdownAll, so the blocked threads can end.
 */
package com.raldetix.biaoqingme.gif;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifTaskManagerTest {

	private final CountDownLatch release = new CountDownLatch(1);

	@After
	public void tearDown() {
		release.countDown();
		GifTaskManager.getInstance().shutdownAll();
	}

	private Runnable task() {
		return () -> {
			try {
				release.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		};
	}

	@Test
	public void resubmitPutsGivenQueuedTasksFirstInListOrder() {
		GifTaskManager manager = GifTaskManager.getInstance();
		ThreadPoolExecutor executor = manager.getGenerateExecutor();
		for (int i = 0; i < 6; i++) {
			executor.execute(task()); // keeps all six threads busy
		}
		Runnable a = task(), b = task(), c = task(), d = task(), notQueued = task();
		for (Runnable r : Arrays.asList(a, b, c, d)) {
			executor.execute(r);
		}
		// c and a move to the front in the order given, notQueued is ignored, and b and d keep
		// their order behind them.
		manager.resubmitTasks(Arrays.asList(c, notQueued, a));
		assertEquals(Arrays.asList(c, a, b, d), new ArrayList<>(executor.getQueue()));
	}
}
