/*
 * Tests the update check, the drawer's About, help and suggestion screens, and the more-apps page
 * against StandInServer. Each test resets the app and writes welcomeSeen and dbRevision, so home
 * opens without the welcome or an upgrade. Server work runs off the main thread, so results are
 * waited for by polling and idling the main looper. The update test follows a single path: the
 * dialog on start, the download service, the install intent, then the same check started again
 * from About.
 */
package com.raldetix.biaoqingme;

import static com.raldetix.biaoqingme.MainActivityTest.click;
import static com.raldetix.biaoqingme.MainActivityTest.next;
import static com.raldetix.biaoqingme.MainActivityTest.target;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.raldetix.biaoqingme.dialog.UpdateVersionDialog;
import com.raldetix.biaoqingme.loader.DownloadApkService;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.StandInServer;

/** The update check, the drawer's about, help and suggestion screens, and the more-apps page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
	private Application app;

	@Before
	public void freshApp() throws Exception {
		StandInServer.shared();
		app = FreshApp.start();
		// Both values match what MainActivityTest's home() writes, so home goes straight to its
		// own checks.
		app.getSharedPreferences("share", 0).edit().putInt("welcomeSeen", 3).putInt("dbRevision", 5).commit();
	}

	private static Dialog waitForDialog(Class<?> type) throws InterruptedException {
		// Polls up to 100 rounds of 50 ms for a dialog of the given type. It returns the latest
		// dialog whatever its type, so a timeout shows up at the caller's assertion.
		for (int i = 0; i < 100 && !type.isInstance(ShadowDialog.getLatestDialog()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void newerVersionOnTheServerOffersTheDownloadOnStartAndFromAbout() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog update = waitForDialog(UpdateVersionDialog.class);
		// The release notes come from the server's version answer.
		assertEquals("修复了一些问题，新增表情包商店横幅。", ((TextView) update.findViewById(R.id.message_tv)).getText().toString());
		// Clears the services already started, so the next one taken is the download.
		shadowOf(app).clearStartedServices();
		update.findViewById(R.id.update_btn).performClick();
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(".loader.DownloadApkService", download.getComponent().getShortClassName());
		assertEquals("http://api.emoji-service.example:8082/files/app/1.0.1.apk", download.getStringExtra("download_url"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// startCommand(0, 1) delivers the intent with flags 0 and start id 1. The download runs on
		// another thread, so the install intent is polled for up to about ten seconds; it must
		// name the APK type and point at a file identical to the server's copy.
		DownloadApkService service = Robolectric.buildService(DownloadApkService.class, download).create().startCommand(0, 1).get();
		Intent install = null;
		for (int i = 0; i < 100 && install == null; i++) {
			Thread.sleep(100);
			install = shadowOf(service).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/app/1.0.1.apk")),
				Files.readAllBytes(Paths.get(install.getData().getPath())));

		click(main, "button_about_us");
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next(main)).setup().get();
		// Clears the dialog record so the latest dialog is the progress dialog from About; it is
		// dismissed once the update dialog appears.
		ShadowDialog.reset();
		click(about, "update_edition");
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertTrue(waitForDialog(UpdateVersionDialog.class).isShowing());
		assertFalse(progress.isShowing());
	}

	@Test
	public void aboutHelpAndSuggestionScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, "button_about_us");
		Intent aboutIntent = next(main);
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, aboutIntent).setup().get();
		assertEquals("ver 1.0.0", ((TextView) about.findViewById(R.id.version_number_view)).getText().toString());
		click(about, "welcome");
		// Result 14 asks home to reopen the welcome.
		assertEquals(14, shadowOf(about).getResultCode());
		assertTrue(about.isFinishing());
		shadowOf(main).receiveResult(aboutIntent, 14, null);
		assertEquals(".WelcomeActivity", target(next(main)));

		click(main, "button_miji_qq");
		SettingMiji help = Robolectric.buildActivity(SettingMiji.class, next(main)).setup().get();
		assertEquals(app.getString(R.string.button_help_qq), ((TextView) help.findViewById(R.id.miji_title)).getText().toString());
		click(help, "miji_back");
		assertTrue(help.isFinishing());

		click(main, "button_suggestion_back");
		SettingSuggestionActivity suggestion = Robolectric.buildActivity(SettingSuggestionActivity.class, next(main)).setup().get();
		Button twitter = (Button) suggestion.findViewById(R.id.forward_twitter);
		long now = SystemClock.uptimeMillis();
		// Pressing turns the text white and releasing sets it green again; the link opens from a
		// posted task, so the looper is idled before reading it.
		twitter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(0xffffffff, twitter.getCurrentTextColor());
		twitter.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(0xff0bb60b, twitter.getCurrentTextColor());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://twitter.com/ExampleStickers", next(suggestion).getDataString());
		click(suggestion, "forward_facebook");
		assertEquals("http://www.facebook.com/ExampleStickers", next(suggestion).getDataString());
	}

	@Test
	public void moreAppsPageOpensItsLinksInTheBrowser() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, "more_app_ll");
		MoreAppActivity more = Robolectric.buildActivity(MoreAppActivity.class, next(main)).setup().get();
		WebView web = (WebView) more.findViewById(R.id.app_web_view);
		assertEquals("http://i.sticker-service.example:8082/SOMWeb/app/appMarketAction.action?country=02&platform=android",
				shadowOf(web).getLastLoadedUrl());
		// The page's script bridge is the activity itself, registered as commonHook.
		assertSame(more, shadowOf(web).getJavascriptInterface("commonHook"));
		more.openSystemUrl("http://apps.example/sticker-camera");
		Intent browser = next(more);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
		// checkActivities makes starting fail for intents no installed activity resolves, so
		// openSystemUrl starts nothing.
		shadowOf(app).checkActivities(true); // no browser is installed here
		more.openSystemUrl("http://apps.example/sticker-camera");
		assertNull(next(more));

		View progress = more.findViewById(R.id.webview_progress);
		// Progress shows mid-load and hides when the page finishes; a load error loads a page
		// whose URL carries the no-network message.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertFalse(progress.isShown());
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getLastLoadedUrl().contains(app.getString(R.string.message_not_network)));
	}
}
