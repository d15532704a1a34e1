package com.raldetix.biaoqingme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;

import com.raldetix.biaoqingme.data.BackdropItem;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.fragment.BarrageBackdropFragment;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.util.TopicFetcher;
import com.raldetix.biaoqingme.view.DanmakuPreview;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a phone, where the backdrop grid has room below the preview
public class DanmakuPreparationActivityTest {

	private boolean recorded(String event, String value) {
		synchronized (MobclickAgent.calls) {
			for (MobclickAgent.Call call : MobclickAgent.calls)
				if (call.name.equals(event) && (value == null || call.params.containsValue(value)))
					return true;
		}
		return false;
	}

	private Fragment backdropTab(DanmakuPreparationActivity screen) {
		for (Fragment tab : screen.getSupportFragmentManager().getFragments())
			if (tab instanceof BarrageBackdropFragment)
				return tab;
		return null;
	}

	@Test
	public void topicFetchOpensTheScreenThatComposesTheDanmaku() throws Exception {
		StandInServer.shared();
		MobclickAgent.calls.clear();
		Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
		ShareablePart show = new ShareablePart();
		show.file = "a.gif";
		// as ShowDetailDialog's danmaku button runs it
		new TopicFetcher(detail, show).run();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(DanmakuPreparationActivity.class.getName(), intent.getComponent().getClassName());

		ActivityController<DanmakuPreparationActivity> controller = Robolectric.buildActivity(
				DanmakuPreparationActivity.class, intent).setup();
		DanmakuPreparationActivity screen = controller.get();
		DanmakuPreview preview = (DanmakuPreview) screen.findViewById(R.id.danmaku_preview);
		assertEquals(FileUtils.getAppFile("MShow", "a.gif"), preview.getMShow());
		AutoCompleteTextView title = (AutoCompleteTextView) screen.findViewById(R.id.title_text);
		assertEquals("Weekend plans", title.getAdapter().getItem(1));

		assertFalse(title.isCursorVisible());
		title.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(title.isCursorVisible());
		title.performClick();
		assertTrue(recorded("ClickedEditInDanmu", null));

		// the backdrop tab lists the server's backdrops; a tap puts one behind the sticker
		GridView backdrops = null;
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			backdrops = (GridView) backdropTab(screen).getView().findViewById(R.id.gv);
			if (backdrops.getChildCount() > 0)
				break;
		}
		backdrops.getChildAt(0).findViewById(R.id.barragebackview).performClick();
		BackdropItem chosen = (BackdropItem) backdrops.getAdapter().getItem(0);
		assertEquals(chosen, preview.getModel());
		assertEquals(320, chosen.faceX);

		// the topic is reported when the screen closes, not when another covers it
		title.setText("Weekend plans");
		controller.pause().resume();
		assertFalse(recorded("DanmuTopic", "Weekend plans"));
		screen.finish();
		controller.pause();
		assertTrue(recorded("DanmuTopic", "Weekend plans"));
	}
}
