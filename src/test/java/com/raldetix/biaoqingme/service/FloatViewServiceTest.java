/*
 * Checks the floating button service as the app starts it. After FreshApp.start() with a package
 * put in front through FloatWindowTest.inFront, the app must have started FloatViewService, which
 * the test then builds from that same intent. Buttons are found among the views in the service's
 * window manager. Each recheck of the app in front runs after one second of main-looper time.
 */
package com.raldetix.biaoqingme.service;

import static com.raldetix.biaoqingme.FloatWindowTest.inFront;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.raldetix.biaoqingme.FirstCreateActivity;
import com.raldetix.biaoqingme.FreshApp;
import com.raldetix.biaoqingme.view.FloatButtonView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatViewServiceTest {

	private android.app.Application app;
	private FloatViewService service;

	@Before
	public void startAsTheAppDoes() {
		app = FreshApp.start();
		inFront(app, "com.tencent.mm");
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(FloatViewService.class.getName(), started.getComponent().getClassName());
		// The service is created and given a start command as the system would, and the main
		// looper is idled so the first check can add its button before any test looks.
		service = Robolectric.buildService(FloatViewService.class, started).create().startCommand(0, 1).get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<FloatButtonView> buttons() {
		List<FloatButtonView> found = new ArrayList<FloatButtonView>();
		ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
		for (View view : windows.getViews())
			if (view instanceof FloatButtonView)
				found.add((FloatButtonView) view);
		return found;
	}

	private void nextCheck() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void buttonOverWeChatOpensFaceCreationWithoutAFace() {
		assertEquals(1, buttons().size());
		FloatButtonView button = buttons().get(0);
		// A down and an up at the same point 10 ms apart, with no move between them.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(FirstCreateActivity.class.getName(), opened.getComponent().getClassName());
		// The activity is started from a service context, where Android requires
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void buttonFollowsTheAppInFront() {
		// With the launcher in front the button is removed; the next package brings it back and is
		// recorded as the current package.
		inFront(app, "com.android.launcher");
		nextCheck();
		assertEquals(0, buttons().size());
		inFront(app, "com.tencent.mobileqq");
		nextCheck();
		assertEquals(1, buttons().size());
		assertEquals("com.tencent.mobileqq", service.getCurrentPackage());
		// the events age past ten seconds: the app in front cannot be told, the last one counts
		shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).simulateTimeChange(-11000);
		// The usage-stats clock was moved back 11 seconds, so no event is recent enough. The
		// button stays, tied to the last package seen.
		nextCheck();
		assertEquals(1, buttons().size());
	}
}
