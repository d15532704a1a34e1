/*
 * Keeps one FaceSettings as the working state and mirrors it into faceView, layer by layer.
 * onCreate resolves the gender, then posts FaceShopLoadRunnable before FaceShopRedrawRunnable.
 * Posted runnables run in order, and applyFaceToView needs the titles and face that setupViews
 * sets. Picks from the pager come back through onItemClick, which changes the face and then
 * redraws only the picked part or colour. Done and choose are also posted to faceView, and
 * onActivityResult rebuilds the pages and posts a full redraw. Runnables and listeners in this
 * package reach the package-private fields and methods.
 */
package com.raldetix.biaoqingme;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.raldetix.biaoqingme.adapter.FaceShopPagerAdapter;
import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.FaceItem;
import com.raldetix.biaoqingme.data.FaceSettings;
import com.raldetix.biaoqingme.data.PaintStyle;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.view.FaceWorkingView;

import java.util.Arrays;
import java.util.Map;

/**
 * The face editor. One pager page per part holds the part images or the colours to pick; the face
 * is drawn layer by layer in faceView. Extras: "gender" ("男"/"女") starts a new face, "face" edits
 * that one, "full" shows every part and the body (sticker mode) instead of the face parts only,
 * and "beginning" false (a face already exists) offers to choose another face. Done saves the
 * thumbnail and the Face row as the default face and returns RESULT_OK with the "face" extra; in
 * sticker mode the picture is also kept in the sticker album (MAlbum).
 */
