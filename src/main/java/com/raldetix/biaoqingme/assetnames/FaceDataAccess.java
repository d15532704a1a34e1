/*
 * Reads and writes the face-builder SQLite tables FacePart, Face, ShowPackage, Show and ShowTag
 * through the shared DatabaseHolder.helper, using only static methods that keep no state between
 * calls. Part lookups filter FacePart by gender, locale language, Face name or feature code and
 * turn cursors into FaceItem objects, usually keyed by their part. Face settings are listed,
 * saved, defaulted, patched and deleted in the Face table. Package and show methods list
 * ShowPackage and Show rows, stamp tag-fetch times, flip the stored flag of shows, and load
 * emoticon JSON from asset files. Several writes run in a transaction that commits only when no
 * SQLException escapes.
 */
package com.raldetix.biaoqingme.assetnames;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.raldetix.biaoqingme.Application;
import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.data.AssetLocator;
import com.raldetix.biaoqingme.data.Category;
import com.raldetix.biaoqingme.data.Emoticon;
import com.raldetix.biaoqingme.data.FaceItem;
import com.raldetix.biaoqingme.data.FaceList;
import com.raldetix.biaoqingme.data.FaceSettings;
import com.raldetix.biaoqingme.data.LabelEntry;
import com.raldetix.biaoqingme.data.ShareablePart;
import com.raldetix.biaoqingme.util.DatabaseHolder;
import com.raldetix.biaoqingme.util.FeatureNames;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaceDataAccess {

    /**
     * Groups FacePart rows by part. A row is kept when its Gender is the argument or 通用 and its
     * Language contains ja if the default locale language contains ja, or zh otherwise. Each list
     * keeps the query order: highest WeightTimestamp first, then ascending Weight.
     */
    public static Map<String, List<FaceItem>> queryPartsByGender(String gender) {
        boolean isJapanese = Locale.getDefault().getLanguage().contains("ja");
        String langFlag = isJapanese ? "%ja%" : "%zh%";
        SQLiteDatabase db = DatabaseHolder.helper.getReadableDatabase();
        Cursor c = db.query("FacePart", null,
                "(Gender = ? OR Gender = ?) AND Language LIKE ?", new String[]{
                        gender, "通用", langFlag
                }, null, null, "WeightTimestamp DESC,Weight ASC");
        List<FaceItem> list = FaceItem.listFromCursor(c);
        c.close();
        Map<String, List<FaceItem>> map = new HashMap<String, List<FaceItem>>();
        for (FaceItem fi : list) {
            // Lists are created on first use, so the map has keys only for parts that had at least
            // one row.
            if (!map.containsKey(fi.part)) {
                map.put(fi.part, new ArrayList<FaceItem>());
            }
            map.get(fi.part).add(fi);
        }

        return map;
    }

    /**
     * Builds one default FaceItem per part from the asset JSON named by
     * R.string.default_config_face. Element 1 of that array holds the 男 defaults, and element 0 is
     * used for any other gender. Any failure, such as a missing asset or bad JSON, is printed, and
     * the map as filled so far comes back; it is usually empty.
     */
    public static Map<String, FaceItem> loadPartsFromConfig(Context context, String gender) {
        Map<String, FaceItem> defaultItems = new HashMap<String, FaceItem>();
        try {

            StringBuilder whereClause = new StringBuilder();
            List<String> whereArgs = new ArrayList<String>();
            whereClause.append("(Gender = ? OR Gender = '通用') AND (");
            // String.valueOf turns a null gender into the text "null", which then matches no
            // Gender value except a literal one.
            whereArgs.add(String.valueOf(gender));
            Logger.print("getstring------", context.getResources().getString(R.string.default_config_face));
            JSONArray json = new JSONArray(FileUtils.readToString(context.getAssets().open(context.getResources().getString(R.string.default_config_face))));
            JSONObject array = json.getJSONObject("男".equals(gender) ? 1 : 0);
            Iterator<String> keys = array.keys();
            while (keys.hasNext()) {
                String value = array.getString(keys.next());
                // Each value that is neither empty nor the text null adds one alternative. Two
                // values give "(Gender = ? OR Gender = '通用') AND (Face = ? OR Face = ? )" once the
                // trailing "OR " is cut.
                if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                    whereClause.append("Face = ? OR ");
                    whereArgs.add(value);
                }
            }

            SQLiteDatabase db = DatabaseHolder.helper.getReadableDatabase();
            // drop the trailing "OR " before closing the group
            Cursor c = db.query("FacePart", null,
                    whereClause.substring(0, whereClause.length() - 3) + ")",
                    whereArgs.toArray(new String[whereArgs.size()]), null, null, null);
            List<FaceItem> list = FaceItem.listFromCursor(c);
            c.close();
            // The query has no ORDER BY, so when two rows share a part, whichever comes later in
            // the cursor replaces the earlier one.
            for (FaceItem fi : list) {
                defaultItems.put(fi.part, fi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultItems;

    }


    /**
     * Adds one placeholder per id, so three ids give "feature in (?,?,?)". Matches come back in
     * database order, with no gender or language filter.
     */
    public static List<FaceItem> queryPartsByFeatures(List<String> ids) {
        StringBuilder builder = new StringBuilder("select * from FacePart" + " where feature in (");
        String[] args = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            args[i] = String.valueOf(ids.get(i));
            if (i != ids.size() - 1) {
                builder.append("?").append(",");

            } else {
                builder.append("?)");
            }
        }
        SQLiteDatabase db = DatabaseHolder.helper.getReadableDatabase();
        Cursor c = db.rawQuery(builder.toString(), args);
        List<FaceItem> list = FaceItem.listFromCursor(c);
        c.close();
        Logger.print("sql ids", builder.toString());
        return list;

    }

    /**
     * Each name is turned into its feature code by FeatureNames.toCode, and that code is bound as
     * a text placeholder.
     */
    public static List<FaceItem> queryPartsByFeatureNames(String[] names, int gender) {
        StringBuilder builder = new StringBuilder("select * from FacePart" + " where feature in (");
        String[] args = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            args[i] = String.valueOf(FeatureNames.toCode(names[i]));
            if (i != names.length - 1) {
                builder.append("?").append(",");

            } else {
                builder.append("?)");
            }
        }
        // -1 skips the gender filter. 0 selects 男 and any other value selects 女. For two names the
        // SQL reads "feature in (?,?)and  Gender='男';".
        if (gender != -1) {
            builder.append("and ").append(" Gender='").append(gender == 0 ? '男' : '女').append("';");
        }
        Logger.print("sql ", builder.toString());
        SQLiteDatabase db = DatabaseHolder.helper.getReadableDatabase();
        Cursor c = db.rawQuery(builder.toString(), args);
        List<FaceItem> list = FaceItem.listFromCursor(c);
        c.close();

        return list;


    }

    /**
     * For gender 0 the full SQL is "select * from FacePart where (  feature = ? and part='liuhai'
     * or feature = ? and part='houfa')and  Gender='女';", with the codes of hairFront and hairBack
     * bound in that order.
     */
    public static List<FaceItem> queryPartsByKey(LabelEntry entry, int gender) {
        StringBuilder builder = new StringBuilder("select * from FacePart" + " where ( ");
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> args = new ArrayList<String>();
        // Gender 0 gives two alternatives: hairFront with part liuhai, and hairBack with part houfa.
        // Any other gender uses only hair, with part faxing for 1 and liuhai otherwise. AND binds
        // tighter than OR, so each feature/part pair is one alternative.
        if (gender == 0) {
            names.add(entry.hairFront);
            names.add(entry.hairBack);
        } else {
            names.add(entry.hair);
        }
        for (int i = 0; i < names.size(); i++) {
            if (i == 0) {
                Logger.write("sql", names.get(i));
                builder.append(" feature ").append("=").append("?").append(" ").append("and ").append("part=");
                args.add(String.valueOf(FeatureNames.toCode(names.get(i))));
                if (gender == 1) {
                    builder.append("'faxing'");
                } else {
                    builder.append("'liuhai'");
                }
            } else if (i == 1) {
                builder.append(" or ");
                builder.append("feature ").append("=").append("?").append(" ").append("and ").append("part=").append("'houfa'");
                args.add(String.valueOf(FeatureNames.toCode(names.get(i))));
            }
        }
        builder.append(")");

        if (gender != -1) {
            // In this method gender 1 selects 男 and any other value except -1 selects 女.
            builder.append("and ").append(" Gender='").append(gender == 1 ? '男' : '女').append("';");
        }
        Logger.print("sql ", builder.toString());
        SQLiteDatabase db = DatabaseHolder.helper.getReadableDatabase();
        Cursor c = db.rawQuery(builder.toString(), args.toArray(new String[args.size()]));
        List<FaceItem> list = FaceItem.listFromCursor(c);
        c.close();

        return list;


    }

    /**
     * Loads the FacePart rows whose Face equals any value from settings.getValues(), keyed by
     * part. It then fills each part named in deleteSet from the config defaults when no row was
     * found for it. faxing, houfa and tezheng are never filled and stay absent.
     */
    public static Map<String, FaceItem> queryPartsForFace(FaceSettings settings, String[] deleteSet, Context context) {

        SQLiteDatabase db = DatabaseHolder.helper.getReadableDatabase();
        StringBuilder whereClause = new StringBuilder();
        String[] faceNames = settings.getValues();
        // One "Face=?" per value, so three values give "Face=? OR Face=? OR Face=?". The same
        // array supplies the bound arguments, so their count always matches.
        whereClause.append("Face=?");
        for (int i = 1; i < faceNames.length; i++) {
            whereClause.append(" OR Face=?");
        }
        Cursor c = db.query("FacePart", null, whereClause.toString(),
                faceNames, null, null, null);
        List<FaceItem> list = FaceItem.listFromCursor(c);
        c.close();

        Map<String, FaceItem> items = new HashMap<String, FaceItem>();

        for (FaceItem fi : list) {
            items.put(fi.part, fi);
        }


        Map<String, FaceItem> defaultItems = loadPartsFromConfig(context, settings.gender);


        if (deleteSet != null) {
            for (String string : deleteSet) {
                // If the defaults map has no entry for the part, null is stored under that key.
                // The key is then present but its value is null.
                if (!string.equals("faxing") && !string.equals("houfa") && !string.equals("tezheng")
                        && items.get(string) == null)
                    items.put(string, defaultItems.get(string));
            }
        }
        return items;
    }

    /**
     * Sets the column at index 18 of FaceItem.COLUMNS to the current time for every FacePart row
     * whose column at index 20 equals theme.
     */
    public static void touchPartTimestamp(String theme) {
        SQLiteDatabase db = DatabaseHolder.helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(FaceItem.COLUMNS[18], System.currentTimeMillis());
        db.beginTransaction();
        try {
            db.update("FacePart", cv, FaceItem.COLUMNS[20] + " = ? ", new String[]{theme});

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            // The return still runs the finally block. The transaction was never marked
            // successful, so endTransaction rolls the update back and the caller gets no error.
            return;
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Works on the caller's database and opens no transaction of its own, so it joins any
     * transaction the caller already has open. The GetTagTime it writes is what getStalePackages
     * compares against a week.
     */
    public static void touchPackageTime(SQLiteDatabase db, String key) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("GetTagTime", System.currentTimeMillis());
            db.update("ShowPackage", cv, "Category = ?",
                    new String[]{key});
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Resolves each slot on its own through findPartByFace, costing up to two queries per slot. A
     * null settings field leaves that slot null.
     */
    public static FaceList buildFaceSet(FaceSettings settings) {
        FaceList set = new FaceList();
        set.hairBack = findPartByFace(settings.hairBack);
        set.face = findPartByFace(settings.faceShape);
        set.nose = findPartByFace(settings.nose);
        set.mouth = findPartByFace(settings.mouth);
        set.feature = findPartByFace(settings.feature);
        set.eye = findPartByFace(settings.eye);
        set.eyebrow = findPartByFace(settings.brow);
        set.beard = findPartByFace(settings.beard);
        set.hair = findPartByFace(settings.hair);
        set.hairFront = findPartByFace(settings.hairFront);
        set.glasses = findPartByFace(settings.glass);
        return set;
    }

    /**
     * Finds the first row with this Face name, then looks for rows that share its gender, part and
     * feature. If that second query returns rows, the first of them replaces the match, so Face
     * names in the same group resolve to that group's first row. A null key or no match returns
     * null.
     */
    public static FaceItem findPartByFace(String key) {
        FaceItem face = null;
        Cursor c = null;
        Cursor c2 = null;
        if (key != null) {
            SQLiteDatabase db = DatabaseHolder.helper.getReadableDatabase();
            c = db.query("FacePart", null, "Face = ?",
                    new String[]{key}, null, null, null);
            if (c.moveToFirst()) {
                face = FaceItem.fromCursor(c);
                // prefer the entry with the same gender, part and feature
                c2 = db.query("FacePart", null, "Gender = ? AND Part = ? AND Feature = ?",
                        new String[]{face.gender, face.part, face.feature},
                        null, null, null);
                if (c2.moveToFirst()) {
                    face = FaceItem.fromCursor(c2);
                }
            } else {
                face = null;
            }
        }
        // Both cursors are closed only after all reads are done. c2 stays null when the first
        // query finds nothing.
        if (c != null && !c.isClosed())
            c.close();
        if (c2 != null && !c2.isClosed())
            c2.close();
        return face;
    }

    public static List<FaceSettings> getAllFaces() {
        SQLiteDatabase db = DatabaseHolder.helper.getReadableDatabase();
        Cursor c = db.query("Face", null, null, null, null, null, null);
        List<FaceSettings> list = FaceSettings.listFromCursor(c);
        c.close();
        return list;
    }

    /**
     * Returns the first Face row flagged IsDefault = 1, or null when none is flagged.
     */
    public static FaceSettings getDefaultFace() {
        SQLiteDatabase db = DatabaseHolder.helper.getReadableDatabase();
        Cursor c = db.query("Face", null, "IsDefault = 1", null, null, null, null);
        FaceSettings fs = null;
        if (c.moveToFirst())
            fs = FaceSettings.fromCursor(c);
        c.close();
        return fs;
    }

    /**
     * Returns the row id from replace, or -1 when it fails or throws. Clearing the old default and
     * writing the new row share one transaction, so a failed replace also undoes the clearing and
     * the old default stays flagged.
     */
    public static long saveFace(FaceSettings settings) {
        SQLiteDatabase db = DatabaseHolder.helper.getWritableDatabase();
        db.beginTransaction();
        long res = -1;
        try {
            if (settings.isDefault != null && settings.isDefault) {
                ContentValues cv = new ContentValues();
                cv.put("IsDefault", 0);
                // Only runs when the new settings are themselves marked default, so saving a
                // non-default face never touches existing flags.
                db.update("Face", cv, "isDefault=1", null);
            }
            res = db.replace("Face", null, settings.toContentValues());
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return res;
    }

    /**
     * On the caller's database, rewrites Hair from the given liuhai file name to the faxing file
     * name, but only for 男 rows. Failures are printed and not rethrown.
     */
    public static void resetHairDefault(SQLiteDatabase db) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("Hair", "faxing-m-&E79FADE58F91&jp2.layer-2.png");
            db.update("Face", cv, "hair='liuhai-f-&E79FADE58F91&jp2.layer-2.png' and Gender = '男'", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the Face row with this Id. Application.removeDefaultFace is called only after the
     * delete succeeds. The transaction is already marked successful by then, so the delete commits
     * even if that call throws.
     */
    public static void deleteFace(FaceSettings settings) {
        SQLiteDatabase db = DatabaseHolder.helper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("Face", "Id = ?", new String[]{settings.id.toString()});
            db.setTransactionSuccessful();
            Application.removeDefaultFace(settings);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The language filter is written into the SQL as '%ja%' or '%zh%'. The result is reversed, so
     * rows come back in the opposite of cursor order.
     */
    public static List<Category> getAllPackages() {
        boolean isJapanese = Locale.getDefault().getLanguage().contains("ja");
        String langFlag = isJapanese ? "ja" : "zh";
        SQLiteDatabase db = DatabaseHolder.helper.getReadableDatabase();
        Cursor c = db.query("ShowPackage", null, "Language LIKE '%" + langFlag + "%'", null, null, null, null);

        List<Category> list = Category.listFromCursor(c);
        Collections.reverse(list);
        c.close();
        return list;
    }

    /**
     * A null or empty category returns null without querying. Otherwise the first matching row is
     * returned, or null when there is none.
     */
    public static Category getPackageByCategory(String category) {
        Category cate = null;
        if (!TextUtils.isEmpty(category)) {
            SQLiteDatabase db = DatabaseHolder.helper.getReadableDatabase();
            Cursor c = db.query("ShowPackage", null, "Category = ?",
                    new String[]{category}, null, null, null);
            if (c.getCount() != 0) {
                c.moveToNext();
                cate = Category.fromCursor(c);
            }
            c.close();
        }
        return cate;
    }

    // packages whose tags have never been fetched or are older than a week
    public static List<Category> getStalePackages() {
        boolean isJapanese = Locale.getDefault().getLanguage().contains("ja");
        String langFlag = isJapanese ? "ja" : "zh";
        SQLiteDatabase db = DatabaseHolder.helper.getReadableDatabase();
        // Current time is bound as the parameter and the gap must be strictly greater than
        // DateUtils.WEEK_IN_MILLIS (604800000). A tag fetched eight days ago (691200000) counts as
        // stale; one fetched exactly a week ago does not.
        Cursor c = db.rawQuery("Select * from ShowPackage where " +
                        "Language LIKE '%" + langFlag + "%' AND " +
                        "(GetTagTime is null OR (" +
                        " ? - GetTagTime > " + DateUtils.WEEK_IN_MILLIS
                        + "))",
                new String[]{String.valueOf(System.currentTimeMillis())});

        List<Category> list = Category.listFromCursor(c);
        Collections.reverse(list);
        c.close();
        return list;
    }

    /**
     * Returns the first ShowPackage row with this theme, or null when there is none.
     */
    public static Category getPackageByTheme(String theme) {
        SQLiteDatabase db = DatabaseHolder.helper.getReadableDatabase();
        Cursor c = db.query("ShowPackage", null, "theme = ?",
                new String[]{theme}, null, null, null);
        List<Category> list = Category.listFromCursor(c);
        c.close();
        if (!list.isEmpty())
            return list.get(0);
        else
            return null;
    }

    /**
     * True when either ShowPackage or FacePart holds a row for the theme. Both cursors are fully
     * opened and counted before being closed.
     */
    public static boolean hasTheme(String theme) {
        SQLiteDatabase db = DatabaseHolder.helper.getReadableDatabase();
        Cursor packageCursor = db.query("ShowPackage", null, "theme = ?",
                new String[]{theme}, null, null, null);
        Cursor partCursor = db.query("FacePart", null, "theme = ?",
                new String[]{theme}, null, null, null);
        boolean res = (packageCursor.getCount() > 0 || partCursor.getCount() > 0);
        packageCursor.close();
        partCursor.close();
        return res;
    }

    /**
     * replace inserts the row or, when it conflicts on a unique key, overwrites the existing one.
     */
    public static void saveShow(ShareablePart settings) {
        SQLiteDatabase db = DatabaseHolder.helper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.replace("Show", null, settings.toContentValues());

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reversed after reading, so shows come back in the opposite of cursor order.
     */
    public static List<ShareablePart> getAllShows() {
        SQLiteDatabase db = DatabaseHolder.helper.getReadableDatabase();
        Cursor c = db.query("Show", null, null, null, null, null, null);
        List<ShareablePart> list = ShareablePart.listFromCursor(c);
        c.close();
        Collections.reverse(list);
        return list;
    }


    /**
     * ShowTag Ids have the form "id:title" and Tag holds a comma-separated list. An item whose key
     * maps to "a,b" is added under both a and b. Spaces are not trimmed, so "a, b" yields the tag
     * " b". Items with no ShowTag row appear in no list. If ShowTag has duplicate Ids, the last
     * row read wins.
     */
    public static Map<String, ArrayList<Emoticon>> mapTagsToItems(List<Emoticon> all) {
        SQLiteDatabase db = DatabaseHolder.helper.getReadableDatabase();
        Map<String, ArrayList<Emoticon>> map = new HashMap<String, ArrayList<Emoticon>>();
        Cursor c = db.query("ShowTag", null, null, null, null, null, null);
        Map<String, String> itemsToTags = new HashMap<String, String>();
        while (c.moveToNext()) {
            itemsToTags.put(c.getString(c.getColumnIndex("Id")), c.getString(c
                    .getColumnIndex("Tag")));
        }
        for (Emoticon item : all) {
            if (itemsToTags.containsKey(item.id + ":" + item.title)) {
                String[] tags = itemsToTags.get(item.id + ":" + item.title).split(
                        ",");
                for (String tag : tags) {
                    if (!map.containsKey(tag)) {
                        map.put(tag, new ArrayList<Emoticon>());
                    }
                    map.get(tag).add(item);
                }
            }
        }
        if (c != null) {
            c.close();
        }
        return map;
    }

    /**
     * For each package, reads showNum asset files numbered from 1. Theme t, category c and showNum
     * 2 give t/mm-c.config-1.json and t/mm-c.config-2.json. Items for which Emoticon.fromJson
     * returns null are skipped.
     */
    public static List<Emoticon> loadItemsForPackages(List<Category> packs) {
        List<Emoticon> res = new ArrayList<Emoticon>();
        for (Category pack : packs) {
            String path = pack.theme + "/mm-" + pack.category + ".config-";
            for (int i = 0; i < pack.showNum; i++) {
                String fileName = path + (i + 1) + ".json";
                String jsonText = FileUtils.readUtf8Text(AssetLocator.openStream(fileName));
                Emoticon item = Emoticon.fromJson(jsonText, pack.category,
                        pack.theme, (i + 1));
                if (item != null) {
                    res.add(item);
                }
            }
        }
        return res;
    }

    /**
     * Returns only rows with Store = 1, newest Id first.
     */
    public static List<ShareablePart> getStoredShows() {
        SQLiteDatabase db = DatabaseHolder.helper.getReadableDatabase();
        Cursor c = db.rawQuery("select * from Show" + " where Store = 1" + " order " + " by Id desc ", null);
        List<ShareablePart> list = ShareablePart.listFromCursor(c);
        c.close();
        return list;
    }


    /**
     * True when at least one Show row with this File has Store = 1.
     */
    public static boolean isShowStored(String file) {
        SQLiteDatabase db = DatabaseHolder.helper.getReadableDatabase();
        StringBuilder builder = new StringBuilder("select * from Show");
        builder.append("   where File=").append("?");
        builder.append(" and Store=1");
        Logger.print("sql==========", builder.toString());
        Cursor c = db.rawQuery(builder.toString(), new String[]{String.valueOf(file)});
        Logger.write("sql excute end", c.getCount());
        boolean res = (c.getCount() != 0);
        c.close();
        return res;
    }

    public static void setShowStored(ShareablePart show, boolean stored) {
        if (show != null) {
            setShowStoredByFile(show.file, stored);
        }
    }

    /**
     * Writes the flag straight into the SQL as 1 or 0 and binds the file name. A null or empty
     * file does nothing, and no transaction is opened.
     */
    public static void setShowStoredByFile(String file, boolean stored) {
        if (!TextUtils.isEmpty(file)) {
            SQLiteDatabase db = DatabaseHolder.helper.getWritableDatabase();
            StringBuilder builder = new StringBuilder();
            builder.append("update Show set ").append("Store=").append(stored ? "1" : "0").append(" where File=").append("?");
            db.execSQL(builder.toString(), new Object[]{file});

        }
    }

    /**
     * Updates every show in one statement; two shows give "update Show set Store=1 where File in
     * (?,?)". A null or empty list does nothing, and a null file is bound as the text "null".
     */
    public static void setShowsStored(List<ShareablePart> showsList, boolean stored) {
        if (showsList != null && showsList.size() != 0) {
            SQLiteDatabase database = DatabaseHolder.helper.getWritableDatabase();
            StringBuilder builder = new StringBuilder();
            Object[] files = new Object[showsList.size()];
            builder.append("update ").append("Show").append(" set ").append("Store=");
            builder.append(stored ? "1" : "0");
            builder.append(" where File").append(" in ").append("(");
            for (int i = 0; i < showsList.size(); i++) {
                builder.append("?");
                files[i] = String.valueOf(showsList.get(i).file);
                if (i != showsList.size() - 1)
                    builder.append(",");
            }

            builder.append(")");
            Logger.print("sql==========", builder.toString());
            database.execSQL(builder.toString(), files);

        }
    }


    /**
     * Both deletes share one transaction, so a theme's parts and its package are removed together
     * or not at all.
     */
    public static void deleteTheme(String theme) {
        SQLiteDatabase db = DatabaseHolder.helper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("FacePart", "theme = ?", new String[]{String.valueOf(theme)});
            db.delete("ShowPackage", "theme = ?", new String[]{String.valueOf(theme)});
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The part type from the properties file name is the key into partToColumn, for the column
     * name, and into defaults, for the new value. A missing key throws JSONException, which is
     * logged, and the transaction rolls back.
     */
    public static void applyFaceFile(SQLiteDatabase db,
                                     String propsFileName, File themeDir, JSONObject partToColumn,
                                     JSONObject defaults, FaceSettings face) {
        db.beginTransaction();
        try {
            // the part type is the file name's prefix before the first '-'
            String type = propsFileName.split("\\-")[0];
            // The part type is the file name's prefix before the first '-', so "eye-3" gives
            // "eye".
            String column = partToColumn.getString(type);
            // An empty column skips the update. The transaction is then never marked successful
            // and ends without writing anything.
            if (!TextUtils.isEmpty(column)) {
                String storedName = FileKeyBuilder.build(themeDir, propsFileName);
                ContentValues cv = new ContentValues();
                cv.put(column, defaults.getString(type));
                // Every Face row whose column holds this theme file's stored name is switched to
                // the configured default value.
                db.update("Face", cv, column + " = ?", new String[]{storedName});
                db.setTransactionSuccessful();
                // Runs after the transaction is marked successful, so an exception here is logged
                // and the database change still commits.
                face.updateField(type, storedName, defaults.getString(type));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
    
}
