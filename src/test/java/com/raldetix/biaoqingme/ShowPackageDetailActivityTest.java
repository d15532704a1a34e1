/*
 * Exercises the package detail screen that home's enter_plaza opens. The screen renders the user's
 * face into the bundled daily stickers as GIF files, records each one as a show, and opens a share
 * sheet for a tapped sticker. Rendering runs on GifTaskManager's generate pool and finishes on the
 * main thread, so the helpers poll the saved shows or the pool's counts and idle the main looper.
 * Shares are read back from the WeChat requests, UMSocialService posts, toasts and started
 * activities, and UMSocialService is reset to NOT_SENT after every test.
 */
package com.raldetix.biaoqingme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.AssetLocator;
import com.raldetix.biaoqingme.data.Emoticon;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.fragment.ShareDialogFragment;
import com.raldetix.biaoqingme.gif.GifRenderingView;
import com.raldetix.biaoqingme.gif.GifTaskManager;
import com.raldetix.biaoqingme.twitter.TwitterLoginActivity;
import com.raldetix.biaoqingme.util.BitmapLoader;
import com.raldetix.biaoqingme.util.FileUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXEmojiObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

/** The package detail rendering your face's stickers, and the share sheet a sticker opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowPackageDetailActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = FreshApp.start();
		ReturningUser.face(app);
	}

	@After
	public void noSuccessfulShares() {
		// Later tests start with shares that fail unless they change the answer, as the share test
		// does with 200.
		UMSocialService.answerWith(UMSocialService.NOT_SENT);
	}

	/** Opens the packages as home's enter_plaza does and waits for the stickers' GIFs. */
	private ShowPackageDetailActivity openAndRender() throws Exception {
		Intent intent = ReturningUser.tapHome(R.id.enter_plaza);
		assertEquals(ShowPackageDetailActivity.class.getName(), intent.getComponent().getClassName());
		ShowPackageDetailActivity detail = Robolectric.buildActivity(ShowPackageDetailActivity.class, intent)
				.setup().windowFocusChanged(true).get();
		// Up to 300 polls of 100 ms, about 30 seconds, until both bundled stickers have been
		// rendered and saved as shows. The main looper is idled each time so the finishing steps
		// posted there can run.
		for (int i = 0; i < 300 && FaceDataAccess.getAllShows().size() < 2; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return detail;
	}

	private static RecyclerView stickers(ShowPackageDetailActivity detail) {
		return (RecyclerView) detail.fragments.get(0).getView().findViewById(R.id.gif_rv);
	}

	/** Taps the sticker and returns the share sheet it opens. */
	private static ShareDialogFragment tap(ShowPackageDetailActivity detail, int sticker) {
		stickers(detail).findViewHolderForAdapterPosition(sticker).itemView.findViewById(R.id.item_gif_view).performClick();
		// The sheet is added by a fragment transaction, and running the pending ones first lets
		// the lookup below find it.
		detail.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		return (ShareDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("");
	}

	@Test
	public void theBundledPackageRendersYourFaceIntoGifsAndShows() throws Exception {
		ShowPackageDetailActivity detail = openAndRender();
		assertEquals(1, detail.fragments.size());
		assertEquals(2, stickers(detail).getAdapter().getItemCount());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.alert_first).getVisibility());

		List<ShareablePart> shows = FaceDataAccess.getAllShows();
		assertEquals(2, shows.size());
		for (ShareablePart show : shows) {
			assertEquals("daily", show.category);
			assertEquals(0, (int) show.store);
			// Each saved show's GIF is decoded back from the MShow app folder and must have 6
			// frames and a width of 225 pixels.
			BitmapLoader gif = new BitmapLoader();
			gif.read(FileUtils.getAppFile("MShow", show.file));
			assertEquals(6, gif.getFrameCount());
			assertEquals(225, gif.getWidth());
		}

		// opened again, each sticker of the same face comes from its GIF file
		ShowPackageDetailActivity again = Robolectric.buildActivity(ShowPackageDetailActivity.class, detail.getIntent()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((GifRenderingView) stickers(again).getChildAt(1).findViewById(R.id.item_gif_view)).isGifCached());

		ShareDialogFragment sheet = tap(detail, 0);
		assertTrue(sheet.getDialog().isShowing());
		// The first tap on a sticker both hides alert_first and saves isFirstMShow as false.
		assertEquals(View.GONE, detail.findViewById(R.id.alert_first).getVisibility());
		assertFalse(app.getSharedPreferences("share", 0).getBoolean("isFirstMShow", true));
	}

	private static Emoticon template(int n) {
		// Reads bundled template n from the default assets and builds an Emoticon for category
		// daily, passing "default" and n along.
		return Emoticon.fromJson(FileUtils.readUtf8Text(AssetLocator.openStream("default/mm-daily.config-" + n + ".json")), "daily", "default", n);
	}

	/** Waits until the renderers' pool has run all it was given. */
	private static void awaitRenders() throws InterruptedException {
		ThreadPoolExecutor pool = GifTaskManager.getInstance().getGenerateExecutor();
		// Polls for up to about 30 seconds without idling the main looper, so results the renders
		// post to the main thread keep waiting until the caller idles it.
		for (int i = 0; i < 300 && pool.getCompletedTaskCount() < pool.getTaskCount(); i++)
			Thread.sleep(100);
	}

	@Test
	public void aCellReboundWhileItsGifRendersTakesOnlyItsNewStickersGif() throws Exception {
		GifRenderingView cell = new GifRenderingView(app);
		cell.bindRequest(template(1));
		cell.loadSource(Application.getDefaultFace());
		// The first render ends on the pool, but its finish, posted to the main thread, has not
		// run yet.
		awaitRenders();
		// the first GIF's finish still waits on the main thread when the cell takes the second
		// sticker, whose renderer waits for a free thread
		final CountDownLatch busy = new CountDownLatch(1);
		// Six tasks held on the latch occupy the pool's threads, so the second renderer queues
		// behind them.
		for (int i = 0; i < 6; i++)
			GifTaskManager.getInstance().getGenerateExecutor().execute(new Runnable() {
				public void run() {
					try {
						busy.await();
					} catch (InterruptedException e) {
					}
				}
			});
		cell.bindRequest(template(2));
		cell.loadSource(Application.getDefaultFace());
		shadowOf(Looper.getMainLooper()).idle();
		// Idling runs the first GIF's finish only after the cell was rebound, and no show is saved
		// for template 1.
		assertTrue(FaceDataAccess.getAllShows().isEmpty());

		busy.countDown();
		awaitRenders();
		shadowOf(Looper.getMainLooper()).idle();
		// Once the latch opens, the second render completes, and the one saved show is the file
		// the cell now holds.
		assertEquals(cell.getMShow().file, FaceDataAccess.getAllShows().get(0).file);
	}

	@Test
	public void aStickerTemplateTravelsWithItsFrames() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(template(1));
		Emoticon back = (Emoticon) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		// Frames serialize with the template, and frame 3's eye data survives a write and read
		// through Java serialization.
		assertEquals(template(1).frames.get(3).eyes.eye, back.frames.get(3).eyes.eye);
	}

	/** Taps the first sticker, then the share sheet's button. */
	private static void share(ShowPackageDetailActivity detail, int button) {
		tap(detail, 0).getView().findViewById(button).performClick();
	}

	private static Object lastRequest() {
		return WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
	}

	private static UMSocialService.Post lastPost() {
		return UMSocialService.posts.get(UMSocialService.posts.size() - 1);
	}

	@Test
	public void theShareSheetReachesEachTargetAndKeepsTheSticker() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app.getSharedPreferences("share", 0).edit().putBoolean("isFirstMShow", false).putBoolean("isSecendRun", false).commit();
		ShowPackageDetailActivity detail = openAndRender();

		// the store tick keeps and unkeeps the sticker shown
		ShareDialogFragment sheet = tap(detail, 0);
		// The view pager's page tagged 0 holds the store tick of the sticker shown.
		CheckBox tick = (CheckBox) sheet.getView().findViewById(R.id.viewpager).findViewWithTag(0).findViewById(R.id.ck_share);
		assertEquals(View.VISIBLE, tick.getVisibility());
		tick.performClick();
		// The first click stores the sticker, and its file is kept to check later shares against
		// it. The second click unstores it again.
		String kept = FaceDataAccess.getStoredShows().get(0).file;
		tick.performClick();
		assertTrue(FaceDataAccess.getStoredShows().isEmpty());
		sheet.getView().findViewById(R.id.iv_close).performClick();

		share(detail, R.id.button_share_wx);
		SendMessageToWX.Req wx = (SendMessageToWX.Req) lastRequest();
		assertEquals(SendMessageToWX.Req.WXSceneSession, wx.scene);
		// A WeChat chat receives the GIF as an emoji from a path under BiaoqingME/.temp/, and this
		// share stores the unstored sticker again.
		assertTrue(((WXEmojiObject) wx.message.mediaObject).emojiPath.contains("BiaoqingME/.temp/"));
		assertTrue(FaceDataAccess.isShowStored(kept));

		share(detail, R.id.button_share_circle);
		SendMessageToWX.Req circle = (SendMessageToWX.Req) lastRequest();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, circle.scene);
		// WeChat's timeline receives image bytes rather than an emoji path.
		assertTrue(((WXImageObject) circle.message.mediaObject).imageData.length > 0);

		share(detail, R.id.button_share_weibo);
		assertEquals(SHARE_MEDIA.SINA, lastPost().platform);
		assertEquals(detail.getString(R.string.weibo_at_text), lastPost().content.text);
		// Because NOT_SENT is the default answer, the error toast includes that code;
		// answerWith(200) then makes the QZone post report success.
		assertEquals(detail.getString(R.string.umeng_socialshare_error, UMSocialService.NOT_SENT), ShadowToast.getTextOfLatestToast());
		UMSocialService.answerWith(200);
		share(detail, R.id.button_share_qzone);
		assertEquals(SHARE_MEDIA.QZONE, lastPost().platform);
		assertEquals(detail.getString(R.string.umeng_socialshare_ok), ShadowToast.getTextOfLatestToast());

		share(detail, R.id.button_share_qq);
		Intent qq = shadowOf(detail).getNextStartedActivity();
		// QQ is reached by an explicit intent to its JumpActivity carrying the GIF type.
		assertEquals("com.tencent.mobileqq.activity.JumpActivity", qq.getComponent().getClassName());
		assertEquals("image/gif", qq.getType());
		share(detail, R.id.button_share_more);
		Intent more = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, more.getAction());
		// More wraps an image/gif send in the system chooser.
		assertEquals("image/gif", ((Intent) more.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

		ResolveInfo facebook = new ResolveInfo();
		facebook.activityInfo = new ActivityInfo();
		facebook.activityInfo.packageName = "com.facebook.katana";
		facebook.activityInfo.name = "com.facebook.composer.ShareActivity";
		facebook.activityInfo.applicationInfo = app.getApplicationInfo();
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), facebook);
		share(detail, R.id.button_share_facebook);
		assertEquals(facebook.activityInfo.name, shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		share(detail, R.id.button_share_twitter);
		Intent twitter = shadowOf(detail).getNextStartedActivity();
		assertEquals(TwitterLoginActivity.class.getName(), twitter.getComponent().getClassName());
		// Twitter receives the kept sticker's file, through the login activity.
		assertEquals(FileUtils.getAppFile("MShow", kept), twitter.getSerializableExtra("twitterImage"));
		share(detail, R.id.button_share_line);
		assertEquals(detail.getString(R.string.share_line_errormsg), ShadowToast.getTextOfLatestToast());

		share(detail, R.id.btn_danmaku);
		assertEquals(DanmakuPreparationActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		share(detail, R.id.btn_take_photo);
		Intent camera = shadowOf(detail).getNextStartedActivity();
		assertEquals(SplitFaceActivity.class.getName(), camera.getComponent().getClassName());
		assertEquals(kept, ((ShareablePart) camera.getSerializableExtra("mshow")).file);
		// Taking a photo hands the sticker to SplitFaceActivity as the mshow extra and finishes
		// this screen.
		assertTrue(detail.isFinishing());
	}
}
