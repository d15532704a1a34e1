/*
 * Builds pack paths under the app's .assets folders and registers an unpacked pack into the
 * catalogue database. getPackPath and categoryOf find a pack and read its category from the cover
 * file name. register removes the pack's old FacePart and ShowPackage rows, runs its data.sql and
 * writes .fin. For a newly stored sticker pack it also sets the preference that shows the badge.
 */
package com.raldetix.biaoqingme.assetnames;

import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Where packs live and how they join the catalogue. A downloaded pack is a flat folder
 * <filesDir>/.assets/emoji/<id>/ holding its files, its catalogue rows as the SQL script data.sql
 * (FacePart and ShowPackage rows whose Theme is the id) and, once registered, the marker .fin. A
 * sticker pack's category is the <category> of its mm-<category>.cover.png. Packs of the old
 * format sit in <filesDir>/.assets/app/<name>/.
 */
public class AssetPaths {
    /**
     * Matches the whole file name, and the group takes everything between mm- and .cover.png:
     * mm-cats.cover.png gives cats.
     */
    private static final Pattern COVER = Pattern.compile("^mm-(.+)\\.cover\\.png$");

    public static String getRootDir() {
        return FileUtils.getAppDir(".assets/emoji").getPath();
    }

    /**
     * The folder of the pack with this id, where its zip is unpacked.
     */
    public static String getPackPath(String id) {
        return new File(getRootDir(), id).getPath();
    }

    /**
     * The category of the sticker pack in this folder, or null when it holds no cover.
     */
    public static String categoryOf(String dir) {
        // list returns null when the folder is missing or is not a folder, and that path returns
        // null.
        String[] names = new File(dir).list();
        if (names != null) {
            // The first matching name in listing order wins, and list gives no set order.
            for (String name : names) {
                Matcher m = COVER.matcher(name);
                if (m.matches()) {
                    return m.group(1);
                }
            }
        }
        return null;
    }

    public static String getCategory(File dir) {
        return categoryOf(dir.getPath());
    }

    /**
     * The old-format pack's folder, not created here: callers test whether it exists.
     */
    public static File getAssetDir(String name) {
        return new File(FileUtils.getAppDir(".assets/app"), name);
    }

    /**
     * Puts the pack's rows into the catalogue, replacing rows it had before, and marks it finished.
     * A freshly stored sticker pack gets the "new" badge; restoring one after an upgrade does not.
     */
    public static void register(SQLiteDatabase db, String id, boolean restoring) {
        File dir = new File(getPackPath(id));
        File script = new File(dir, "data.sql");
        // Without the script nothing changes: no rows are deleted, and no marker or badge is
        // written.
        if (!script.exists()) {
            return;
        }
        // Deleting by Theme first keeps a pack registered again from doubling its rows.
        db.delete("FacePart", "Theme = ?", new String[]{id});
        db.delete("ShowPackage", "Theme = ?", new String[]{id});
        DbHelper.executeScript(db, FileUtils.readFileText(script));
        try {
            // createNewFile leaves an existing marker in place. A failure is only logged, so the
            // rows can be in while .fin is absent.
            new File(dir, ".fin").createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String category = categoryOf(dir.getPath());
        if (!restoring && category != null) {
            // commit writes synchronously. The value is the pack id, stored under the key
            // mm-<category>.cover.
            PreferenceManager.getDefaultSharedPreferences(Application.getInstance()).edit()
                    .putString("mm-" + category + ".cover", id).commit();
        }
    }
}
