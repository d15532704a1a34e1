/*
 * Runs the camera flow's two screens under Robolectric, each test on an app that FreshApp.start
 * has just restarted. The first test makes a user who came in through home's sticker button,
 * builds the result screen from two feature codes and a hair type, and follows each tile to the
 * sticker editor, directly or after the adjust screen returns RESULT_OK. The second test removes
 * the network, writes a small PNG and hands it to the camera screen as a finished crop. It then
 * checks the dialog, the toast and which views are shown. Teardown resets the static activity
 * counter and closes the shared database helper.
 */
package com.raldetix.biaoqingme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.FaceSettings;
import com.raldetix.biaoqingme.dialog.SettingsDialog;
import com.raldetix.biaoqingme.util.DatabaseHolder;
import com.raldetix.biaoqingme.util.FeatureNames;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The rules that making faces rests on: where the photo-to-face result leads later users, and the
 * camera screen without a network.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceRulesTest {
    private Application app;

    @Before
    public void freshApp() {
        app = FreshApp.start();
    }

    @After
    public void closeDatabase() {
        // The counter is static, so it outlives the test; resetting it starts the next test's
        // activities from zero.
        BaseActivity.activityCount = 0;
        DatabaseHolder.helper.close();
    }

    /**
     * Builds the result screen as the camera flow would, with an idList of two codes converted
     * from display names by FeatureNames.toCode, plus the hair type under test. setup() creates,
     * starts and resumes it, so its tiles can take clicks on return.
     */
    private CameraCreateResultActivity variants(int hairType) {
        ArrayList<String> ids = new ArrayList<String>(Arrays.asList(FeatureNames.toCode("圆脸1"), FeatureNames.toCode("微笑1")));
        Intent intent = new Intent(app, CameraCreateResultActivity.class).putStringArrayListExtra("idList", ids)
                .putExtra("hairType", hairType);
        return Robolectric.buildActivity(CameraCreateResultActivity.class, intent).setup().get();
    }

    /** From the sticker editor (home's sticker button), a picked or adjusted face reopens it with that face. */
    @Test
    public void laterUsersFromTheStickerEditorGoBackToItWithTheNewFace() {
        // Clears the first-run flag for the sticker screens, as a returning user would have it,
        // before entering from home.
        app.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putBoolean("isFirstMShow", false).commit();
        // Entering from home's sticker button is what makes the result screen lead back to the
        // sticker editor below.
        ReturningUser.tapHome(R.id.enter_sticker_shop);
        // a hair type with no hair list: the tiles still take a tap
        CameraCreateResultActivity result = variants(6);
        result.findViewById(R.id.rel_left_top).performClick();
        // With hair type 6, the tile starts the editor directly rather than for a result, and
        // passes full as true.
        Intent sticker = shadowOf(result).getNextStartedActivity();
        assertEquals(FaceShopActivity.class.getName(), sticker.getComponent().getClassName());
        assertTrue(sticker.getBooleanExtra("full", false));
        FaceSettings face = (FaceSettings) sticker.getSerializableExtra("face");
        // The editor gets the stored default face, so the ids match.
        assertEquals(FaceDataAccess.getDefaultFace().id, face.id);
        assertEquals("lianxing--&E59C86E884B8&1.layer-3.png", face.faceShape);

        // With hair type 0, the text tile takes the other path: it opens the adjust screen for a
        // result, with full false.
        result = variants(0);
        result.findViewById(R.id.tv_left_top).performClick();
        ShadowActivity.IntentForResult adjust = shadowOf(result).getNextStartedActivityForResult();
        assertFalse(adjust.intent.getBooleanExtra("full", true));
        // After the adjust screen returns RESULT_OK, the result screen starts the sticker editor,
        // this time with full true.
        shadowOf(result).receiveResult(adjust.intent, Activity.RESULT_OK, new Intent());
        assertTrue(shadowOf(result).getNextStartedActivity().getBooleanExtra("full", false));
    }

    @Test
    public void withoutANetworkThePhotoWaitsAndTheSettingsAreOffered() throws Exception {
        // A null active network is how the connectivity shadow reports that there is no
        // connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        File photo = new File(app.getFilesDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        // A blank 50 by 50 PNG is enough for the camera screen to read a photo from the file.
        Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        CameraCreateFaceActivity camera = Robolectric.buildActivity(CameraCreateFaceActivity.class).setup().get();
        // Calls onActivityResult directly with the request code the screen handles and the photo's
        // Uri under EXTRA_OUTPUT, as a finished crop returns it. With no network, the upload that
        // follows fails.
        camera.onActivityResult(6709, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo)));

        // The latest dialog shown is the settings dialog, titled with the open-network prompt.
        SettingsDialog dialog = (SettingsDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.open_network), ((TextView) dialog.findViewById(R.id.dialog_title_tv)).getText().toString());
        assertEquals(app.getString(R.string.upload_failed), ShadowToast.getTextOfLatestToast());
        // Save stays visible and the success panel stays hidden, so the photo can still be sent
        // once a network is back.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.btn_save).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.rel_success).getVisibility());
    }
}
