/*
 * Holds the face-part name lists and the color choices for each part, and saves a composed face
 * image. Hair colors are read into colorOptionsByPart under "fase" once, when the class
 * initializes. Skin color pairs under "fuse" are read again into a fresh list on every onCreate.
 * saveFaceImage renders the working view with facePartOrder into a PNG in the app's Face location,
 * and records the file name on the face only after the write succeeds.
 */
package com.raldetix.biaoqingme;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.raldetix.biaoqingme.data.FaceSettings;
import com.raldetix.biaoqingme.data.PaintStyle;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.view.FaceWorkingView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceBaseActivity extends BaseActivity {

    /**
     * Female part set; allFaceParts is this set followed by seven extra parts. The male sets below
     * swap "liuhai" for "faxing" and add "huzi", so they have 12 and 19 entries against 11 and 18.
     */
    public static final String[] basicFaceParts = {
            "liuhai", "houfa", "fase", "lianxing", "fuse", "meimao", "yanjing", "zuiba", "bizi", "tezheng", "yanjing1"
    };

    public static final String[] allFaceParts = {
            "liuhai", "houfa", "fase", "lianxing", "fuse", "meimao", "yanjing", "zuiba", "bizi", "tezheng", "yanjing1",
            "fuzhuang", "peishi", "dongzuo", "beijing", "biaoqing", "qipao", "qita"
    };

    public static final String[] basicFacePartsMale = {
            "faxing", "houfa", "fase", "lianxing", "fuse", "meimao", "yanjing", "zuiba", "bizi", "tezheng", "huzi", "yanjing1"
    };

    public static final String[] allFacePartsMale = {
            "faxing", "houfa", "fase", "lianxing", "fuse", "meimao", "yanjing", "zuiba", "bizi", "tezheng", "huzi", "yanjing1",
            "fuzhuang", "peishi", "dongzuo", "beijing", "biaoqing", "qipao", "qita"
    };

    /**
     * Part list that saveFaceImage passes to saveImage.
     */
    public static final String[] facePartOrder = {
            "houfa", "houfa", "lianxing", "zuiba", "bizi", "tezheng", "yanjing", "meimao", "huzi", "faxing", "liuhai", "yanjing1"
    };

    /**
     * The four shape lists share their first six entries. They differ only in ending with "faxing"
     * or "liuhai", and in whether "yanjing1" is appended.
     */
    public static final String[] shapeParts = {
            "houfa", "lianxing", "zuiba", "bizi", "yanjing", "meimao", "faxing"
    };

    public static final String[] shapePartsWithEyes = {
            "houfa", "lianxing", "zuiba", "bizi", "yanjing", "meimao", "faxing", "yanjing1"
    };

    public static final String[] shapePartsWithBangs = {
            "houfa", "lianxing", "zuiba", "bizi", "yanjing", "meimao", "liuhai"
    };

    public static final String[] shapePartsWithBangsAndEyes = {
            "houfa", "lianxing", "zuiba", "bizi", "yanjing", "meimao", "liuhai", "yanjing1"
    };


    public static final String[] bodyParts = {
            "beijing", "houfa", "houfa", "shenti", "fuzhuang", "lianxing", "zuiba", "bizi", "tezheng", "yanjing", "meimao",
            "huzi", "faxing", "liuhai", "yanjing1", "peishi", "dongzuo", "qipao", "qita"
    };

    /**
     * Same as bodyParts without "zuiba", "bizi", "yanjing" and "meimao", and with "biaoqing" added
     * after "tezheng", so it has 16 entries instead of 19.
     */
    public static final String[] shortBodyParts = {
            "beijing", "houfa", "houfa", "shenti", "fuzhuang", "lianxing", "tezheng",
            "biaoqing", "huzi", "faxing", "liuhai", "yanjing1", "peishi", "dongzuo", "qipao",
            "qita"
    };


    /**
     * Color choices keyed by part name. "fase" holds single hair colors with a null second color,
     * and "fuse" holds two-color skin pairs. Being static, the map is shared by every instance.
     */
    public static final Map<String, List<PaintStyle>> colorOptionsByPart = new HashMap<String, List<PaintStyle>>();

    static {
        // The list must exist before loadHairColors runs, because loadHairColors appends through
        // get("fase") without a null check.
        colorOptionsByPart.put("fase", new ArrayList<PaintStyle>());
        // Runs once per class load, so Application.getInstance() must already return a live
        // instance when this class is first used.
        loadHairColors();
    }

    /*************************************************
     *                生命周期方法开始
     *************************************************/

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Replacing the list on each create stops repeated creations from appending duplicate skin
        // colors. It must come before loadSkinColors, which appends through get("fuse"). Anything
        // that kept the earlier list keeps the old instance.
        colorOptionsByPart.put("fuse", new ArrayList<PaintStyle>());
        loadSkinColors();
    }

    /*************************************************
     *                生命周期方法结束
     *************************************************/

    /**
     * Saves the face image and records its file name on the face
     */
    protected void saveFaceImage(FaceSettings face, FaceWorkingView faceWorkingView) {
        String thumbName = null;
        // An existing thumb name is reused, so saving again overwrites the same file. Otherwise a
        // new name is made from the current time in milliseconds plus ".png".
        if (face.thumb == null) {
            thumbName = System.currentTimeMillis() + ".png";
        } else {
            thumbName = face.thumb;
        }

        File thumbFile = getFaceFile(thumbName);
        // thumb is assigned only when saveImage reports success. A failed first save leaves thumb
        // null, so the next call picks a fresh name.
        if (faceWorkingView.saveImage(FaceBaseActivity.facePartOrder, thumbFile, Bitmap.CompressFormat.PNG, false)) {
            face.thumb = thumbName;
        }
    }

    public static File getFaceFile(String name) {
        // Resolves a file name inside the app's "Face" location through FileUtils; saveFaceImage
        // writes thumbnails here.
        return FileUtils.getAppFile("Face", name);
    }

    /**
     * Reads skin color pairs (two R/G/B blocks each) from the assets
     */
    private void loadSkinColors() {
        InputStream is;
        BufferedReader bf;
        try {
            is = Application.getInstance().getAssets().open(getResources().getString(R.string.skin_colors));
            bf = new BufferedReader(new InputStreamReader(is));

            String line = bf.readLine();
            // Colors come in pairs of R/G/B blocks. The first block is kept in r1/g1/b1 and sets
            // firstBlockRead; the second block completes one PaintStyle. For R:200 G:150 B:120
            // followed by R:180 G:120 B:90, one entry is added with rgb(200,150,120) and
            // rgb(180,120,90). A trailing block without a partner is dropped.
            boolean firstBlockRead = false;
            int r1 = 0, g1 = 0, b1 = 0;
            while (line != null) {
                if (line.startsWith("R:")) {
                    if (firstBlockRead) {
                        int r = Integer.parseInt(line.split(":")[1]);
                        line = bf.readLine();
                        // G and B are taken from the next two lines by position, without checking
                        // their prefix. split(":")[1] is the text between the first and second
                        // colon. A non-numeric value throws NumberFormatException, which the
                        // IOException handler does not catch.
                        int g = Integer.parseInt(line.split(":")[1]);
                        line = bf.readLine();
                        int b = Integer.parseInt(line.split(":")[1]);
                        colorOptionsByPart.get("fuse").add(new PaintStyle("fuse", Color.rgb(r1, g1, b1), Color.rgb(r, g, b)));
                        firstBlockRead = false;

                        line = bf.readLine();
                    } else {
                        firstBlockRead = true;
                        r1 = Integer.parseInt(line.split(":")[1]);
                        line = bf.readLine();
                        g1 = Integer.parseInt(line.split(":")[1]);
                        line = bf.readLine();
                        b1 = Integer.parseInt(line.split(":")[1]);
                        line = bf.readLine();
                    }
                } else {
                    // Lines not starting with "R:" are skipped, so other lines may sit between
                    // blocks.
                    line = bf.readLine();
                }
            }
        } catch (IOException ex) {
            // A read failure only prints the trace; pairs added before it stay in the list.
            ex.printStackTrace();
        }
    }

    /**
     * Reads hair colors (one R/G/B block each) from the assets
     */
    private static void loadHairColors() {
        InputStream is;
        BufferedReader bf;
        try {
            is = Application.getInstance().getAssets().open("general/hair_colors.txt");
            bf = new BufferedReader(new InputStreamReader(is));

            String line = bf.readLine();
            // Same block format as the skin file, but each R/G/B block is a whole color on its
            // own.
            while (line != null) {
                if (line.startsWith("R:")) {
                    int r = Integer.parseInt(line.split(":")[1]);
                    line = bf.readLine();
                    int g = Integer.parseInt(line.split(":")[1]);
                    line = bf.readLine();
                    int b = Integer.parseInt(line.split(":")[1]);
                    colorOptionsByPart.get("fase").add(new PaintStyle("fase", Color.rgb(r, g, b), null));

                    line = bf.readLine();
                } else {
                    line = bf.readLine();
                }
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

}
