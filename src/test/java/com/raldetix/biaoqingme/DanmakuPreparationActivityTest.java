/*
 * Checks DanmakuPreparationActivity from its opening in ShowDetailDialog onwards: how its backdrop
 * tab fills after StandInServer.shared(), how a tap applies a backdrop to the preview, and how a
 * download lands in the app folder or, on failure, offers itself again. It also checks when the
 * topic event is recorded. Background work is awaited by polling with short sleeps while idling
 * the main looper.
 */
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
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;

import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.BackdropItem;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.dialog.ShowDetailDialog;
import com.raldetix.biaoqingme.fragment.BarrageBackdropFragment;
import com.raldetix.biaoqingme.fragment.BarrageBrowFragment;
import com.raldetix.biaoqingme.jsbridge.ShareHelper;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.view.BarrageBackView;
import com.raldetix.biaoqingme.view.DanmakuPreview;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Before;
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

	/**
	 * Reads the shared call list under its own lock. A null value matches the event with any
	 * parameters.
	 */
	private boolean recorded(String event, String value) {
		synchronized (MobclickAgent.calls) {
			for (MobclickAgent.Call call : MobclickAgent.calls)
				if (call.name.equals(event) && (value == null || call.params.containsValue(value)))
					return true;
		}
		return false;
	}

	@Before
	public void setUp() throws Exception {
		FreshApp.start();
		StandInServer.shared();
	}

	/**
	 * Returns the root view of the first fragment of the given type, or null if the screen holds
	 * none.
	 */
	private View tab(DanmakuPreparationActivity screen, Class<?> type) {
		for (Fragment tab : screen.getSupportFragmentManager().getFragments())
			if (type.isInstance(tab))
				return tab.getView();
		return null;
	}

	/** The backdrop tab's grid, once the server's backdrops are in it. */
	private GridView backdrops(DanmakuPreparationActivity screen) throws InterruptedException {
		GridView backdrops = null;
		// Polls at most 100 times at 100 ms, about 10 s, idling the main looper each round. After
		// a timeout the still-empty grid is returned, and the caller's getChildAt(0) then gives
		// null.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			backdrops = (GridView) tab(screen, BarrageBackdropFragment.class).findViewById(R.id.gv);
			if (backdrops.getChildCount() > 0)
				break;
		}
		return backdrops;
	}

	/**
	 * Stores a sticker named after its file and writes a real GIF under that name into the app's
	 * MShow folder, so the preview has a file it can decode. It returns the first stored show,
	 * which is this one only while no other show is stored.
	 */
	private ShareablePart sticker(String file) throws Exception {
		ShareablePart show = new ShareablePart();
		show.file = file;
		show.name = file;
		FaceDataAccess.saveShow(show);
		Files.write(FileUtils.getAppFile("MShow", file).toPath(), Files.readAllBytes(new File("stubs/server/data/backdrops/b1.gif").toPath()));
		return FaceDataAccess.getAllShows().get(0);
	}

	@Test
	public void topicFetchOpensTheScreenThatComposesTheDanmaku() throws Exception {
		// The recorded calls are static and outlive a test, so they are cleared before events are
		// checked.
		MobclickAgent.calls.clear();
		// the sticker detail dialog as home opens it, and its danmaku button
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		ShowDetailDialog detail = new ShowDetailDialog(new ShareHelper(home));
		detail.setShows(Collections.singletonList(sticker("a.gif")));
		detail.show();
		detail.findViewById(R.id.button_prepare_danmaku).performClick();
		Intent intent = null;
		// Polls up to 10 s for the started intent, idling the main looper between tries.
		for (int i = 0; i < 100 && intent == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(home).getNextStartedActivity();
		}
		assertEquals(DanmakuPreparationActivity.class.getName(), intent.getComponent().getClassName());

		ActivityController<DanmakuPreparationActivity> controller = Robolectric.buildActivity(
				DanmakuPreparationActivity.class, intent).setup();
		DanmakuPreparationActivity screen = controller.get();
		DanmakuPreview preview = (DanmakuPreview) screen.findViewById(R.id.danmaku_preview);
		assertEquals(FileUtils.getAppFile("MShow", "a.gif"), preview.getMShow());
		AutoCompleteTextView title = (AutoCompleteTextView) screen.findViewById(R.id.title_text);
		assertEquals("Weekend plans", title.getAdapter().getItem(1));

		// The title shows no cursor until a touch lands on it. A click afterwards records the edit
		// event.
		assertFalse(title.isCursorVisible());
		title.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(title.isCursorVisible());
		title.performClick();
		assertTrue(recorded("ClickedEditInDanmu", null));

		// the backdrop tab lists the server's backdrops; a tap puts one behind the sticker
		GridView backdrops = backdrops(screen);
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

	@Test
	public void aDownloadedBackdropGoesBehindOneOfYourStickers() throws Exception {
		// Stored before the screen is built, so the sticker tab lists it at position 0.
		sticker("mine.gif");
		// as home's enter_danmu opens it
		DanmakuPreparationActivity screen = Robolectric.buildActivity(DanmakuPreparationActivity.class).setup().get();
		DanmakuPreview preview = (DanmakuPreview) screen.findViewById(R.id.danmaku_preview);
		GridView stickers = (GridView) tab(screen, BarrageBrowFragment.class).findViewById(R.id.gv);
		// The click carries no view; only the position selects the sticker.
		stickers.performItemClick(null, 0, 0);
		assertEquals(FileUtils.getAppFile("MShow", "mine.gif"), preview.getMShow());

		BarrageBackView tile = (BarrageBackView) backdrops(screen).getChildAt(0).findViewById(R.id.barragebackview);
		tile.findViewById(R.id.iv).performClick();
		assertEquals(null, preview.getModel()); // not downloaded yet
		tile.findViewById(R.id.tv_down).performClick();
		File gif = FileUtils.getAppFile("back", "b1.gif");
		// Polls only for the file, up to 10 s, and then idles once. This lets the callbacks the
		// download posted to the main thread run before the tile is tapped again.
		for (int i = 0; i < 100 && !gif.exists(); i++)
			Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		tile.findViewById(R.id.iv).performClick();
		assertEquals("星空", preview.getModel().title);
		// A length equal to the source GIF's shows the whole file was written.
		assertEquals(new File("stubs/server/data/backdrops/b1.gif").length(), gif.length());
	}

	@Test
	public void aBackdropThatFailsToDownloadOffersItsDownloadAgain() throws Exception {
		BackdropItem missing = new BackdropItem();
		// Both addresses name a file whose download the test expects to fail.
		missing.gifUrl = missing.imageUrl = "http://i.stickers.example:8082/files/backdrops/none.gif";
		BarrageBackView tile = new BarrageBackView(Robolectric.buildActivity(Activity.class).setup().get());
		tile.setModel(missing);
		View download = tile.findViewById(R.id.tv_down);
		download.performClick();
		// Waits up to 5 s, idling the main looper, for the download control to show again.
		for (int i = 0; i < 50 && download.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.VISIBLE, download.getVisibility());
		// The failed download leaves no file behind in the back folder.
		assertFalse(FileUtils.getAppFile("back", "none.gif").exists());
	}
}
