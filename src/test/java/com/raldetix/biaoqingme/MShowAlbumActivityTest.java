/*
 * Drives the album screen under Robolectric with native graphics, so the pictures written here are
 * real JPEG bytes that can be decoded and compared later. The first test backdates five pictures
 * in the app's MAlbum and MAlbum_Camera folders and opens the album from the intent home's send
 * button builds. It then walks through day grouping, deleting in edit mode, and the camera tab's
 * share dialog saving to the public Pictures folder and handing off. It needs FreshApp.start() and
 * ReturningUser.face first, so home opens straight away. The second test exercises
 * AlbumGridAdapter on its own.
 */
package com.raldetix.biaoqingme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.raldetix.biaoqingme.adapter.AlbumGridAdapter;
import com.raldetix.biaoqingme.data.FileGroup;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.dialog.ShareStaticAlbumDialog;
import com.raldetix.biaoqingme.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/** The sticker and camera albums from home: by day, delete, share a picture, save it to the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MShowAlbumActivityTest {

	/**
	 * Writes a real 64×64 JPEG at quality 90 under the app folder, even when the name ends in
	 * .png. The modification time is set only after every byte is written and the stream closed,
	 * because writing would otherwise overwrite it, and the album groups pictures by this time.
	 */
	private static File picture(String dir, String name, long modified) throws Exception {
		File file = FileUtils.getAppFile(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		file.setLastModified(modified);
		return file;
	}

	/** The album tab's list, and the cells of its row. */
	private static View tab(MShowAlbumActivity album, int index) {
		// Index 0 is the sticker tab and 1 the camera tab, in the order the fragment manager holds
		// them; the view is null until the fragment has been laid out.
		Fragment tab = album.getSupportFragmentManager().getFragments().get(index);
		return tab.getView();
	}

	/**
	 * getChildAt counts only the rows currently laid out, and row 0 is the list header, so row 1
	 * is the newest day and row 2 the one before it.
	 */
	private static GridView day(View tab, int list, int row) {
		return (GridView) ((ListView) tab.findViewById(list)).getChildAt(row).findViewById(R.id.item_album_gv);
	}

	@Test
	public void albumsGroupByDayDeleteShareAndSaveToTheGallery() throws Exception {
		ReturningUser.face(FreshApp.start());
		// Marks external storage as mounted before the screen starts, so the app finds it
		// available whenever it checks.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		long now = System.currentTimeMillis();
		Calendar noon = Calendar.getInstance();
		// Noon three days ago: a.png at 12:00 and b.png at 12:01 share one day, far enough from
		// midnight that the extra minute cannot move b into another day, and c.png is today, which
		// gives exactly two day groups.
		noon.add(Calendar.DATE, -3);
		noon.set(Calendar.HOUR_OF_DAY, 12);
		picture("MAlbum", "a.png", noon.getTimeInMillis());
		File gone = picture("MAlbum", "b.png", noon.getTimeInMillis() + 60000); // the newer of its day comes first
		picture("MAlbum", "c.png", now);
		// A camera picture is stored as the full-size 100.jpg plus 100_s.jpg; the camera grid
		// shows the pair as one cell, and the share saves the full-size file.
		File full = picture("MAlbum_Camera", "100.jpg", now);
		picture("MAlbum_Camera", "100_s.jpg", now);

		Intent intent = ReturningUser.tapHome(R.id.send);
		MShowAlbumActivity album = Robolectric.buildActivity(MShowAlbumActivity.class, intent).setup().get();
		// Runs the tasks the screen posted while loading its lists, so the rows exist before they
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		View stickers = tab(album, 0);
		ListView days = (ListView) stickers.findViewById(R.id.sticker_album_lv);
		assertEquals(2 + 2, days.getAdapter().getCount()); // two days between the header and the footer
		// Item 1 is the first day after the header, the newest, titled with today's date in
		// yyyy/MM/dd form.
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date(now)), ((FileGroup) days.getAdapter().getItem(1)).name);

		// edit: pick a sticker of the older day and delete it
		album.findViewById(R.id.edit).performClick();
		assertEquals(View.VISIBLE, album.findViewById(R.id.cancel).getVisibility());
		// Lets the rows rebind for edit mode before a cell is tapped, so the tap selects instead
		// of opening.
		shadowOf(Looper.getMainLooper()).idle();
		GridView older = day(stickers, R.id.sticker_album_lv, 2);
		// Cell 0 of the older day is b.png, the newer of its two pictures.
		older.performItemClick(older.getChildAt(0), 0, 0);
		stickers.findViewById(R.id.delete_ll).performClick();
		// Confirming in the latest dialog deletes the chosen file from disk.
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_tv).performClick();
		assertFalse(gone.exists());
		// Back first leaves edit mode instead of closing the screen, which brings the edit button
		// back.
		album.onBackPressed();
		assertEquals(View.VISIBLE, album.findViewById(R.id.edit).getVisibility());

		// a camera picture shares and saves the full-size picture to the gallery
		GridView camera = day(tab(album, 1), R.id.static_album_lv, 1);
		// Row 1 of the camera tab is its only day, holding one cell for the 100.jpg and 100_s.jpg
		// pair.
		assertEquals(1, camera.getAdapter().getCount());
		camera.performItemClick(camera.getChildAt(0), 0, 0);
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share instanceof ShareStaticAlbumDialog);
		share.findViewById(R.id.button_share_album).performClick();
		// The album button of this dialog saves a copy to Pictures/BiaoqingME, toasts success, and
		// asks the media scanner to index it; the copy must match the full-size picture byte for
		// byte.
		assertEquals(album.getString(R.string.button_mshow_save_success), ShadowToast.getTextOfLatestToast());
		File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BiaoqingME").listFiles();
		assertArrayEquals(Files.readAllBytes(full.toPath()), Files.readAllBytes(saved[0].toPath()));
		Intent scan = shadowOf(album.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		share.findViewById(R.id.button_share_wx).performClick();
		// The WeChat button starts that app's share screen by its class name.
		assertEquals("com.tencent.mm.ui.tools.ShareImgUI", shadowOf(album).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void albumGridTicksAPartInSelectMode() {
		// A single part fills one row of three cells, so the adapter counts that row's three cells
		// plus the footer, four in all.
		Application app = FreshApp.start();
		ShareablePart part = new ShareablePart();
		part.file = "a.gif";
		AlbumGridAdapter grid = new AlbumGridAdapter(app, Arrays.asList(part));
		// A one-element array lets the listener lambda record what it was told.
		final boolean[] told = {false};
		grid.setListener(hasSelection -> told[0] = hasSelection);
		grid.setSelectMode(true);
		assertEquals(3 + 1, grid.getCount()); // a row of three and the footer
		// A FrameLayout parent gives the inflated cell layout parameters.
		View cell = grid.getView(0, null, new FrameLayout(app));
		((CheckBox) cell.findViewById(R.id.check_cb)).performClick();
		assertEquals(AlbumGridAdapter.checkedShade, ((ColorDrawable) cell.findViewById(R.id.shade_iv).getBackground()).getColor());
		// Ticking a cell shades it with checkedShade and tells the listener there is now a
		// selection.
		assertTrue(told[0]);
	}
}
