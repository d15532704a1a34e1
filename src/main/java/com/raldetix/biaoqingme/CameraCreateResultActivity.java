/*
 * Builds four candidate faces from a captured face and lets the user pick one. onCreate reads the
 * captured part ids, gender, hair type and glasses flag from the launching intent. It draws the
 * captured parts into one shared FaceWorkingView and FaceSettings. Then, for each of four tiles,
 * it adds a randomly drawn hairstyle and, if needed, one glasses part, applies fixed skin and hair
 * paints, and saves a preview shown in that tile. A tile click rebuilds the chosen variant in the
 * same view and settings, saves it as the face thumbnail and routes onward, while a label click
 * opens FaceShopActivity for adjusting; because both objects are mutated in place, each rendering
 * depends on what earlier steps left in them.
 */
package com.raldetix.biaoqingme;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldetix.biaoqingme.assetnames.FaceDataAccess;
import com.raldetix.biaoqingme.data.FaceItem;
import com.raldetix.biaoqingme.data.FaceSettings;
import com.raldetix.biaoqingme.data.LabelEntry;
import com.raldetix.biaoqingme.data.PaintStyle;
import com.raldetix.biaoqingme.dialog.FaceChooseDialog;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.util.ImageFileUtils;
import com.raldetix.biaoqingme.view.FaceWorkingView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CameraCreateResultActivity extends FaceBaseActivity {

    /**
     * Face description that every applyPart and applyLayer call writes into; it is created once in
     * onCreate and never reset, so a field set for one variant persists until a later part
     * overwrites it.
     */
    private FaceSettings faceConfig;
    /**
     * Single canvas used for all four previews and the final save; its layers are set per part
     * name.
     */
    private FaceWorkingView workingView;

    private ImageView topLeftImage, bottomLeftImage, topRightImage, bottomRightImage;
    /**
     * One hair part list per tile, in tile order 0 top-left, 1 top-right, 2 bottom-left, 3
     * bottom-right; an entry is null when its hair lookup failed.
     */
    private ArrayList<List<FaceItem>> variantParts;
    /**
     * FaceItems for the captured feature ids; when null, no captured parts are drawn.
     */
    private List<FaceItem> selectedParts;
    /**
     * Loaded only when hasGlasses is set, and indexed by tile number so each variant gets its own
     * glasses part.
     */
    private List<FaceItem> glassesParts;

    /**
     * Intent value, default 0: 0 reads the female hair asset with separate front and back hair,
     * any other value reads the male asset with a single hairstyle.
     */
    private int gender = 0;
    /**
     * Index of the entry taken from the top-level JSON array of the hair asset.
     */
    private int hairType;
    /**
     * Set only when the intent's glass extra equals 1.
     */
    private boolean hasGlasses;
    private static final String[][] presetGroups = {
            {"圆寸（圆）", "圆寸（尖）", "圆寸没头发（补充）", "板寸"},
            {"鬓角1", "鬓角3", "鬓角5", "鬓角韩国明星"},
            {"王俊凯", "竖起来中间", "宅男必备左", "宅男必备左-短发1"},
            {"陈柏林", "中分卷", "小辫子"}
    };
    /**
     * Glasses feature names queried when hasGlasses is set, four of them, one per tile.
     */
    private static final String[] glassNames = {"近视镜1", "近视镜3", "近视镜4", "近视镜5"};

    /**
     * Read from the isFirstMShow preference with default true; it chooses the analytics prefix
     * and, on a tile click, whether the flow always goes to ShowPackageDetailActivity.
     */
    private boolean firstShow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_create_result);
        // Part ids chosen from the captured face, later resolved to FaceItems by FaceDataAccess.
        ArrayList<String> idList = getIntent().getStringArrayListExtra("idList");
        gender = getIntent().getIntExtra("gender", 0);
        hairType = getIntent().getIntExtra("hairType", 0);
        if (getIntent().getIntExtra("glass", 0) == 1) {
            hasGlasses = true;
        }
        JSONArray liuhaiArray = null;
        JSONArray houfaArray = null;
        JSONArray faxingArray = null;
        try {
            if (gender == 0) {
                // Inside this branch the ternary always resolves to female_hair_path; the element
                // at hairType supplies the candidate front (liuhai) and back (houfa) hair names.
                JSONObject hairObject = new JSONArray(FileUtils.readUtf8Text(context.getAssets().open(context.getResources().getString(gender == 0 ? R.string.female_hair_path : R.string.male_hair_path)))).getJSONObject(hairType);
                liuhaiArray = hairObject.getJSONArray("liuhai");
                houfaArray = hairObject.getJSONArray("houfa");
            } else {
                JSONObject hairObject = new JSONArray(FileUtils.readUtf8Text(context.getAssets().open(context.getResources().getString(R.string.male_hair_path)))).getJSONObject(hairType);
                faxingArray = hairObject.getJSONArray("faxing");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After any failure the arrays are null, so each random pick in the loop below throws
            // and that variant's entry becomes null.
            houfaArray = null;
            faxingArray = null;
        }
        selectedParts = FaceDataAccess.queryPartsByFeatures(idList);
        if (hasGlasses) {
            glassesParts = FaceDataAccess.queryPartsByFeatureNames(glassNames, -1);
        }
        workingView = new FaceWorkingView(context);

        topLeftImage = (ImageView) findViewById(R.id.iv_left_top);
        bottomLeftImage = (ImageView) findViewById(R.id.iv_left_bottom);
        topRightImage = (ImageView) findViewById(R.id.iv_right_top);
        bottomRightImage = (ImageView) findViewById(R.id.iv_right_bottom);

        // The layer order comes from four inherited lists, chosen by gender (1 versus any other
        // value) and by the glasses flag.
        if (gender == 1) {
            if (hasGlasses) {
                workingView.setLayerOrder(shapePartsWithEyes);
            } else {
                workingView.setLayerOrder(shapeParts);
            }
        } else {
            if (hasGlasses) {
                workingView.setLayerOrder(shapePartsWithBangsAndEyes);
            } else {
                workingView.setLayerOrder(shapePartsWithBangs);
            }
        }


        faceConfig = new FaceSettings();
        if (selectedParts != null) {
            for (FaceItem facePart : selectedParts) {
                // Captured parts are applied with captured true, so any hair they carry is skipped
                // and hair comes only from the variants.
                applyPart(facePart, true);
            }
        }

        variantParts = new ArrayList<List<FaceItem>>();

        // Build four random hairstyle variants and render each into its preview image
        for (int i = 0; i < 4; i++) {

            List<FaceItem> parts = null;
            try {
                LabelEntry e = new LabelEntry();
                if (gender == 0) {
                    // Math.random() lies in [0,1), so the cast yields 0..length-1; for a length of
                    // 5 and a draw of 0.73, 3.65 truncates to index 3. A null or empty array
                    // throws here, and the catch leaves parts null.
                    e.hairFront = liuhaiArray.getString((int) (Math.random() * liuhaiArray.length()));
                    e.hairBack = houfaArray.getString((int) (Math.random() * houfaArray.length()));
                } else {
                    e.hair = faxingArray.getString((int) (Math.random() * faxingArray.length()));
                }
                parts = FaceDataAccess.queryPartsByKey(e, gender);
            } catch (Exception ex) {
                parts = null;
            }
            // A variant whose hair query failed stays empty (null), and the other tiles are still built.
            variantParts.add(parts);
            if (parts == null) {
                continue;
            }
            for (FaceItem facePart : parts) {
                applyPart(facePart, false);
            }

            if (hasGlasses) {
                // Uses glasses part i, so glassesParts must hold at least four entries.
                applyPart(glassesParts.get(i), false);
            }

            // A one-part result clears hairBack in the config, because faceConfig still holds
            // whatever an earlier variant set.
            if (parts.size() == 1) {
                faceConfig.hairBack = null;
            }

            File tempFile = ImageFileUtils.createTimestampedTempFile();

            // The config's skin colour comes from "fuse" option index 4 and its hair colour from
            // "fase" option index 0, while the view's paints below use "fase" index 0 and "fuse"
            // index 5 for fill and stroke.
            PaintStyle paintStyle = colorOptionsByPart.get("fuse").get(4);
            this.applyLayer(paintStyle);
            paintStyle = colorOptionsByPart.get("fase").get(0);
            this.applyLayer(paintStyle);

            workingView.setMiddlePaint("fase", colorOptionsByPart.get("fase").get(0).getFillPaint());
            workingView.setMiddlePaint("fuse", colorOptionsByPart.get("fuse").get(5).getFillPaint());
            workingView.setBottomPaint("fuse", colorOptionsByPart.get("fuse").get(5).getStrokePaint());
            // Each preview is written to a fresh timestamped temp file and decoded back into its
            // tile: i 0 is top-left, 1 top-right, 2 bottom-left and 3 bottom-right, the same
            // mapping onClick uses.
            workingView.saveImage(tempFile, false);
            if (i == 0) {
                topLeftImage.setImageBitmap(BitmapFactory.decodeFile(tempFile.getAbsolutePath()));
            }
            if (i == 1) {
                topRightImage.setImageBitmap(BitmapFactory.decodeFile(tempFile.getAbsolutePath()));
            }
            if (i == 2) {
                bottomLeftImage.setImageBitmap(BitmapFactory.decodeFile(tempFile.getAbsolutePath()));
            }
            if (i == 3) {
                bottomRightImage.setImageBitmap(BitmapFactory.decodeFile(tempFile.getAbsolutePath()));
            }
        }

        findViewById(R.id.rel_left_top).setOnClickListener(this);
        findViewById(R.id.rel_left_bottom).setOnClickListener(this);
        findViewById(R.id.rel_right_top).setOnClickListener(this);
        findViewById(R.id.rel_right_bottom).setOnClickListener(this);
        findViewById(R.id.tv_left_top).setOnClickListener(this);
        findViewById(R.id.tv_left_bottom).setOnClickListener(this);
        findViewById(R.id.tv_right_top).setOnClickListener(this);
        findViewById(R.id.tv_right_bottom).setOnClickListener(this);

        // The preference is only read here; when it is false, the guide text switches to the
        // not-first message.
        SharedPreferences preferences = getSharedPreferences("share", MODE_PRIVATE);
        firstShow = preferences.getBoolean("isFirstMShow", true);
        if (!firstShow) {
            ((TextView) findViewById(R.id.create_role_guide)).setText(getResources().getText(R.string.create_role_alert2_notfirst));
        }
    }

    @Override
    public void onClick(View view) {


        // The back view returns to the camera screen and ends this one, so no face is built.
        if (view.getId() == R.id.back) {
            Intent intent = new Intent(this, CameraCreateFaceActivity.class);
            startActivity(intent);
            this.finish();
            return;
        }

        // variant indexes variantParts and glassesParts in the same order as the preview loop. Any
        // other view id falls back to variant 0.
        int variant = 0;
        // Each tile has a container id and a label id that fall through to the same variant
        // number.
        switch (view.getId()) {
            case R.id.rel_left_top:
                ;
            case R.id.tv_left_top:
                variant = 0;
                break;
            case R.id.rel_right_top:
                ;
            case R.id.tv_right_top:
                variant = 1;
                break;
            case R.id.rel_left_bottom:
                ;
            case R.id.tv_left_bottom:
                variant = 2;
                break;
            case R.id.rel_right_bottom:
                ;
            case R.id.tv_right_bottom:
                variant = 3;
                break;
        }

        // The view still holds the layers of whichever preview was drawn last, so its bitmaps are
        // released and the captured parts drawn again before the chosen variant is applied.
        workingView.releaseBitmaps();

        if (selectedParts != null) {
            for (FaceItem facePart : selectedParts) {
                this.applyPart(facePart, true);
            }
        }

        // The chosen variant's hair overwrites the hair fields left by the preview loop; a null
        // variant leaves those fields as they were.
        if (variantParts.get(variant) != null) {
            for (FaceItem facePart : variantParts.get(variant)) {
                this.applyPart(facePart, false);
            }
            if (variantParts.get(variant) != null && variantParts.get(variant).size() == 1) {
                faceConfig.hairBack = null;
            }
        }


        if (hasGlasses) {
            applyPart(glassesParts.get(variant), false);
        }

        String saveName = null;
        // An existing thumb name is reused; otherwise the name is the current time in milliseconds
        // followed by .png.
        if (faceConfig.thumb == null) {
            saveName = System.currentTimeMillis() + ".png";
        } else {
            saveName = faceConfig.thumb;
        }

        if (hasGlasses) {
            // thumb is recorded only when saveImage reports success.
            if (workingView.saveImage(getFaceFile(saveName), false)) {
                faceConfig.thumb = saveName;
            }
        } else {
            if (workingView.saveImage(getFaceFile(saveName), false)) {
                faceConfig.thumb = saveName;
            }
        }
        // Gender is stored as the label 男 for 1 and 女 for any other value.
        faceConfig.gender = gender == 1 ? "男" : "女";

        // The RelativeLayout test runs first: such a click accepts the face, while a TextView
        // click opens FaceShopActivity to adjust it.
        if (view instanceof RelativeLayout) {
            // The event name is prefixed "F_ " on first show and "V21_ " otherwise, trailing space
            // included.
            MobclickAgent.onEvent(context, (firstShow ? "F_ " : "V21_ ") + "ClickedCreateResult");

            if (firstShow) {
                Application.setDefaultFace(faceConfig);
                Intent intent = new Intent(context, ShowPackageDetailActivity.class);
                startActivity(intent);
                this.finish();
            } else {

                // activityCount decides where the flow goes: 1 leads to ShowPackageDetailActivity,
                // 2 to a full FaceShopActivity with the new default face, and any other value
                // shows a FaceChooseDialog over this screen.
                if (activityCount == 1) {
                    Application.setDefaultFace(faceConfig);
                    Intent intent = new Intent(this, ShowPackageDetailActivity.class);
                    startActivity(intent);
                    this.finish();
                } else if (activityCount == 2) {
                    Application.setDefaultFace(faceConfig);
                    Intent intent = new Intent(this, FaceShopActivity.class);
                    intent.putExtra("face", Application.getDefaultFace());
                    intent.putExtra("full", true);
                    intent.putExtra("beginning", false);
                    startActivity(intent);
                    this.finish();
                } else {
                    new FaceChooseDialog(context, faceConfig).show();
                }
            }


        } else if (view instanceof TextView) {
            MobclickAgent.onEvent(context, (firstShow ? "F_ " : "V21_ ") + "ClickedAdjust");
            Intent intent = new Intent(this, FaceShopActivity.class);
            intent.putExtra("face", faceConfig);
            intent.putExtra("full", false);
            intent.putExtra("gender", gender == 1 ? "男" : "女");
            // Request code 0; the editor's outcome comes back in onActivityResult.
            startActivityForResult(intent, 0);
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() runs first; then the event is logged, the camera screen started
        // again and this one finished.
        super.onBackPressed();
        MobclickAgent.onEvent(context, (firstShow ? "F_ " : "V21_ ") + "BackCreateResult");
        Intent intent = new Intent(this, CameraCreateFaceActivity.class);
        startActivity(intent);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK navigates; it routes by activityCount as a tile click does, but it uses
        // the application's default face instead of faceConfig and sets no default itself.
        if (resultCode == RESULT_OK) {
            if (activityCount == 1) {
                Intent intent = new Intent(this, ShowPackageDetailActivity.class);
                startActivity(intent);
                this.finish();
            } else if (activityCount == 2) {
                Intent intent = new Intent(this, FaceShopActivity.class);
                intent.putExtra("face", Application.getDefaultFace());
                intent.putExtra("full", true);
                intent.putExtra("beginning", false);
                startActivity(intent);
                this.finish();
            } else {
                new FaceChooseDialog(context, Application.getDefaultFace()).show();
            }
        }
    }

    /**
     * A null style is ignored. "fuse" sets the skin colour from the fill colour and the skin
     * shadow from the stroke colour; "fase" sets only the hair colour.
     */
    private void applyLayer(PaintStyle style) {
        if (style != null) {
            // label.equals is called on the style, so label must not be null; any label other than
            // these two changes nothing.
            if (style.label.equals("fuse")) {
                faceConfig.skinColor = style.fillColor;
                faceConfig.skinShadow = style.strokeColor;
            } else if (style.label.equals("fase")) {
                faceConfig.hairColor = style.fillColor;
            }
        }
    }


    // captured == true: part comes from the captured face; hair parts are then skipped
    private void applyPart(FaceItem facePart, boolean captured) {

        // captured false accepts hair parts ("houfa", "liuhai", "faxing") and glasses ("yanjing1").
        // captured true accepts face shape, nose, eyes, mouth and brows.
        if (facePart == null) {
            return;
        }

        // Hair parts are skipped before any layer is touched, so captured hair never reaches the
        // view.
        if (captured && (facePart.part.equals("houfa") || facePart.part.equals("faxing") || facePart.part.equals("liuhai"))) {
            return;
        }

        // Each part name is honoured only for the matching captured flag; a part that matches no
        // branch still has its bitmaps drawn below.
        if (!captured && facePart.part.equals("houfa")) {
            faceConfig.hairBack = facePart.face;
        } else if (captured && facePart.part.equals("lianxing")) {
            faceConfig.faceShape = facePart.face;
        } else if (captured && facePart.part.equals("bizi")) {
            faceConfig.nose = facePart.face;
            // Changing the nose, eyes, mouth or brows clears emojiImage.
            faceConfig.emojiImage = null;
        } else if (captured && facePart.part.equals("yanjing")) {
            faceConfig.eye = facePart.face;
            faceConfig.emojiImage = null;
        } else if (captured && facePart.part.equals("zuiba")) {
            faceConfig.mouth = facePart.face;
            faceConfig.emojiImage = null;
        } else if (captured && facePart.part.equals("meimao")) {
            faceConfig.brow = facePart.face;
            faceConfig.emojiImage = null;
        } else if (!captured && facePart.part.equals("liuhai")) {
            faceConfig.hairFront = facePart.face;
        } else if (!captured && facePart.part.equals("faxing")) {
            faceConfig.hair = facePart.face;
        } else if (!captured && facePart.part.equals("yanjing1")) {
            faceConfig.glass = facePart.face;
        }

        // The top layer is set for every part that reaches here, and an empty face name sets it to
        // null. The bottom (colour) and middle (shadow) layers change only when their names are
        // non-empty; otherwise the view keeps whatever those layers held for this part.
        workingView.setTopBitmap(facePart.part, !TextUtils.isEmpty(facePart.face) ? BitmapFactory.decodeStream(facePart.openFaceStream()) : null);
        if (!TextUtils.isEmpty(facePart.faceColor)) {
            workingView.setBottomBitmap(facePart.part, BitmapFactory.decodeStream(facePart.openFaceColorStream()));
        }
        if (!TextUtils.isEmpty(facePart.faceShadow)) {
            workingView.setMiddleBitmap(facePart.part, BitmapFactory.decodeStream(facePart.openFaceShadowStream()));
        }

    }
}
