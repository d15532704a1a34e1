/*
 * Runs the face editor under Robolectric in sticker mode (full true, beginning false) on the first
 * face from the bundled default_faces.json. The first pass opens the bubble page, types text
 * through the edit box and IME done, and presses done. It then checks RESULT_OK, one saved face
 * carrying the text and one file in MAlbum. The second pass starts the editor again and gets a
 * male face back from the chooser. The pager is rebuilt from the male part list, a hairstyle is
 * picked, and the test checks that a second face is saved as the new default with that hair.
 */
package com.raldetix.biaoqingme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.FaceItem;
import com.raldetix.biaoqingme.data.FaceSettings;
import com.raldetix.biaoqingme.util.DatabaseHolder;
import com.raldetix.biaoqingme.util.FileUtils;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/**
 * The face editor in sticker mode on the default face, with bubble text and another face chosen
 * from inside it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceShopActivityTest {
    private Application app;

    @Before
    public void freshApp() throws Exception {
        app = FreshApp.start();
    }

    @After
    public void closeDatabase() {
        DatabaseHolder.helper.close();
    }

    private static void idle() {
        // Runs the main looper's queued work, such as page creation after setCurrentItem and
        // anything the activity posts after a click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FaceShopActivity start(Intent extras) {
        // setClass sets the component on the caller's own intent, so the extras given are the ones
        // the activity receives.
        return Robolectric.buildActivity(FaceShopActivity.class, extras.setClass(app, FaceShopActivity.class)).setup().get();
    }

    /** Shows the part's page and returns its grid. */
    static GridView page(ViewPager pager, List<String> parts, String part) {
        // Switching pages without smooth scrolling, then idling, gives the pager a chance to
        // create the page before its children are searched.
        pager.setCurrentItem(parts.indexOf(part), false);
        idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Pages are matched by the part field of their first item, not by child position,
            // since the pager's child order need not follow page order.
            if (child instanceof GridView && part.equals(((FaceItem) ((GridView) child).getAdapter().getItem(0)).part)) {
                return (GridView) child;
            }
        }
        // Failing here stops the test from clicking a grid that belongs to another part.
        throw new AssertionError("no page for " + part);
    }

    @Test
    public void stickerModeWritesTheBubbleTextAndTheStickerAndCanSwitchFaces() throws Exception {
        // Makes the first bundled face the default, so the editor starts from a known face.
        JSONArray json = new JSONArray(FileUtils.readToString(app.getAssets().open("config/default_faces.json")));
        Application.setDefaultFace(FaceSettings.fromJson(json.getJSONObject(0)));
        FaceShopActivity shop = start(new Intent().putExtra("face", Application.getDefaultFace())
                .putExtra("full", true).putExtra("beginning", false));
        ViewPager pager = (ViewPager) shop.findViewById(R.id.pager);
        List<String> parts = Arrays.asList(FaceBaseActivity.allFaceParts);
        // The pager has one page for each entry of allFaceParts.
        assertEquals(parts.size(), pager.getAdapter().getCount());

        // the bubble page: its edit item opens the text box, and IME done puts the text on the face
        page(pager, parts, "qipao").performItemClick(null, 0, 0);
        // The edit item marks the bubble text dirty and sets the window to pan for the keyboard.
        // Masking with SOFT_INPUT_MASK_ADJUST keeps only the adjust bits of softInputMode.
        assertTrue(shop.textDirty);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN,
                shop.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
        EditText text = (EditText) shop.findViewById(R.id.et_dialog);
        assertEquals(View.VISIBLE, text.getVisibility());
        text.setText("早安");
        // IME done hides the box; the typed text is what done later saves as dialogText.
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(View.GONE, text.getVisibility());

        shop.findViewById(R.id.btn_done).performClick();
        idle();
        // After done and an idle, the face list holds exactly this face with the bubble text, and
        // the rendered sticker is the only file in MAlbum.
        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
        List<FaceSettings> faces = FaceDataAccess.getAllFaces();
        assertEquals(1, faces.size());
        assertEquals("早安", faces.get(0).dialogText);
        assertEquals(1, FileUtils.getAppDir("MAlbum").list().length);

        // choose another face: a new male face
        shop = start(new Intent().putExtra("face", Application.getDefaultFace()).putExtra("full", true).putExtra("beginning", false));
        shop.findViewById(R.id.tv_choose).performClick();
        idle();
        Intent chooser = shadowOf(shop).getNextStartedActivityForResult().intent;
        assertEquals(FaceChooseStickerActivity.class.getName(), chooser.getComponent().getClassName());
        // Returns the chooser's result with a gender extra, which makes the editor switch to a new
        // face of that gender.
        shadowOf(shop).receiveResult(chooser, 100, new Intent().putExtra("gender", "男"));
        idle();
        // The pager is looked up again after the switch; its page count now follows
        // allFacePartsMale.
        pager = (ViewPager) shop.findViewById(R.id.pager);
        assertEquals(FaceBaseActivity.allFacePartsMale.length, pager.getAdapter().getCount());
        GridView hairs = page(pager, Arrays.asList(FaceBaseActivity.allFacePartsMale), "faxing");
        // The face name at position 1 is kept so it can be compared with the saved face's hair
        // fields.
        String hair = ((FaceItem) hairs.getAdapter().getItem(1)).face;
        hairs.performItemClick(null, 1, 0);
        shop.findViewById(R.id.btn_done).performClick();
        idle();
        // Done saves a second face rather than overwriting the first, and makes it the default.
        assertEquals(2, FaceDataAccess.getAllFaces().size());
        assertEquals("男", FaceDataAccess.getDefaultFace().gender);
        // the picked hairstyle is the face's hair, and the front hair the stickers draw
        assertEquals(hair, FaceDataAccess.getDefaultFace().hair);
        assertEquals(hair, FaceDataAccess.getDefaultFace().hairFront);
    }
}
