/*
 * Checks the app's SQLite layer through FaceDataAccess against the database FreshApp.start() sets
 * up before each test. Two small helpers read a table's column names and a single count. The tests
 * cover the fresh schema and the part art the catalogue points to, the hair and feature name
 * lookups, and saving faces and expanding the default face into layers. They also cover a user
 * pack folder migrated into the catalogue that must survive onUpgrade.
 */
package com.raldetix.biaoqingme.assetnames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.FreshApp;
import com.raldetix.biaoqingme.FaceBaseActivity;
import com.raldetix.biaoqingme.data.Category;
import com.raldetix.biaoqingme.data.FaceItem;
import com.raldetix.biaoqingme.data.FaceList;
import com.raldetix.biaoqingme.data.FaceSettings;
import com.raldetix.biaoqingme.data.LabelEntry;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.util.DatabaseHolder;
import com.raldetix.biaoqingme.util.DownloadStatus;
import com.raldetix.biaoqingme.util.FileUtils;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database built from the bundled scripts, the bundled catalogue and sticker package, and
 * packs joining the catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private Application app;

    @Before
    public void freshApp() throws Exception {
        app = FreshApp.start();
    }

    /**
     * DatabaseHolder.helper is a static field shared across tests, so it is closed after each one
     * rather than left open into the next.
     */
    @After
    public void closeDatabase() {
        DatabaseHolder.helper.close();
    }

    private static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (c.moveToNext()) {
            names.add(c.getString(1));
        }
        c.close();
        return names;
    }

    /**
     * Reads the first column of the first row as an int. It is only used with count(*) queries,
     * which always return one row, so the result of moveToFirst is not checked.
     */
    private static int count(SQLiteDatabase db, String sql, String... args) {
        Cursor c = db.rawQuery(sql, args);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /**
     * Parses the bundled default_faces.json array into FaceSettings in file order. The last entry
     * is the one the saveFace test expects to remain default.
     */
    private List<FaceSettings> defaultFaces() throws Exception {
        JSONArray json = new JSONArray(FileUtils.readToString(app.getAssets().open("config/default_faces.json")));
        List<FaceSettings> faces = new ArrayList<FaceSettings>();
        for (int i = 0; i < json.length(); i++) {
            faces.add(FaceSettings.fromJson(json.getJSONObject(i)));
        }
        return faces;
    }

    @Test
    public void freshDatabaseHoldsTheCatalogueAndEmptyUserTables() {
        SQLiteDatabase db = DatabaseHolder.helper.getWritableDatabase();
        // The tables are compared as sets, so column order does not matter, only that each table
        // holds exactly the listed names.
        assertEquals(new HashSet<String>(Arrays.asList(FaceSettings.COLUMNS)), columns(db, "Face"));
        assertEquals(new HashSet<String>(Arrays.asList(ShareablePart.COLUMNS)), columns(db, "Show"));
        assertEquals(0, count(db, "SELECT count(*) FROM Face"));
        // The qipao-special part must be present once under each of the two gender values.
        assertEquals(2, count(db, "SELECT count(*) FROM FacePart WHERE Id = 'qipao-special' AND Gender IN ('女', '男')"));

        // every part page of the editor has parts for its gender, and every part's art is there
        Map<String, List<FaceItem>> female = FaceDataAccess.queryPartsByGender("女");
        Map<String, List<FaceItem>> male = FaceDataAccess.queryPartsByGender("男");
        List<String> colours = Arrays.asList("fase", "fuse");
        // Pages named fase and fuse are exempt. Every other page must be a key in the part map for
        // its gender, and the failure message is the page name.
        for (String part : FaceBaseActivity.allFaceParts) {
            assertTrue(part, colours.contains(part) || female.containsKey(part));
        }
        for (String part : FaceBaseActivity.allFacePartsMale) {
            assertTrue(part, colours.contains(part) || male.containsKey(part));
        }
        for (List<FaceItem> items : female.values()) {
            for (FaceItem item : items) {
                // Parts whose face is special skip the face-art check. Every part must still open
                // its thumbnail at theme/thumb, and a failure reports the missing name.
                if (!"special".equals(item.face)) {
                    assertNotNull(item.face, item.openFaceStream());
                }
                assertNotNull(item.thumb, FaceItem.openStream(item.theme + "/" + item.thumb));
            }
        }

        // the bundled sticker package and its stickers
        List<Category> packages = FaceDataAccess.getAllPackages();
        assertEquals(1, packages.size());
        // The same loader runs twice. The second run also checks that the first sticker yields
        // frame 5 of body.
        assertEquals(2, FaceDataAccess.loadItemsForPackages(packages).size());
        assertNotNull(packages.get(0).openCover());
        assertNotNull(FaceDataAccess.loadItemsForPackages(packages).get(0).loadFrame("body", 5));
    }

    @Test
    public void theCameraFlowsNamesFindTheirParts() throws Exception {
        JSONArray hair = new JSONArray(FileUtils.readToString(app.getAssets().open("config/female_hair.json")));
        LabelEntry entry = new LabelEntry();
        // The first liuhai and houfa names from the female hair config together find two parts
        // when asked with 0. Adding the first faxing name from the male config and asking with 1
        // puts faxing first in the result.
        entry.hairFront = hair.getJSONObject(0).getJSONArray("liuhai").getString(0);
        entry.hairBack = hair.getJSONObject(0).getJSONArray("houfa").getString(0);
        assertEquals(2, FaceDataAccess.queryPartsByKey(entry, 0).size());
        entry.hair = new JSONArray(FileUtils.readToString(app.getAssets().open("config/male_hair.json")))
                .getJSONObject(0).getJSONArray("faxing").getString(0);
        assertEquals("faxing", FaceDataAccess.queryPartsByKey(entry, 1).get(0).part);
        // Four feature names asked with -1 give four parts.
        assertEquals(4, FaceDataAccess.queryPartsByFeatureNames(new String[]{"近视镜1", "近视镜3", "近视镜4", "近视镜5"}, -1).size());
    }

    @Test
    public void saveFaceKeepsOneDefaultAndTheStickerFaceHasItsMouth() throws Exception {
        List<FaceSettings> faces = defaultFaces();
        // Every face is saved with isDefault set, yet only one row keeps IsDefault = 1. Its gender
        // matches the last face saved, which shows that each save takes the default over.
        for (FaceSettings face : faces) {
            face.isDefault = true;
            FaceDataAccess.saveFace(face);
        }
        SQLiteDatabase db = DatabaseHolder.helper.getReadableDatabase();
        assertEquals(faces.size(), count(db, "SELECT count(*) FROM Face"));
        assertEquals(1, count(db, "SELECT count(*) FROM Face WHERE IsDefault = 1"));
        FaceSettings last = faces.get(faces.size() - 1);
        assertEquals(last.gender, FaceDataAccess.getDefaultFace().gender);

        // buildFaceSet expands the default settings into FaceItem layers. The mouth layer carries
        // the saved mouth name, the face layer opens colour art, and the eyebrow layer has an
        // anchor.
        FaceList layers = FaceDataAccess.buildFaceSet(FaceDataAccess.getDefaultFace());
        assertEquals(last.mouth, layers.mouth.face);
        assertNotNull(layers.face.openFaceColorStream());
        assertNotNull(layers.eyebrow.anchor);
        // a part goes through serialization with its anchor
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The mouth is written and read back in memory. The anchor must come through equal, so it
        // is carried by Java serialization along with the item.
        new ObjectOutputStream(bytes).writeObject(layers.mouth);
        FaceItem mouth = (FaceItem) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(layers.mouth.anchor, mouth.anchor);
    }

    @Test
    public void aRegisteredPackJoinsTheCatalogueAndSurvivesAnUpgrade() throws Exception {
        // an old-format user pack, moved into the emoji folder and registered by migrateAppPacks
        File pack = new File(FileUtils.getAppDir(".assets/app"), "77");
        // The pack folder gets a data.sql with one ShowPackage row, a cover named mm-c77.cover.png
        // copied from the bundled daily cover, and a .fin marker. migrateAppPacks runs only after
        // all three exist.
        pack.mkdirs();
        FileOutputStream sql = new FileOutputStream(new File(pack, "data.sql"));
        sql.write(("INSERT INTO ShowPackage (Category,Title,Description,Weight,WeightTimestamp,Language,Theme,ShowNum,GetTagTime)"
                + " VALUES ('c77','t','d',2,0,'zh,ja','77',1,NULL);").getBytes("UTF-8"));
        sql.close();
        InputStream cover = app.getAssets().open("app/default/mm-daily.cover.png");
        FileOutputStream out = new FileOutputStream(new File(pack, "mm-c77.cover.png"));
        FileUtils.copyStream(cover, out);
        out.close();
        new File(pack, ".fin").createNewFile();

        FileUtils.migrateAppPacks();

        // After migration theme 77 is in the database and counts as downloaded. It maps back to
        // category c77 both by theme and through its pack path, and the cover's name is stored in
        // preferences against the theme.
        assertTrue(FaceDataAccess.hasTheme("77"));
        assertTrue(DownloadStatus.isPackageDownloaded("77"));
        assertEquals("c77", FaceDataAccess.getPackageByTheme("77").category);
        assertEquals("c77", AssetPaths.categoryOf(AssetPaths.getPackPath("77")));
        assertEquals("77", PreferenceManager.getDefaultSharedPreferences(app).getString("mm-c77.cover", null));

        SQLiteDatabase db = DatabaseHolder.helper.getWritableDatabase();
        int parts = count(db, "SELECT count(*) FROM FacePart");
        // onUpgrade from 148 to 149 is called directly on the open database. The FacePart count
        // must stay the same, and the migrated package must still be listed beside the bundled
        // one.
        DatabaseHolder.helper.onUpgrade(db, 148, 149);
        assertEquals(parts, count(db, "SELECT count(*) FROM FacePart"));
        assertEquals(2, FaceDataAccess.getAllPackages().size());
    }
}
