/*
 * Runs the splash screen under Robolectric on a freshly started app and checks its startup work.
 * It seeds one cached file and one shared temp file, lets the splash run, and polls the database
 * until the tag row for a stale package appears. It then checks that the package's tag time is
 * set, that both files are gone, and that after one more second the splash starts MainActivity and
 * finishes. The second test checks the seven-day staleness rule on ShowPackage.GetTagTime directly
 * through FaceDataAccess.
 */
package com.raldetix.biaoqingme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.text.format.DateUtils;

import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.util.DatabaseHolder;
import com.raldetix.biaoqingme.util.FileUtils;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Before
	public void freshApp() throws Exception {
		// StandInServer.shared() is called and storage is marked mounted before FreshApp.start(),
		// so both are in place from the moment the app starts.
		StandInServer.shared();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FreshApp.start();
	}

	@Test
	public void splashSyncsTheTagsOfStalePackagesClearsTheCachesAndOpensHome() throws Exception {
		File cached = new File(FileUtils.getAppDir("MShowCache"), "old.gif");
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		File shared = new File(FileUtils.getSdCardDir(".temp"), "1.gif");
		shared.createNewFile();

		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		Cursor tags = null;
		// The sync finishes off the main thread, so each try sleeps 50 ms, drains the main looper
		// and queries again, up to 100 tries (about five seconds). A cursor that finds no row is
		// closed before the next try; the one that finds the row stays open for the assert.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			tags = DatabaseHolder.helper.getReadableDatabase().rawQuery(
					"select Tag from ShowTag where Id = ?", new String[] {"daily:早上好"});
			if (tags.moveToFirst())
				break;
			tags.close();
		}
		assertEquals("早安,问候", tags.getString(0));
		tags.close();
		Cursor stamp = DatabaseHolder.helper.getReadableDatabase().rawQuery(
				"select GetTagTime from ShowPackage where Category = 'daily'", null);
		assertTrue(stamp.moveToFirst() && !stamp.isNull(0));
		stamp.close();
		assertFalse(cached.exists());
		assertFalse(shared.exists());

		// Home is opened only after a delay, so one more second of looper time runs before the
		// started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent home = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void packagesAskForTheirTagsAgainAfterAWeek() {
		SQLiteDatabase db = DatabaseHolder.helper.getWritableDatabase();
		FaceDataAccess.touchPackageTime(db, "daily");
		assertTrue(FaceDataAccess.getStalePackages().isEmpty());
		// Eight days back lies outside the seven-day window, so daily comes back as the first
		// stale package.
		db.execSQL("UPDATE ShowPackage SET GetTagTime = ? WHERE Category = 'daily'",
				new Object[] {System.currentTimeMillis() - 8 * DateUtils.DAY_IN_MILLIS});
		assertEquals("daily", FaceDataAccess.getStalePackages().get(0).category);
	}
}
