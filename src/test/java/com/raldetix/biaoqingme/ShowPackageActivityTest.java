/*
 * Covers the package list screen reached through FaceChooseMShowActivity, starting each test with
 * a pack in the older .assets/app layout. Tapping a tile's update circle downloads the pack. On
 * success it replaces the old folder and registers the theme; on failure it keeps the folder and
 * shows the circle again. Opening the tile's own page starts the same fetch. Downloads and renders
 * run off the main thread, so the tests poll while idling the main looper, and GifTaskManager's
 * pools are shut down after each test.
 */
package com.raldetix.biaoqingme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.gif.GifTaskManager;
import com.raldetix.biaoqingme.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.StandInServer;

/** My packages, with an old-format pack updated from the server's zip. */
@RunWith(RobolectricTestRunner.class)
public class ShowPackageActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		// Called before FreshApp.start(), so the server that answers pack downloads is up before
		// any screen opens.
		StandInServer.shared();
		app = FreshApp.start();
		ReturningUser.face(app);
	}

	/** Stops the package pages' renders, as leaving them does, so no later test shares their pools. */
	@After
	public void leavePackagePages() {
		GifTaskManager.getInstance().shutdownAll();
	}

	/** Leaves a finished pack of the old format in .assets/app, as earlier versions did. */
	private File oldPack(String id) throws Exception {
		File dir = new File(app.getFilesDir(), ".assets/app/" + id);
		dir.mkdirs();
		// The .fin file marks the pack as finished, and info.json carries the id and the title
		// "old", which the tests compare with the downloaded title.
		for (String name : new String[]{".fin", "mm-" + id + "&E697A9E5AE89.cover.png", "info.json"}) {
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			out.write(name.equals("info.json") ? ("{\"id\":\"" + id + "\",\"title\":\"old\",\"description\":\"d\"}").getBytes() : new byte[0]);
			out.close();
		}
		return dir;
	}

	/** Opens my packages as FaceChooseMShowActivity does once a default face exists. */
	private ShowPackageActivity open() {
		FaceChooseMShowActivity choose = Robolectric.buildActivity(FaceChooseMShowActivity.class).setup().get();
		// FaceChooseMShowActivity starts the package screen for a result during its own setup, and
		// that same intent is reused so the screen gets the same extras.
		Intent intent = shadowOf(choose).getNextStartedActivityForResult().intent;
		ShowPackageActivity screen = Robolectric.buildActivity(ShowPackageActivity.class, intent).setup().get();
		// The update warning dialog shows on first open, and dismissing it with know_tv saves
		// updataPackageWarning as false.
		ShadowDialog.getLatestDialog().findViewById(R.id.know_tv).performClick();
		assertFalse(app.getSharedPreferences("share", 0).getBoolean("updataPackageWarning", true));
		// Runs what the screen posted to the main thread during setup, before the test reads its
		// grid.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	private static View update(ShowPackageActivity screen) {
		// The first grid cell is the old pack, as its "old" title at index 0 shows, and
		// circle_frame_layout is its update control.
		return ((GridView) screen.findViewById(R.id.show_pkg_grid)).getChildAt(0).findViewById(R.id.circle_frame_layout);
	}

	private static void await(View circle) throws InterruptedException {
		// Polls at most 100 times, 100 ms apart, for about 10 seconds in all. It idles the main
		// looper each time so the update's result, posted there, can make the circle visible
		// again.
		for (int i = 0; i < 100 && circle.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void myPackagesUpdateAnOldPackAndOpenAPackage() throws Exception {
		File old = oldPack("31");
		ShowPackageActivity screen = open();
		GridView grid = (GridView) screen.findViewById(R.id.show_pkg_grid);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("old", screen.getPackages().get(0).title);

		// change face leaves the first-run guide alone; its own button hides it
		screen.findViewById(R.id.change_face).performClick();
		assertEquals(FaceChooseBaseActivity.class.getName(),
				shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.guide_rl).getVisibility());
		screen.findViewById(R.id.guide_know_btn).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.guide_rl).getVisibility());

		View circle = update(screen);
		assertEquals("224K", ((TextView) grid.getChildAt(0).findViewById(R.id.zip_size_text)).getText().toString());
		circle.performClick();
		// Waits up to about 10 seconds for the download to replace the title "old" with the
		// server's title. The asserts after it hold only once the update has ended.
		for (int i = 0; i < 100 && !"早安".equals(screen.getPackages().get(0).title); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("早安", screen.getPackages().get(0).title);
		// A successful update deletes the old .assets/app folder, marks the emoji finished and
		// registers the theme under the same id.
		assertFalse(old.exists());
		assertTrue(FileUtils.isEmojiFinished("31"));
		assertTrue(FaceDataAccess.hasTheme("31"));

		// keys select the spacer cell below the last row and press it: nothing opens
		while (shadowOf(screen).getNextStartedActivity() != null);
		grid.requestFocus();
		for (int key : new int[]{KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER}) {
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(screen).getNextStartedActivity());

		// Position 1 is the grid's second cell, and the started intent carries it as the position
		// extra.
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra("position", -1));
		ShowPackageDetailActivity detail = Robolectric.buildActivity(ShowPackageDetailActivity.class, intent).setup().get();
		assertEquals(1, detail.fragments.size());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.fra_send).getVisibility());
	}

	@Test
	public void aFailedUpdateSaysSoAndOffersTheUpdateAgain() throws Exception {
		File old = oldPack("32"); // the server holds no pack 32
		ShowPackageActivity screen = open();
		View circle = update(screen);
		circle.performClick();
		// The circle hides while the download runs and comes back only once the download has
		// ended.
		assertEquals(View.GONE, circle.getVisibility());
		await(circle);
		assertEquals(View.VISIBLE, circle.getVisibility());
		assertEquals("URL is error!", ShadowToast.getTextOfLatestToast());
		assertTrue(old.exists());
		assertFalse(new File(app.getFilesDir(), ".assets/emoji/32").exists());

		// the package's own page tries the download again, and a failure keeps the old pack too and
		// says so
		openOldPack(screen);
		assertTrue(old.exists());
		assertEquals(app.getString(R.string.comm_error), ShadowToast.getTextOfLatestToast());
	}

	/** Taps the old pack's tile; its page fetches the pack again before showing its stickers. */
	private static ShowPackageDetailActivity openOldPack(ShowPackageActivity screen) throws InterruptedException {
		GridView grid = (GridView) screen.findViewById(R.id.show_pkg_grid);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The tile click starts the detail activity, and that intent is built here the way the
		// system would build it on launch.
		ShowPackageDetailActivity detail = Robolectric.buildActivity(ShowPackageDetailActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		// ll_upload in the first fragment is shown while the pack is fetched, and the loop waits
		// up to about 10 seconds for it to go.
		View loading = detail.fragments.get(0).getView().findViewById(R.id.ll_upload);
		for (int i = 0; i < 100 && loading.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, loading.getVisibility());
		return detail;
	}

	@Test
	public void anOldPackOpenedIsFetchedAgainAndShowsItsStickers() throws Exception {
		File old = oldPack("31");
		ShowPackageDetailActivity detail = openOldPack(open());
		// Opening the page alone, without the update circle, replaces the old folder and registers
		// theme 31, and the fetched pack holds one sticker.
		assertFalse(old.exists());
		assertTrue(FaceDataAccess.hasTheme("31"));
		RecyclerView stickers = (RecyclerView) detail.fragments.get(0).getView().findViewById(R.id.gif_rv);
		assertEquals(1, stickers.getAdapter().getItemCount());
	}
}