public class FaceShopActivity extends FaceBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Picking one of these facial features takes away a chosen expression (biaoqing), which is
     * drawn in their place.
     */
    private static final String[] expressionFeatures = {"bizi", "yanjing", "zuiba", "meimao"};

    /**
     * Package-private because FaceShopRedrawRunnable releases its bitmaps before each full redraw.
     */
    FaceWorkingView faceView;
    /**
     * Always 男 or 女 once onCreate has run. onActivityResult may later set it from a result extra
     * or from the stored default face.
     */
    String gender;
    /**
     * True while the bubble (qipao) page is selected; hideTextInput then applies the typed text.
     */
    boolean textDirty;

    /**
     * Null until setupViews seeds it for a new face. From then on every pick edits this object in
     * place, and persistFace returns it.
     */
    private FaceSettings face;
    private boolean full;
    /**
     * The part pages of the current mode. applyFaceToView and queryPartsForFace walk these names.
     */
    private String[] titles;
    /**
     * The gender's default item for each part name. It gives the value restored when a chosen part
     * is picked again.
     */
    private Map<String, FaceItem> defaults;
    private ViewPager pager;
    private EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_shop);
        face = (FaceSettings) getIntent().getSerializableExtra("face");
        full = getIntent().getBooleanExtra("full", false);
        // An edited face's own gender wins over the "gender" extra.
        String g = face != null && face.gender != null ? face.gender : getIntent().getStringExtra("gender");
        // Every gender but 男 is female, as in FaceDataAccess.loadPartsFromConfig.
        gender = "男".equals(g) ? "男" : "女";

        faceView = (FaceWorkingView) findViewById(R.id.face_view);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.addOnPageChangeListener(new FaceShopPageChangeListener(this));
        textInput = (EditText) findViewById(R.id.et_dialog);
        textInput.setOnEditorActionListener(new FaceShopEditorActionListener(this));
        findViewById(R.id.btn_done).setOnClickListener(this);
        View choose = findViewById(R.id.tv_choose);
        choose.setOnClickListener(this);
        // "beginning" defaults to true, so without the extra the choose button stays hidden.
        choose.setVisibility(getIntent().getBooleanExtra("beginning", true) ? View.GONE : View.VISIBLE);

        // The pages and the face are built once the views are laid out.
        faceView.post(new FaceShopLoadRunnable(this));
        faceView.post(new FaceShopRedrawRunnable(this));
    }

    /**
     * Builds the part pages for the current gender and mode; a new face gets the default parts of
     * that gender and the first skin and hair colours.
     */
    void setupViews() {
        boolean male = "男".equals(gender);
        // Four part lists, full or basic, each with a male variant. Any gender but 男 takes the
        // female list.
        titles = full ? (male ? allFacePartsMale : allFaceParts) : (male ? basicFacePartsMale : basicFaceParts);
        defaults = FaceDataAccess.loadPartsFromConfig(this, gender);
        // An existing face keeps its parts. Only a new face is seeded with defaults and the first
        // colours.
        if (face == null) {
            face = new FaceSettings();
            face.gender = gender;
            for (FaceItem item : defaults.values()) {
                // The default is passed as both the value and the fallback, so either branch of
                // updatePart stores the default.
                updatePart(item.part, item.face, item.face);
            }
            // The first entry of the skin (fuse) and hair (fase) colour lists gives the starting
            // colours. For skin, the stroke colour serves as the shadow.
            PaintStyle skin = colorOptionsByPart.get("fuse").get(0);
            face.skinColor = skin.fillColor;
            face.skinShadow = skin.strokeColor;
            face.hairColor = colorOptionsByPart.get("fase").get(0).fillColor;
        }
        FaceShopPagerAdapter adapter = new FaceShopPagerAdapter(this, titles,
                FaceDataAccess.queryPartsByGender(gender), colorOptionsByPart);
        adapter.setActivity(this);
        pager.setAdapter(adapter);
    }

    /**
     * Draws every part, the colours and the bubble text of the current face. A face part the face
     * lacks is filled with the default of its gender.
     */
    void applyFaceToView() {
        faceView.setLayerOrder(layerOrder());
        Map<String, FaceItem> parts = FaceDataAccess.queryPartsForFace(face, titles, this);
        for (String part : titles) {
            // Colour pages, the keys of colorOptionsByPart, are skipped here. Their colours are
            // applied below from the face fields.
            if (!colorOptionsByPart.containsKey(part)) {
                FaceItem item = parts.get(part);
                // Writing the found item back stores any filled-in default on the face, since the
                // value and the fallback are the same.
                if (item != null) {
                    updatePart(part, item.face, item.face);
                }
                // Runs even for a null item, so a part with nothing is cleared rather than left
                // showing an older bitmap.
                applyPart(part, item);
            }
        }
        // Hair has only a fill, so its stroke is null.
        applyColor(new PaintStyle("fuse", face.skinColor, face.skinShadow));
        applyColor(new PaintStyle("fase", face.hairColor, null));
        textInput.setText(face.dialogText);
        faceView.setDialogText(face.dialogText);
    }

    /**
     * The part's line art is the top layer, its colour mask the bottom layer (tinted with the skin
     * or hair colour) and its shadow mask the middle layer (tinted with the skin shadow); a null
     * item empties the layer.
     */
    private void applyPart(String part, FaceItem item) {
        faceView.setTopBitmap(part, item != null && !TextUtils.isEmpty(item.face) ? BitmapFactory.decodeStream(item.openFaceStream()) : null);
        faceView.setBottomBitmap(part, item != null && !TextUtils.isEmpty(item.faceColor) ? BitmapFactory.decodeStream(item.openFaceColorStream()) : null);
        faceView.setMiddleBitmap(part, item != null && !TextUtils.isEmpty(item.faceShadow) ? BitmapFactory.decodeStream(item.openFaceShadowStream()) : null);
    }

    /**
     * Skin sets both the bottom (fill) and middle (shadow) paint of fuse. Any other label counts
     * as hair and sets only the bottom paint of fase.
     */
    private void applyColor(PaintStyle style) {
        if ("fuse".equals(style.label)) {
            faceView.setBottomPaint("fuse", style.getFillPaint());
            faceView.setMiddlePaint("fuse", style.getStrokePaint());
        } else {
            faceView.setBottomPaint("fase", style.getFillPaint());
        }
    }

    /**
     * Sets the face's field for a part as FaceSettings.updateField does, for the parts it leaves
     * out as well: picking the part already chosen puts back the default.
     */
    private void updatePart(String part, String value, String def) {
        // Example: picking huzi item "a" while face.beard is "a" stores def, so a second tap
        // undoes the pick. With a null def, the field is cleared.
        if ("huzi".equals(part)) {
            face.beard = value.equals(face.beard) ? def : value;
        } else if ("fuzhuang".equals(part)) {
            face.clothing = value.equals(face.clothing) ? def : value;
        } else if ("peishi".equals(part)) {
            face.accessory = value.equals(face.accessory) ? def : value;
        } else if ("dongzuo".equals(part)) {
            face.hobby = value.equals(face.hobby) ? def : value;
        } else if ("beijing".equals(part)) {
            face.background = value.equals(face.background) ? def : value;
        } else if ("biaoqing".equals(part)) {
            face.emojiImage = value.equals(face.emojiImage) ? def : value;
        } else if ("qipao".equals(part)) {
            face.dialog = value.equals(face.dialog) ? def : value;
        } else if ("qita".equals(part)) {
            face.other = value.equals(face.other) ? def : value;
        } else {
            face.updateField(part, value, def);
        }
        // The male hair is kept in both hair fields, which the stored faces and stickers read.
        if ("faxing".equals(part)) {
            face.hairFront = face.hair;
        }
    }

    /**
     * The face parts alone, or in sticker mode the whole body, where a chosen expression is drawn
     * in place of the facial features.
     */
    private String[] layerOrder() {
        // Basic mode always uses facePartOrder. In sticker mode a non-null emojiImage switches to
        // the shorter body order.
        return !full ? facePartOrder : face.emojiImage != null ? shortBodyParts : bodyParts;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object picked = parent.getAdapter().getItem(position);
        // Colour pages hold PaintStyle items and part pages hold FaceItem; anything else fails the
        // FaceItem cast below.
        if (picked instanceof PaintStyle) {
            PaintStyle style = (PaintStyle) picked;
            if ("fuse".equals(style.label)) {
                face.skinColor = style.fillColor;
                face.skinShadow = style.strokeColor;
            } else {
                face.hairColor = style.fillColor;
            }
            // A colour pick only repaints. No part is reloaded.
            applyColor(style);
            return;
        }
        FaceItem item = (FaceItem) picked;
        // The bubble's "edit" item (DbHelper's qipao-special row) opens the text box.
        if ("special".equals(item.face)) {
            textInput.setVisibility(View.VISIBLE);
            textInput.requestFocus();
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(textInput, 0);
            textInput.post(new FaceShopSoftInputRunnable(this));
            return;
        }
        // A part without a default passes null as the fallback, so picking it again clears the
        // field.
        FaceItem def = defaults.get(item.part);
        updatePart(item.part, item.face, def != null ? def.face : null);
        // Clearing the expression switches sticker mode back to the full body order below.
        if (Arrays.asList(expressionFeatures).contains(item.part)) {
            face.emojiImage = null;
        }
        // The order is refreshed before the layer is set, because the expression change above can
        // alter it.
        faceView.setLayerOrder(layerOrder());
        // Only the picked part is reloaded, read from the face after the update, so an undone pick
        // shows the default again.
        applyPart(item.part, FaceDataAccess.queryPartsForFace(face, titles, this).get(item.part));
    }

    void hideTextInput() {
        // The typed text is kept only while textDirty is set. Otherwise the box just closes.
        if (textDirty) {
            face.dialogText = textInput.getText().toString();
            faceView.setDialogText(face.dialogText);
        }
        textInput.setVisibility(View.GONE);
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textInput.getWindowToken(), 0);
    }

    /**
     * Done: in sticker mode the whole picture goes to the sticker album, then the face is saved.
     */
    void confirmFace() {
        // Hiding first commits any typed bubble text to the face before anything is saved.
        hideTextInput();
        if (full) {
            // Named by the current time in milliseconds, so each save makes a new album file.
            faceView.saveImage(FileUtils.getAppFile("MAlbum", System.currentTimeMillis() + ".png"), true);
        }
        persistFace();
    }

    void persistFace() {
        // The image is saved and the face made the default before the result is set and finish
        // closes the screen.
        saveFaceImage(face, faceView);
        Application.setDefaultFace(face);
        setResult(RESULT_OK, new Intent().putExtra("face", face));
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_done) {
            // Posting to faceView queues the work behind any redraw already posted.
            faceView.post(new FaceShopConfirmRunnable(this));
        } else if (v.getId() == R.id.tv_choose) {
            faceView.post(new FaceShopChooseRunnable(this));
        } else {
            super.onClick(v);
        }
    }

    /**
     * From FaceChooseStickerActivity: 100 starts a new face of the gender it returns, 101 means
     * another saved face became the default, which is then edited.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes, RESULT_OK included, change nothing.
        if (resultCode == 100 || resultCode == 101) {
            // A null face makes setupViews build a new one with the returned gender.
            face = resultCode == 101 ? Application.getDefaultFace() : null;
            gender = resultCode == 101 ? face.gender : data.getStringExtra("gender");
            setupViews();
            // The redraw runnable releases the old layers before the new face is drawn.
            faceView.post(new FaceShopRedrawRunnable(this));
        }
    }
}
