/*
 * Drives the floating-button service and its sticker pickers under Robolectric. Setup restarts the
 * app and reports a chat app as in front through a usage event. It writes the default face's
 * thumbnail and saves one made sticker with its GIF, the matching .fin file and a ShowTag row. It
 * then builds FloatViewService from the intent that onCreate started and registers the service's
 * binder for bindService. floatButtons lets the looper run and reads the button views from the
 * window manager shadow. tapFloatButton sends a tap, checks the started picker and builds it. The
 * tests cover sending over WeChat and QQ, a recycled favourites cell, and the switch, the package
 * screen's prompt and boot start.
 */
package com.raldetix.biaoqingme;

import static com.raldetix.biaoqingme.MainActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import com.raldetix.biaoqingme.adapter.StoreGridAdapter;
import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.FaceSettings;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.gif.GifTaskManager;
import com.raldetix.biaoqingme.service.FloatViewService;
import com.raldetix.biaoqingme.util.DatabaseHolder;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.util.HashUtil;
import com.raldetix.biaoqingme.view.FloatButtonView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXEmojiObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import pl.droidsonroids.gif.GifDrawable;

/** The floating button over the chat apps, its sticker picker, and its switch. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
	private Application app;
	/**
	 * tapFloatButton reads this to choose the picker class, so a test that changes it must also
	 * call inFront with the new value.
	 */
	private String front = "com.tencent.mm"; // the chat app the button shows over
	/**
	 * Built in setup from the intent that app.onCreate started, and registered for bindService, so
	 * screens that bind reach this instance.
	 */
	private FloatViewService service;
	/**
	 * The made sticker's GIF in MShow; sends are checked by comparing file lengths against it.
	 */
	private File gif;

	@Before
	public void appWithAFace() throws Exception {
		// Mounted before the restart, so the app's file helpers find usable external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = FreshApp.start();
		// Reported before the service starts, so the service finds a chat app in front once it
		// runs.
		inFront(app, front);
		FaceSettings face = FaceSettings.fromJson(new JSONArray(FileUtils.readToString(
				app.getAssets().open("config/default_faces.json"))).getJSONObject(0));
		// Copies the face's thumbnail asset to the path FaceShopActivity.getFaceFile gives, so the
		// face file exists for the screens that load it.
		FileUtils.copyStream(app.getAssets().open("general/" + face.thumb),
				FileUtils.openOutputStream(FaceShopActivity.getFaceFile(face.thumb)));
		Application.setDefaultFace(face);
		// the bundled package's sticker 早上好 made with this face, and the tags the splash fetched
		ShareablePart made = new ShareablePart();
		made.category = "daily";
		made.name = "早上好";
		// The sticker is tied to the face through its hash. The file name is HashUtil.hash over
		// category, name and face hash, with .gif appended.
		made.faceHash = Application.getDefaultFace().hashCode();
		made.file = HashUtil.hash(made.category + made.name + made.faceHash) + ".gif";
		FaceDataAccess.saveShow(made);
		gif = FileUtils.getAppFile("MShow", made.file);
		FileUtils.copyStream(app.getAssets().open("general/icon_like.gif"), FileUtils.openOutputStream(gif));
		// Creates the .fin file with the same base name next to the GIF.
		FileUtils.getAppFile("MShow", made.file.replace(".gif", ".fin")).createNewFile();
		// The tag row links daily:早上好 to its tags; the picker's mood pages are checked against it
		// below.
		DatabaseHolder.helper.getWritableDatabase().execSQL(
				"INSERT INTO ShowTag (Id, Tag, TagId) VALUES ('daily:早上好', '早安,问候', 'daily-1')");
		// The service intent is the one app.onCreate started. startCommand(0, 1) passes flags 0
		// and start id 1.
		Intent started = shadowOf(app).getNextStartedService();
		service = Robolectric.buildService(FloatViewService.class, started).create().startCommand(0, 1).get();
		// Maps the service's component to this instance's binder, so a bindService for
		// FloatViewService connects here instead of creating another service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatViewService.class),
				service.onBind(started));
	}

	@After
	public void stopStickerMaking() {
		// Stopped after each test so rendering work does not run on into the next test.
		GifTaskManager.getInstance().shutdownAll(); // the screens' sticker renderers
	}

	/** Reports the app in front as a device does: a usage event a moment ago, which the service reads. */
	public static void inFront(Context context, String packageName) {
		// Timed one millisecond back, the MOVE_TO_FOREGROUND event is the latest one the service
		// can find when it queries recent usage.
		shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE))
				.addEvent(packageName, System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
	}

	private List<View> floatButtons() {
		// A second of looper time lets the service's scheduled checks add or remove the button
		// before the window list is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
		List<View> buttons = new ArrayList<View>();
		// Only FloatButtonView windows are counted; any other view the service has added is left
		// out.
		for (View view : windows.getViews())
			if (view instanceof FloatButtonView)
				buttons.add(view);
		return buttons;
	}

	/** Taps the floating button and opens the picker it starts. */
	private FloatShareActivity tapFloatButton() {
		View button = floatButtons().get(0);
		// A down at (5,5) at time 0 and an up 10 ms later at the same point make a tap with no
		// movement.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		Intent picker = shadowOf(app).getNextStartedActivity();
		// The picker is started from a service, outside any activity, so the intent has to carry
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((picker.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The picker class follows front: the WeChat picker for com.tencent.mm and the QQ picker
		// for any other package.
		Class<? extends FloatShareActivity> type = front.equals("com.tencent.mm") ? FloatShareWXActivity.class : FloatShareQQActivity.class;
		assertEquals(type.getName(), picker.getComponent().getClassName());
		FloatShareActivity activity = Robolectric.buildActivity(type, picker).setup().get();
		inFront(app, app.getPackageName()); // the picker itself is in front now, past the service's checks
		// Three seconds of looper time let the picker load its pages.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return activity;
	}

	/** The first cell of the pager's one page of stickers, once laid out. */
	private static View firstCell(ViewPager pager) {
		// The pager is measured and laid out by hand at 480 by 600 so the recyclers create their
		// cells before findViewByPosition is called.
		shadowOf(Looper.getMainLooper()).idle();
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 600);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// A page is either a RecyclerView itself or a layout holding one under item_recycler.
			// The first page with items supplies the cell, and null means no page had any items.
			RecyclerView grid = page instanceof RecyclerView ? (RecyclerView) page
					: (RecyclerView) page.findViewById(R.id.item_recycler);
			if (grid.getAdapter().getItemCount() > 0)
				return grid.getLayoutManager().findViewByPosition(0);
		}
		return null;
	}

	@Test
	public void pickerOverWeChatSendsTheMoodStickerAndKeepsIt() throws Exception {
		FloatShareActivity picker = tapFloatButton();
		ViewPager pager = (ViewPager) picker.findViewById(R.id.float_vp);
		assertEquals(9, pager.getAdapter().getCount()); // one page for each mood, 问候 holding 早上好
		// Page 5 is the page whose first cell is sent.
		pager.setCurrentItem(5, false);
		View cell = firstCell(pager);
		// WXAPIFactory.sentRequests records the requests sent; clearing it makes index 0 this
		// tap's request.
		WXAPIFactory.sentRequests.clear();
		cell.performClick();
		SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
		// The request targets a chat session, and its emoji path names a file of the same length
		// as the made GIF.
		assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
		assertEquals(gif.length(), new File(((WXEmojiObject) sent.message.mediaObject).emojiPath).length());

		click(picker, "tab_right_rb");
		assertEquals(1, pager.getAdapter().getCount()); // the bundled package
		assertEquals(1, FaceDataAccess.getStoredShows().size()); // kept by sending it
		click(picker, "add_item_iv");
		assertEquals(".ShowShopActivity", shadowOf(picker).getNextStartedActivity().getComponent().getShortClassName());
		click(picker, "float_face_thumb_iv");
		// Tapping the face thumbnail finishes the picker.
		assertTrue(picker.isFinishing());

		// opened again, its favourites page sends the kept sticker to WeChat
		picker = tapFloatButton();
		click(picker, "float_store_iv");
		firstCell((ViewPager) picker.findViewById(R.id.float_vp)).findViewById(R.id.item_store_view).performClick();
		// Two requests are recorded now: the mood page's send and this one.
		assertEquals(2, WXAPIFactory.sentRequests.size());

		// over QQ, the kept sticker goes to QQ
		front = "com.tencent.mobileqq";
		inFront(app, front);
		picker = tapFloatButton();
		click(picker, "float_store_iv");
		assertEquals(1, ((ViewPager) picker.findViewById(R.id.float_vp)).getAdapter().getCount());
		firstCell((ViewPager) picker.findViewById(R.id.float_vp)).findViewById(R.id.item_store_view).performClick();
		// Over QQ, the sticker leaves as an ACTION_SEND intent addressed to the QQ package, not as
		// an SDK request.
		Intent qq = shadowOf(picker).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, qq.getAction());
		assertEquals("com.tencent.mobileqq", qq.getComponent().getPackageName());
	}

	@Test
	public void keptStickerCellWithoutItsFileDropsThePreviousPicture() throws Exception {
		// Two kept stickers: one whose file is setup's GIF, and one named lost.gif that is never
		// written.
		ShareablePart shown = new ShareablePart(), lost = new ShareablePart();
		shown.file = gif.getName();
		lost.file = "lost.gif";
		StoreGridAdapter adapter = new StoreGridAdapter(Robolectric.buildActivity(android.app.Activity.class).setup().get(),
				Arrays.asList(shown, lost), front);
		// Creates and binds the holder directly, as a RecyclerView does on first show and again
		// when it reuses a cell.
		StoreGridAdapter.StoreViewHolder cell = adapter.createHolder(null, 0);
		ImageView thumb = (ImageView) cell.itemView.findViewById(R.id.item_store_view);
		adapter.bindHolder(cell, 0);
		// The GIF arrives asynchronously, so the loop waits up to 100 rounds of 50 ms, idling the
		// looper each round, until the drawable is set.
		for (int i = 0; i < 100 && !(thumb.getDrawable() instanceof GifDrawable); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(thumb.getDrawable() instanceof GifDrawable);
		adapter.bindHolder(cell, 1); // the cell recycled for a kept sticker whose file is gone
		// Rebinding to a missing file has to clear the GifDrawable, or the reused cell would still
		// show the previous sticker.
		assertFalse(thumb.getDrawable() instanceof GifDrawable);
	}

	@Test
	public void switchFromTheDrawerThePromptToOpenNowAndBootStart() {
		// Preferences are set as a returning user has them, so MainActivity builds its normal home
		// screen.
		app.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putInt("welcomeSeen", 3).putInt("dbRevision", 5)
				.putBoolean("isFirstMShow", false).putBoolean("isSecendRun", false).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The drawer's float entry starts the switch screen, which is built here from that intent.
		click(main, "button_off_float");
		FloatViewSwitchActivity settings = Robolectric.buildActivity(FloatViewSwitchActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Switch toggle = (Switch) settings.findViewById(R.id.float_switch);
		// The switch starts checked, matching the button the running service shows.
		assertTrue(toggle.isChecked());
		toggle.performClick();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Turning the switch off writes Float_Switch false to the default preferences and removes
		// the button.
		assertFalse(prefs.getBoolean("Float_Switch", true));
		assertEquals(0, floatButtons().size());
		toggle.performClick();
		// Turning it back on brings back exactly one button.
		assertEquals(1, floatButtons().size());
		click(settings, "back");
		assertTrue(settings.isFinishing());

		// switched off, a package's screen offers to open it now
		toggle.performClick();
		ShowPackageDetailActivity detail = Robolectric.buildActivity(ShowPackageDetailActivity.class).setup().get();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.alert_open_float).getVisibility());
		click(detail, "positive_btn");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.open_float_toast), ShadowToast.getTextOfLatestToast());
		assertTrue(prefs.getBoolean("Float_Switch", false));
		assertEquals(1, floatButtons().size());
		// The detail screen bound to the service to turn it on and has since unbound its
		// floatConnection.
		assertTrue(shadowOf(app).getUnboundServiceConnections().contains(detail.floatConnection));

		// Cleared so that any service started next can only come from the boot broadcast.
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FloatViewService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
