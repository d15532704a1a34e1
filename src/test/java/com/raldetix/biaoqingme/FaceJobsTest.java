/*
 * Each test builds the screens a user passes through as separate Robolectric controllers and
 * clicks their views. It hands a result back to the screen that asked for it with receiveResult,
 * because nothing routes results between controllers. The checks read back what FaceDataAccess
 * stored, the default face and the thumbnail files. Every test starts on a fresh app and closes
 * the shared database helper afterwards.
 */
package com.raldetix.biaoqingme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.FaceItem;
import com.raldetix.biaoqingme.data.FaceSettings;
import com.raldetix.biaoqingme.data.PaintStyle;
import com.raldetix.biaoqingme.dialog.FaceChooseDialog;
import com.raldetix.biaoqingme.dialog.FirstDialog;
import com.raldetix.biaoqingme.jsbridge.ServerUrls;
import com.raldetix.biaoqingme.util.DatabaseHolder;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.view.crop.CropImageActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import server.StandInServer;

/**
 * Making and managing faces, each driven from the screen where a user starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceJobsTest {
    private Application app;

    @Before
    public void freshApp() {
        app = FreshApp.start();
    }

    @After
    public void closeDatabase() {
        // The helper is a static field that outlives the test, so its database is closed at the
        // end of each test.
        DatabaseHolder.helper.close();
    }

    static void idle() {
        // Runs tasks already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String started(Activity activity) {
        // Consumes the next started intent. If none was started, this throws a
        // NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The bundled ready-made faces, saved with their thumbnails as FirstDialog seeds them. */
    static List<FaceSettings> seedFaces(Application app) throws Exception {
        JSONArray json = new JSONArray(FileUtils.readToString(app.getAssets().open("config/default_faces.json")));
        for (int i = 0; i < json.length(); i++) {
            FaceSettings face = FaceSettings.fromJson(json.getJSONObject(i));
            FileOutputStream out = FileUtils.openOutputStream(FaceBaseActivity.getFaceFile(face.thumb));
            FileUtils.copyStream(app.getAssets().open("general/" + face.thumb), out);
            out.close();
            FaceDataAccess.saveFace(face);
        }
        return FaceDataAccess.getAllFaces();
    }

    @Test
    public void firstCreateOffersTheReadyMadeFaces() {
        FirstCreateActivity first = Robolectric.buildActivity(FirstCreateActivity.class).setup().get();
        first.findViewById(R.id.back).performClick();
        // The back click opens FirstDialog as a fragment with the empty tag. Idling lets the
        // transaction run, and the two bundled faces are stored by the time of the check.
        idle();
        FirstDialog dialog = (FirstDialog) first.getSupportFragmentManager().findFragmentByTag("");
        List<FaceSettings> faces = FaceDataAccess.getAllFaces();
        assertEquals(2, faces.size());
        for (FaceSettings face : faces) {
            assertTrue(face.thumb, FaceBaseActivity.getFaceFile(face.thumb).isFile());
        }

        // The left image picks the first face, makes it the default, opens the package detail
        // screen and closes this screen.
        dialog.getView().findViewById(R.id.iv_left).performClick();
        assertEquals(faces.get(0).id, FaceDataAccess.getDefaultFace().id);
        assertEquals(ShowPackageDetailActivity.class.getName(), started(first));
        assertTrue(first.isFinishing());
    }

    @Test
    public void aReadyMadeListWithNoFacesLeavesTheImagesWithNothingToPick() throws Exception {
        // Writes an empty list under .assets/config in the app's files. The test expects it to
        // take the place of the bundled list, leaving both images with no face behind them.
        FileOutputStream out = FileUtils.openOutputStream(new File(app.getFilesDir(), ".assets/config/default_faces.json"));
        out.write("[]".getBytes());
        out.close();
        FirstCreateActivity first = Robolectric.buildActivity(FirstCreateActivity.class).setup().get();
        first.findViewById(R.id.back).performClick();
        idle();
        View dialog = ((FirstDialog) first.getSupportFragmentManager().findFragmentByTag("")).getView();
        dialog.findViewById(R.id.iv_left).performClick();
        dialog.findViewById(R.id.iv_right).performClick();
        // Neither image starts a screen or finishes this one.
        assertEquals(null, shadowOf(first).getNextStartedActivity());
        assertFalse(first.isFinishing());
    }

    /**
     * Renders only the named part to a PNG and returns its bytes, so that two renders can be
     * compared.
     */
    private byte[] layer(FaceShopActivity shop, String part) throws Exception {
        File file = new File(app.getFilesDir(), "layer.png");
        assertTrue(shop.faceView.saveImage(new String[]{part}, file, Bitmap.CompressFormat.PNG, false));
        return Files.readAllBytes(file.toPath());
    }

    @Test
    public void aNewFaceByHandFromTheGenderPick() throws Exception {
        UserSelectFaceActivity select = Robolectric.buildActivity(UserSelectFaceActivity.class).setup().get();
        select.findViewById(R.id.ll_woman).performClick();
        // The woman choice starts the editor for a result, and the editor is built from that same
        // intent.
        ShadowActivity.IntentForResult editor = shadowOf(select).getNextStartedActivityForResult();
        FaceShopActivity shop = Robolectric.buildActivity(FaceShopActivity.class, editor.intent).setup().get();
        idle();
        // the woman's part pages; the picked mouth is drawn
        ViewPager pager = (ViewPager) shop.findViewById(R.id.pager);
        List<String> pages = Arrays.asList(FaceBaseActivity.basicFaceParts);
        // One page per entry of basicFaceParts; the zuiba page must carry the expected title.
        assertEquals(pages.size(), pager.getAdapter().getCount());
        assertEquals("嘴巴", pager.getAdapter().getPageTitle(pages.indexOf("zuiba")));
        GridView mouths = FaceShopActivityTest.page(pager, pages, "zuiba");
        byte[] before = layer(shop, "zuiba");
        mouths.performItemClick(null, 1, 0);
        // Picking item 1 must change the rendered mouth layer.
        assertFalse(Arrays.equals(before, layer(shop, "zuiba")));
        shop.findViewById(R.id.btn_done).performClick();
        idle();
        // The editor's result is given to the gender screen by hand, and the saved face is checked
        // after it arrives.
        shadowOf(select).receiveResult(editor.intent, shadowOf(shop).getResultCode(), shadowOf(shop).getResultIntent());

        assertEquals(1, FaceDataAccess.getAllFaces().size());
        // The new face becomes the default; its gender, its chosen mouth and its thumbnail file
        // are checked.
        FaceSettings saved = FaceDataAccess.getDefaultFace();
        assertEquals("女", saved.gender);
        assertEquals(((FaceItem) mouths.getAdapter().getItem(1)).face, saved.mouth);
        assertTrue(FaceBaseActivity.getFaceFile(saved.thumb).isFile());
        assertEquals(ShowPackageDetailActivity.class.getName(), started(select));
        assertTrue(select.isFinishing());
    }

    @Test
    public void aFaceFromAnAlbumPhoto() throws Exception {
        StandInServer.shared();
        // a grey photo with a dark band across the eyes, which the face server reads as glasses
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        for (int y = 74; y < 88; y++) {
            for (int x = 0; x < 200; x++) {
                photo.setPixel(x, y, Color.BLACK);
            }
        }
        File file = new File(app.getFilesDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // The album button starts a picker. Its answer carries the photo's file URI and leads to a
        // crop screen, whose done result is handed back the same way.
        CameraCreateFaceActivity camera = Robolectric.buildActivity(CameraCreateFaceActivity.class).setup().get();
        camera.findViewById(R.id.iv_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
        shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowActivity.IntentForResult crop = shadowOf(camera).getNextStartedActivityForResult();
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.crop_done).performClick();
        shadowOf(camera).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // upload, then the face server, on background threads
        while (shadowOf(camera).getNextStartedActivity() != null) {
            // the picker and the crop screen
        }
        // peek leaves the intent in place. The loop runs up to 400 rounds of 50 ms, about 20 s,
        // and idles the main looper each round.
        for (int i = 0; i < 400 && shadowOf(camera).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        Intent variants = shadowOf(camera).getNextStartedActivity();
        assertEquals(CameraCreateResultActivity.class.getName(), variants.getComponent().getClassName());
        // Five feature ids come back, and the glass flag is 1 because of the dark band.
        assertEquals(5, variants.getStringArrayListExtra("idList").size());
        assertEquals(1, variants.getIntExtra("glass", 0));

        CameraCreateResultActivity result = Robolectric.buildActivity(CameraCreateResultActivity.class, variants).setup().get();
        for (int id : new int[]{R.id.iv_left_top, R.id.iv_right_top, R.id.iv_left_bottom, R.id.iv_right_bottom}) {
            assertNotNull(((ImageView) result.findViewById(id)).getDrawable());
        }
        // Picking the top-right variant saves it as the default face and goes on to the package
        // detail screen.
        result.findViewById(R.id.rel_right_top).performClick();
        assertEquals(ShowPackageDetailActivity.class.getName(), started(result));

        FaceSettings saved = FaceDataAccess.getDefaultFace();
        assertEquals("女", saved.gender);
        // Every part looked up from the returned ids must be the saved face's shape, eye, brow,
        // mouth or nose.
        List<FaceItem> parts = FaceDataAccess.queryPartsByFeatures(variants.getStringArrayListExtra("idList"));
        for (FaceItem part : parts) {
            assertTrue(part.face, Arrays.asList(saved.faceShape, saved.eye, saved.brow, saved.mouth, saved.nose).contains(part.face));
        }
        assertNotNull(saved.hairFront);
        assertNotNull(saved.glass);
        // The skin fill and stroke must come from option 4 of the fuse colours, and the hair
        // colour from option 0 of the fase colours.
        PaintStyle skin = FaceBaseActivity.colorOptionsByPart.get("fuse").get(4);
        assertEquals(skin.fillColor, saved.skinColor);
        assertEquals(skin.strokeColor, saved.skinShadow);
        assertEquals(FaceBaseActivity.colorOptionsByPart.get("fase").get(0).fillColor, saved.hairColor);
        assertTrue(FaceBaseActivity.getFaceFile(saved.thumb).isFile());
        // a picture address with its own query reaches the face server whole
        assertTrue(ServerUrls.fetchComposite(0, "http://x/face.png?e=1&token=t").contains("face.png?e=1&token=t\""));
    }

    @Test
    public void editingAFaceFromFaceManagementKeepsItsPlace() throws Exception {
        List<FaceSettings> faces = seedFaces(app);
        FaceManageActivity manage = Robolectric.buildActivity(FaceManageActivity.class).setup().get();
        ((GridView) manage.findViewById(R.id.grid)).performItemClick(null, 1, 1);
        // Tapping the second face opens FaceChooseDialog, and its face button starts the editor
        // for a result.
        FaceChooseDialog dialog = (FaceChooseDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.face).performClick();
        ShadowActivity.IntentForResult editor = shadowOf(manage).getNextStartedActivityForResult();
        FaceShopActivity shop = Robolectric.buildActivity(FaceShopActivity.class, editor.intent).setup().get();
        idle();
        ViewPager pager = (ViewPager) shop.findViewById(R.id.pager);
        // This face's pages use the male part list. Its item 1 mouth is checked to differ from the
        // saved one, so the change can be seen.
        GridView mouths = FaceShopActivityTest.page(pager, Arrays.asList(FaceBaseActivity.basicFacePartsMale), "zuiba");
        String mouth = ((FaceItem) mouths.getAdapter().getItem(1)).face;
        assertNotEquals(faces.get(1).mouth, mouth);
        mouths.performItemClick(null, 1, 0);
        shop.findViewById(R.id.btn_done).performClick();
        idle();
        shadowOf(manage).receiveResult(editor.intent, shadowOf(shop).getResultCode(), shadowOf(shop).getResultIntent());

        List<FaceSettings> now = FaceDataAccess.getAllFaces();
        assertEquals(2, now.size());
        // The edited face keeps its id and its second place, so editing updates the face instead
        // of adding one.
        assertEquals(faces.get(1).id, now.get(1).id);
        assertEquals(mouth, now.get(1).mouth);
        assertEquals(2, ((GridView) manage.findViewById(R.id.grid)).getAdapter().getCount());
        // The choose dialog is still showing after the editor returns.
        assertTrue(ShadowDialog.getLatestDialog() instanceof FaceChooseDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theFaceChoosersMakeThePickedFaceTheDefault() throws Exception {
        List<FaceSettings> faces = seedFaces(app);
        // from the package list's face button
        ShowPackageActivity packages = Robolectric.buildActivity(ShowPackageActivity.class).setup().get();
        packages.findViewById(R.id.change_face).performClick();
        Intent intent = shadowOf(packages).getNextStartedActivityForResult().intent;
        assertEquals(FaceChooseBaseActivity.class.getName(), intent.getComponent().getClassName());
        FaceChooseBaseActivity chooser = Robolectric.buildActivity(FaceChooseBaseActivity.class, intent).setup().get();
        chooser.gridView.performItemClick(null, 1, 1);
        assertEquals(faces.get(1).id, FaceDataAccess.getDefaultFace().id);
        // The chooser answers with result code 101 and a beginning extra of false. Reading the
        // extra with a true default makes a missing extra fail the check.
        assertEquals(101, shadowOf(chooser).getResultCode());
        assertFalse(shadowOf(chooser).getResultIntent().getBooleanExtra("beginning", true));
        assertTrue(chooser.isFinishing());

        // before the sticker packages: with a default face it goes on to them at once
        FaceChooseMShowActivity mshow = Robolectric.buildActivity(FaceChooseMShowActivity.class).setup().get();
        // With a default face already set, this screen starts ShowPackageActivity during setup,
        // before any pick.
        assertEquals(ShowPackageActivity.class.getName(), started(mshow));
        mshow.gridView.performItemClick(null, 0, 0);
        assertEquals(faces.get(0).id, FaceDataAccess.getDefaultFace().id);
        // A pick replaces the default face and starts ShowPackageActivity again.
        assertEquals(ShowPackageActivity.class.getName(), started(mshow));

        // from the face editor: a gender for a new face goes back to it
        FaceChooseStickerActivity sticker = Robolectric.buildActivity(FaceChooseStickerActivity.class).setup().get();
        sticker.findViewById(R.id.enter_male_face).performClick();
        // The male choice returns result code 100 with the gender in the extras.
        assertEquals(100, shadowOf(sticker).getResultCode());
        assertEquals("男", shadowOf(sticker).getResultIntent().getStringExtra("gender"));
    }

    @Test
    public void severalFacesAreDeletedAtOnce() throws Exception {
        List<FaceSettings> faces = seedFaces(app);
        // The default is set first so that deleting the faces can be seen to clear it.
        Application.setDefaultFace(faces.get(0));
        FaceManageActivity manage = Robolectric.buildActivity(FaceManageActivity.class).setup().get();
        manage.findViewById(R.id.edit).performClick();
        idle();
        GridView grid = (GridView) manage.findViewById(R.id.grid);
        for (int i = 0; i < 2; i++) {
            // These are real touches through the window, not performClick, so the row's press
            // handling runs as it would for a finger.
            touchAtCentre(manage, grid.getChildAt(i).findViewById(R.id.face_rl));
            // the grid clicks once the row has shown pressed
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
            assertTrue(((CheckBox) grid.getChildAt(i).findViewById(R.id.check_cb)).isChecked());
        }
        assertEquals(2, manage.faceAdapter.getSelectedFaces().size());
        // The delete bar opens a confirmation dialog, whose delete button removes both faces.
        touchAtCentre(manage, manage.findViewById(R.id.delete_ll));
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_tv).performClick();

        assertEquals(0, FaceDataAccess.getAllFaces().size());
        for (FaceSettings face : faces) {
            // The thumbnail files are deleted together with the faces.
            assertFalse(FaceBaseActivity.getFaceFile(face.thumb).exists());
        }
        assertEquals(null, Application.getDefaultFace());
        assertEquals(0, grid.getAdapter().getCount());
        // Leaving edit mode brings the edit button back and hides the delete bar.
        assertEquals(View.VISIBLE, manage.findViewById(R.id.edit).getVisibility());
        assertEquals(View.GONE, manage.findViewById(R.id.delete_ll).getVisibility());
    }

    /** A touch as a finger gives it: down and up at the centre of the view's place, sent to the window. */
    private static void touchAtCentre(Activity screen, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        View root = screen.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theCameraBuildingScreenTakesOneLike() {
        CameraBuildingActivity screen = Robolectric.buildActivity(CameraBuildingActivity.class).setup().get();
        // A tap starts the like GIF playing.
        screen.findViewById(R.id.like_iv).performClick();
        GifDrawable like = (GifDrawable) ((ImageView) screen.findViewById(R.id.like_gif_iv)).getDrawable();
        assertTrue(like.isRunning());
        int[] firstFrame = new int[like.getIntrinsicWidth() * like.getIntrinsicHeight()];
        like.getPixels(firstFrame);
        // After the clock moves 500 ms the pixels must differ from the first frame, which shows
        // the GIF is animating and not merely set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int[] laterFrame = new int[firstFrame.length];
        like.getPixels(laterFrame);
        assertFalse(Arrays.equals(firstFrame, laterFrame));
        String liked = app.getString(R.string.have_supported);
        assertEquals(liked, ((TextView) screen.findViewById(R.id.like_tv)).getText().toString());

        // A second screen built afterwards shows the liked text and has no tap handler, so a like
        // is remembered and only one is taken.
        screen = Robolectric.buildActivity(CameraBuildingActivity.class).setup().get();
        assertEquals(liked, ((TextView) screen.findViewById(R.id.like_tv)).getText().toString());
        assertFalse(screen.findViewById(R.id.like_iv).hasOnClickListeners());
    }
}
