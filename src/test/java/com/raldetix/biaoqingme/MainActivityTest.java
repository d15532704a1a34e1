/*
 * Covers the home screen: the first launch through WelcomeActivity to seeding the bundled faces,
 * every home and drawer button, the banner and shop badge fetched from the server, and stored
 * faces upgraded according to a revision kept in the "share" preferences. Each test starts from
 * FreshApp.start() with StandInServer.shared() running. Home reads welcomeSeen and dbRevision
 * during setup, so tests that skip the welcome and the upgrade write both before building it. The
 * static helpers next, target, click and waitVisible are also used by SettingsScreensTest.
 */
package com.raldetix.biaoqingme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.FaceSettings;
import com.raldetix.biaoqingme.util.FileUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/** Home: first run and welcome, buttons and drawer, banner and shop badge, stored-data upgrades. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Application app;
	/**
	 * The app's "share" preferences, where home keeps welcomeSeen and dbRevision.
	 */
	private SharedPreferences share;

	@Before
	public void freshApp() throws Exception {
		// Gets the run's one StandInServer before the app state is reset, so screens built
		// afterwards reach it.
		StandInServer.shared();
		app = FreshApp.start();
		share = app.getSharedPreferences("share", 0);
	}

	static Intent next(Activity activity) {
		// Each call removes the intent it returns, so repeated calls walk through the started
		// screens in order and return null once none are left.
		return shadowOf(activity).getNextStartedActivity();
	}

	static String target(Intent intent) {
		// Explicit intents are named by their short class name (for example ".WelcomeActivity")
		// and implicit ones by their data URI, so one table can mix both kinds.
		return intent.getComponent() == null ? intent.getDataString() : intent.getComponent().getShortClassName();
	}

	static void click(Activity activity, String idName) {
		// Resolves a view id from its resource name, so tests can list buttons as strings; a name
		// with no such id finds no view, and the click then fails.
		activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName())).performClick();
	}

	/** Waits for the screen's server tasks until the view is visible. */
	static void waitVisible(View view) throws InterruptedException {
		// Up to 100 rounds of 50 ms (about five seconds) give background server calls time to
		// finish and then run what they posted to the main looper. It returns quietly on timeout,
		// so callers assert the visibility themselves.
		for (int i = 0; i < 100 && view.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private MainActivity home() {
		// welcomeSeen 3 stops home from opening the welcome, and dbRevision 5 is the revision home
		// stores after upgrading, so no upgrade runs.
		share.edit().putInt("welcomeSeen", 3).putInt("dbRevision", 5).commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Skip and start, the buttons of the welcome's last page. */
	private static List<View> lastPageButtons(WelcomeActivity welcome) {
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_pager);
		// Page 3 is the last page; idling lets the pager lay it out. Buttons are gathered in child
		// order, and callers rely on index 0 being skip and index 1 start.
		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		ArrayList<View> buttons = new ArrayList<View>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			ViewGroup page = (ViewGroup) pager.getChildAt(i);
			for (int j = 0; j < page.getChildCount(); j++)
				if (page.getChildAt(j) instanceof ImageButton)
					buttons.add(page.getChildAt(j));
		}
		return buttons;
	}

	@Test
	public void firstRunWelcomeStartSeedsTheDefaultFacesAndLeadsToFaceCreation() throws Exception {
		// With no preferences written, home treats this as the first run and opens the welcome.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent welcomeIntent = next(main);
		assertEquals(".WelcomeActivity", target(welcomeIntent));
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
		lastPageButtons(welcome).get(1).performClick(); // start

		JSONArray faces = new JSONArray(FileUtils.readToString(app.getAssets().open("config/default_faces.json")));
		List<FaceSettings> saved = FaceDataAccess.getAllFaces();
		// Every face in the bundled list is saved, and each has a non-empty thumbnail file.
		assertEquals(faces.length(), saved.size());
		for (FaceSettings face : saved)
			assertTrue(FaceShopActivity.getFaceFile(face.thumb).length() > 0);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("FaceChooseShowGuide", false));
		// Start finishes with result 11, which home answers by opening FirstCreateActivity with
		// choose set.
		assertEquals(11, shadowOf(welcome).getResultCode());
		assertTrue(welcome.isFinishing());

		// Hands the welcome's result back to home as if the welcome had returned it.
		shadowOf(main).receiveResult(welcomeIntent, 11, null);
		Intent create = next(main);
		assertEquals(".FirstCreateActivity", target(create));
		assertTrue(create.getBooleanExtra("choose", false));

		// skip, the button before start, goes home with no result
		welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
		lastPageButtons(welcome).get(0).performClick();
		assertTrue(welcome.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(welcome).getResultCode());
		// start again (About, welcome): the faces are seeded once
		welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
		lastPageButtons(welcome).get(1).performClick();
		// A second start with the faces already present leaves the count unchanged.
		assertEquals(faces.length(), FaceDataAccess.getAllFaces().size());
	}

	/** Lets the drawer's slide run its course: there is no drawing here to step it. */
	private static void slide(DrawerLayout drawer) {
		// Advancing the clock one second and then calling computeScroll moves the drawer's
		// scroller to its end, because no frames are drawn to step it; the final idle runs the
		// open or close callbacks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawer.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void homeButtonsAndDrawerLeadToEveryArea() {
		MainActivity main = home();
		// The guide shows on home's first visit; dismissing it stores isFirstShowMainGuide as
		// false.
		assertEquals(View.VISIBLE, main.findViewById(R.id.guide_rl).getVisibility());
		click(main, "i_know_tv");
		assertEquals(View.GONE, main.findViewById(R.id.guide_rl).getVisibility());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isFirstShowMainGuide", true));

		// Each pair is a view id name and the screen it must open; the id name also serves as the
		// assertion message. Each click's intent is taken by next, so a button that starts nothing
		// fails inside target on a null intent.
		String[][] buttons = {
				{"enter_plaza", ".FirstCreateActivity"}, // no face yet
				{"enter_sticker_shop", ".FaceShopActivity"},
				{"enter_danmu", ".DanmakuPreparationActivity"},
				{"enter_camera", ".SplitFaceActivity"},
				{"enter_emoticons_shop", ".ShowShopActivity"},
				{"send", ".MShowAlbumActivity"},
				{"face", ".FaceManageActivity"},
				{"button_about_us", ".AboutUsActivity"},
				{"button_suggestion_back", ".SettingSuggestionActivity"},
				{"button_miji_weixin", ".SettingMiji"},
				{"button_miji_qq", ".SettingMiji"},
				{"button_off_float", ".FloatViewSwitchActivity"},
				{"more_app_ll", ".MoreAppActivity"},
				{"button_grade", "market://details?id=com.raldetix.biaoqingme"},
				{"setting_bottom", "http://a.app.qq.com/o/simple.jsp?pkgname=com.example.stickerapp&g_f=994167#rd"}};
		for (String[] button : buttons) {
			click(main, button[0]);
			Intent intent = next(main);
			assertEquals(button[0], button[1], target(intent));
		}
		// Clicked again to read extras: the sticker shop opens with full set, and the QQ help
		// opens with isWeixin false.
		click(main, "enter_sticker_shop");
		Intent editor = next(main);
		assertTrue(editor.getBooleanExtra("full", false));
		click(main, "button_miji_qq");
		assertFalse(next(main).getBooleanExtra("isWeixin", true));

		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_container);
		click(main, "settings");
		slide(drawer);
		assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.drawer)));
		click(main, "back");
		slide(drawer);
		assertFalse(drawer.isDrawerOpen(main.findViewById(R.id.drawer)));

		// what the face editor asks home to open next
		shadowOf(main).receiveResult(editor, 12, null);
		assertEquals(".ShowPackageDetailActivity", target(next(main)));
		shadowOf(main).receiveResult(editor, 15, null);
		assertEquals(".ShowShopActivity", target(next(main)));
	}

	@Test
	public void bannerFromTheServerOpensItsLinkOrStaysClosedAndTheShopBadgeShows() throws Exception {
		// The controller is kept so the activity can be paused and resumed later, which home()
		// cannot offer; the same preferences are written before setup.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		share.edit().putInt("welcomeSeen", 3).putInt("dbRevision", 5).commit();
		MainActivity main = controller.setup().get();
		View banner = main.findViewById(R.id.app_top_banner);
		// The badge and the banner come from separate server answers, so each is waited for.
		waitVisible(main.findViewById(R.id.img_shop_new));
		waitVisible(banner);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.img_shop_new).getVisibility());

		// Tapping the banner hides it, opens its page, and records key 101 in the default
		// preferences.
		click(main, "img_top_banner");
		assertEquals(View.GONE, banner.getVisibility());
		Intent page = next(main);
		assertEquals(".ShowDetailActivity", target(page));
		assertTrue(page.getStringExtra("url").endsWith("/shop/detail.html?packId=101&materialType=02&materialType=02"));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		assertEquals("101", prefs.getString("home_banner_key_101", null));

		// shown again once forgotten; closing it keeps it closed
		prefs.edit().clear().commit();
		// With the record cleared, resuming fetches the banner again and shows it.
		controller.pause().resume();
		waitVisible(banner);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Closing records the banner as well, so the next resume keeps it hidden and binds nothing
		// to the image.
		click(main, "img_close_banner");
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals("101", prefs.getString("home_banner_key_101", null));
		controller.pause().resume();
		waitVisible(banner);
		assertEquals(View.GONE, banner.getVisibility());
		assertNull(main.findViewById(R.id.img_top_banner).getTag());
	}

	@Test
	public void storedFacesAreUpgradedOnceByRevision() throws Exception {
		// The first bundled face is stored with the part file names set below and marked default,
		// and the cache is loaded from it; dbRevision is left unset so home's setup runs the
		// upgrade.
		FaceSettings face = FaceSettings.fromJson(new JSONArray(FileUtils.readToString(
				app.getAssets().open("config/default_faces.json"))).getJSONObject(0));
		face.mouth = "de90b39c47817359e2fc3bf87bd68a94.png";
		face.hairFront = "be7b51b537f4a896bb4d0cccdae6ae3b.png";
		face.isDefault = true;
		FaceDataAccess.saveFace(face);
		FileUtils.copyStream(app.getAssets().open("general/" + face.thumb),
				FileUtils.openOutputStream(FaceShopActivity.getFaceFile(face.thumb)));
		FaceSettings other = new FaceSettings();
		other.gender = "男";
		// A second face shows that the upgrade rewrites rows without adding any: the count stays
		// 2.
		FaceDataAccess.saveFace(other);
		Application.loadDefaultFace();

		Robolectric.buildActivity(MainActivity.class).setup();
		FaceSettings upgraded = FaceDataAccess.getAllFaces().get(0);
		assertEquals("zuiba--&E7BAA2E59487&5.layer-1.png", upgraded.mouth);
		assertEquals("2e23fb7572cf958a9c70dc4f3f49d804.png", upgraded.hairFront);
		assertEquals(5, share.getInt("dbRevision", 0));
		// the default face stays the default, its cached copy upgraded too
		assertEquals(2, FaceDataAccess.getAllFaces().size());
		assertEquals(upgraded.id, FaceDataAccess.getDefaultFace().id);
		assertEquals(upgraded.hairFront, Application.getDefaultFace().hairFront);

		// With revision 5 now stored, putting the name back and starting home again leaves it
		// alone, which proves the upgrade ran only once.
		upgraded.mouth = "de90b39c47817359e2fc3bf87bd68a94.png";
		FaceDataAccess.saveFace(upgraded);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("de90b39c47817359e2fc3bf87bd68a94.png", FaceDataAccess.getAllFaces().get(0).mouth);
	}

	@Test
	public void aDeletedDefaultFaceLeavesHomeWithNoFace() throws Exception {
		FaceSettings face = FaceSettings.fromJson(new JSONArray(FileUtils.readToString(
				app.getAssets().open("config/default_faces.json"))).getJSONObject(0));
		// Long.valueOf caches only -128 to 127, so ids of 1000 give distinct boxed objects even
		// when they are equal.
		face.id = 1000L; // ids past the small boxed values
		face.isDefault = true;
		FaceDataAccess.saveFace(face);
		FileUtils.copyStream(app.getAssets().open("general/" + face.thumb),
				FileUtils.openOutputStream(FaceShopActivity.getFaceFile(face.thumb)));
		Application.loadDefaultFace();
		assertNotNull(Application.getDefaultFace());

		FaceDataAccess.deleteFace(FaceDataAccess.getAllFaces().get(0));
		// Deleting the default face also clears the cached default, and home's face button then
		// holds a drawable with no bitmap.
		assertNull(Application.getDefaultFace());
		ImageButton button = (ImageButton) home().findViewById(R.id.face);
		assertNull(((BitmapDrawable) button.getDrawable()).getBitmap());
	}
}
