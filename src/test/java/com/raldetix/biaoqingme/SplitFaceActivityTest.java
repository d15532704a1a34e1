/*
 * Runs the camera-sticker screen under Robolectric with native graphics, so bitmaps hold real
 * pixels that can be compressed, decoded and measured. The first test walks from the home tap
 * through the gallery query, the album pick, the crop, placing and turning a sticker, saving, and
 * sharing. Each step is fed the result intent or view state that the step before it left. The
 * second test calls CameraPreview directly, using Robolectric's camera and display shadows to
 * control facing, rotation and picture sizes.
 */
package com.raldetix.biaoqingme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.view.CameraPreview;
import com.raldetix.biaoqingme.view.RotatableImageView;
import com.raldetix.biaoqingme.view.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Camera stickers from home: a picture from the album, a sticker placed and turned, saved, shared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplitFaceActivityTest {

	/**
	 * Builds one touch at view-local coordinates and sends it straight to dispatchTouchEvent, so
	 * the view's own touch handling runs without a real window. The down time is 0 and the event
	 * time is now.
	 */
	private static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void aPictureGetsAStickerPlacedTurnedSavedAndShared() throws Exception {
		ReturningUser.face(FreshApp.start());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ReturningUser.sticker("a.gif", 0);
		// A blank 400 by 300 PNG is written as the album picture. Because it is not square, it has
		// to go through the crop step below before the screen can use it.
		File photo = FileUtils.getAppFile("DCIM", "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// The activity is started with the intent ReturningUser.tapHome builds for the home
		// screen's camera entry.
		SplitFaceActivity camera = Robolectric.buildActivity(SplitFaceActivity.class,
				ReturningUser.tapHome(R.id.enter_camera)).setup().get();
		// an empty gallery: its thumbnail query is closed after use
		final MatrixCursor gallery = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
		// The provider is registered under the MediaStore authority after setup, so it answers the
		// query made when camera_go_tv is clicked.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return gallery; }
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String where, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
		});
		camera.findViewById(R.id.camera_go_tv).performClick();
		assertTrue(gallery.isClosed());

		// a picture picked from the album and cropped square
		camera.findViewById(R.id.iv_album).performClick();
		// Each screen that returns a result is captured as an IntentForResult and answered by
		// hand. The pick gets the photo's file URI; the crop gets whatever result code and intent
		// CropImageActivity set after crop_done was clicked.
		ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
		shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		ShadowActivity.IntentForResult crop = shadowOf(camera).getNextStartedActivityForResult();
		Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		cropper.findViewById(R.id.crop_done).performClick();
		shadowOf(camera).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		// The save button turning visible is the sign that the cropped picture was taken in.
		assertEquals(View.VISIBLE, camera.findViewById(R.id.btn_save).getVisibility());

		// the sticker from the picker, turned by its corner control
		camera.findViewById(R.id.iv_face).performClick();
		((GridView) camera.findViewById(R.id.gv)).performItemClick(null, 0, 0);
		// The picker's item click leaves work on the main looper. Idling it lets the new sticker
		// view be added before it is read as the last child of the faces frame.
		shadowOf(Looper.getMainLooper()).idle();
		int placed = camera.touchFrame.getFraFaces().getChildCount();
		RotatableImageView sticker = (RotatableImageView) camera.touchFrame.getFraFaces().getChildAt(placed - 1);
		// The down lands on the fourth corner point, indices 6 and 7 of dstPoints, and the move
		// ends 100 left of and 150 below the centre. The sticker's degree must then exceed 45.
		touch(sticker, MotionEvent.ACTION_DOWN, sticker.dstPoints[6], sticker.dstPoints[7]);
		touch(sticker, MotionEvent.ACTION_MOVE, sticker.centerX - 100, sticker.centerY + 150);
		assertTrue(sticker.degree > 45);

		camera.findViewById(R.id.btn_save).performClick();
		File saved = camera.touchFrame.getSaveFile();
		// The small copy sits beside the saved file, with _s inserted before .jpg, and must be 640
		// pixels wide.
		Bitmap small = BitmapFactory.decodeFile(saved.getPath().replace(".jpg", "_s.jpg"));
		assertEquals(640, small.getWidth());
		assertEquals(View.VISIBLE, camera.findViewById(R.id.ll_end).getVisibility());

		// The share sheet is read back as the latest popup window. Its share button must start an
		// intent aimed at a named activity of another package, with type image/png.
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		share.getContentView().findViewById(R.id.button_share_qq).performClick();
		Intent qq = shadowOf(camera).getNextStartedActivity();
		assertEquals("com.tencent.mobileqq.activity.JumpActivity", qq.getComponent().getClassName());
		assertEquals("image/png", qq.getType());
	}

	/** The preview sets up the front camera with the screen turned, focuses where tapped, and lays out its bar below the square. */
	@Test
	public void thePreviewSetsUpTurnedFocusesWhereTappedAndKeepsItsBarBelowTheSquare() throws Exception {
		ReturningUser.face(FreshApp.start());
		ReturningUser.sticker("a.gif", 0);
		// The flag is committed as false before the activity is built, so setup already sees it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("isFirstJoinCamera", false).commit();
		SplitFaceActivity camera = Robolectric.buildActivity(SplitFaceActivity.class).setup().get();
		CameraPreview preview = camera.touchFrame.getPreView();

		// a front camera that lists its largest picture first, opened with the screen turned
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, info);
		// The camera is opened only to store a picture-size list with 640x480 first, then
		// released. The preview's own open therefore sees that list, and the asserted width of 640
		// shows it picks that first, largest entry.
		Camera device = Camera.open(0);
		Camera.Parameters p = device.getParameters();
		p.set("picture-size-values", "640x480,320x240");
		device.setParameters(p);
		device.release();
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		// Calling onSurfaceTextureAvailable by hand with a null texture runs the camera setup
		// without a real surface. It is called again after the facing and rotation change so the
		// new settings are picked up.
		preview.onSurfaceTextureAvailable(null, preview.getWidth(), preview.getHeight());
		assertEquals(640, preview.getCamera().getParameters().getPictureSize().width);

		// upright with the back camera: a tap right of centre and above it is the sensor's top left
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
		preview.onSurfaceTextureAvailable(null, preview.getWidth(), preview.getHeight());
		// The tap is one eighth of the width right of centre and one eighth of the height above
		// it. In the camera's -1000..1000 focus coordinates an eighth of a side is 250 units. The
		// signs of the expected centre (-250, -250) come from the preview's own mapping onto the
		// sensor; the asserts allow a tolerance of 5.
		touch(preview, MotionEvent.ACTION_DOWN, preview.getWidth() * 5 / 8f, preview.getHeight() * 3 / 8f);
		Rect area = preview.getCamera().getParameters().getFocusAreas().get(0).rect;
		assertEquals(-250, area.centerX(), 5);
		assertEquals(-250, area.centerY(), 5);

		// placed below a bar, the layout keeps its own bottom bar just below the square
		int width = camera.touchFrame.getWidth();
		// Laying the frame out 100 pixels down checks that children are placed in the frame's own
		// coordinates. The last child must run from y = width, just under a width-by-width square,
		// to the frame's height, with no shift of 100.
		camera.touchFrame.layout(0, 100, width, 100 + camera.touchFrame.getHeight());
		View bar = camera.touchFrame.getChildAt(camera.touchFrame.getChildCount() - 1);
		assertEquals(new Rect(0, width, width, camera.touchFrame.getHeight()),
				new Rect(bar.getLeft(), bar.getTop(), bar.getRight(), bar.getBottom()));
	}
}
