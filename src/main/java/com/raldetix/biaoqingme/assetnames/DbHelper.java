/*
 * Opens and maintains the app's SQLite database, version 149, building tables from SQL scripts in
 * the raw resources and the assets and from the public fields of BackdropItem. A fresh install
 * inserts default data, then builds the schema, then deletes cached .gif and .fin files. An
 * upgrade from any lower version resets hair defaults, builds the schema, reloads defaults, clears
 * the cache and re-registers asset folders that carry a .fin marker. Scripts run through
 * executeScript, which splits them on semicolons and runs the pieces in one transaction.
 */
package com.raldetix.biaoqingme.assetnames;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raldetix.biaoqingme.R;
import com.raldetix.biaoqingme.data.BackdropItem;
import com.raldetix.biaoqingme.util.FileUtils;
import com.raldetix.biaoqingme.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class DbHelper extends SQLiteOpenHelper {
    private final Context context;

    public DbHelper(Context context) {
        // SQLiteOpenHelper calls onCreate when the file does not exist and onUpgrade when the
        // stored version is below 149, so raising this number is what makes onUpgrade run again on
        // installed copies.
        super(context, "biaoqing.db", null, 149);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Defaults are inserted before createSchema, so here the FacePart table must already come
        // from the asset scripts; the raw init script in createSchema runs only afterwards.
        insertDefaultData(db);
        createSchema(db);

        clearCache();
    }

    public void createSchema(SQLiteDatabase db) {
        executeScript(db, context.getResources().openRawResource(R.raw.init));
        // Uses create table if not exists, so a table made by an earlier version keeps its
        // columns, and public fields added to BackdropItem later do not become columns here.
        db.execSQL(buildCreateTableSql(BackdropItem.class));

        // The check matters because SQLite rejects adding a column that already exists, and
        // createSchema runs on every upgrade.
        if(!columnExists(db,"Show","Store")) {//does the table already have this column?
            // DEFAULT 1 gives every existing Show row a Store value of 1 at the moment the column
            // is added.
            db.execSQL("ALTER TABLE Show ADD COLUMN Store Interger DEFAULT 1");
        }
    }

    private boolean columnExists(SQLiteDatabase db, String table, String columnName) {
        Cursor c = null;
        boolean isColumnExist = false;
        try {
            // LIMIT 0 returns no rows but still reports the table's column names. Any exception,
            // such as a missing table, leaves the result false.
            c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            if (c != null && c.getColumnIndex(columnName) != -1) {
                isColumnExist = true;
            }
        } catch (Exception e) {
        } finally {
            if (null != c && !c.isClosed()) {
                c.close();
            }
        }
        Logger.log("is column exist store", isColumnExist+"");
        return isColumnExist;
    }

    public void insertDefaultData(SQLiteDatabase db) {
        InputStream initScript = null;
        InputStream dataScript = null;
        try {
            // If the first open throws, the second is not attempted; the stack trace is printed
            // and any stream not opened stays null when handed to executeScript.
            initScript = context.getAssets().open("app/init.sql");
            dataScript = context.getAssets().open("app/data.sql");
        } catch (IOException e) {
            e.printStackTrace();
        }

        executeScript(db, initScript);
        executeScript(db, dataScript);

        // The two rows share the Id qipao-special and differ only in Gender. Weight and
        // WeightTimestamp are 2147483647 and 9223372036854775807, the largest Java int and long
        // values.
        db.execSQL("INSERT INTO FacePart (Id,Gender,Part,Feature,Emoji,PointX,PointY,IsFeatureDefault,IsEmojiDefault,Face,FaceColor,FaceShadow," +
                        "Show,ShowColor,ShowShadow,Thumb,Blink,Weight,WeightTimestamp,Language,Theme) VALUES ('qipao-special','女','qipao','编辑'," +
                        "'default',150,224,0,1,'special',NULL,NULL,NULL,NULL,NULL,'special.png',NULL,2147483647,9223372036854775807,'zh,ja','default')");
        db.execSQL("INSERT INTO FacePart (Id,Gender,Part,Feature,Emoji,PointX,PointY,IsFeatureDefault,IsEmojiDefault,Face,FaceColor,FaceShadow," +
                        "Show,ShowColor,ShowShadow,Thumb,Blink,Weight,WeightTimestamp,Language,Theme) VALUES ('qipao-special','男','qipao','编辑'," +
                        "'default',150,224,0,1,'special',NULL,NULL,NULL,NULL,NULL,'special.png',NULL,2147483647,9223372036854775807,'zh,ja','default')");
    }

    public void clearCache() {
        // Only the top level of the cache folder is listed, so subfolders are not entered and
        // files not ending in .gif or .fin are kept. The results of delete are ignored, so a file
        // that cannot be removed is left without notice.
        File cacheDir = FileUtils.getAppDir("MShowCache");
        if (!cacheDir.exists()) {
            return;
        }

        File[] cacheFiles = cacheDir.listFiles(new CacheFileFilter(this));
        if (cacheFiles.length > 0) {
            for (File file : cacheFiles) {
                file.delete();
            }
        }
    }

    /**
     * Each subfolder of the asset root that contains a .fin file is registered again through
     * AssetPaths with true. Subfolders without the marker are skipped, and nothing is done when
     * the asset root cannot be listed.
     */
    public void restoreFinishedCaches(SQLiteDatabase db) {
        File assetsDir = new File(AssetPaths.getRootDir());
        String[] fileNames = assetsDir.list();
        if (fileNames == null) {
            return;
        }
        for (String fileName : fileNames) {
            // The marker is a file named exactly .fin inside each entry; for an entry that is a
            // plain file this path does not exist, so that entry is skipped.
            File finFile = new File(assetsDir, fileName + "/.fin");
            if (finFile.exists()) {
                AssetPaths.register(db, fileName, true);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not read, so every upgrade from any lower version runs the
        // same five steps in this order. Unlike onCreate, the schema is built before the defaults
        // are inserted.
        FaceDataAccess.resetHairDefault(db);
        
        createSchema(db);

        insertDefaultData(db);

        clearCache();

        restoreFinishedCaches(db);
    }

    /**
     * Reads the whole stream as one string and runs its pieces in a single transaction. Only
     * IOException is caught. A read failure runs nothing and leaves the transaction unmarked. A
     * SQLException from execSQL reaches the caller after endTransaction rolls back the statements
     * that ran before it.
     */
    public static void executeScript(SQLiteDatabase db, InputStream in) {
        db.beginTransaction();
        try {
            String sql = FileUtils.readToString(in);
            // Splitting on every semicolon means a statement may not contain one itself, for
            // example inside a quoted string or a trigger body. Example: "A; B;\n" gives A and B,
            // and the trailing newline piece trims to empty and is skipped.
            String[] statements = sql.split(";");
            for (String statement : statements) {
                String s = statement.trim();
                if (s.isEmpty()) {
                    continue;
                }

                db.execSQL(s);
            }
            db.setTransactionSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Uses the same splitting as the stream version, but catches any exception. A failing
     * statement rolls back every earlier statement in the script, and the caller gets no error,
     * only a printed stack trace.
     */
    public static void executeScript(SQLiteDatabase db, String sql) {
        db.beginTransaction();
        try {
            String[] statements = sql.split(";");
            for (String statement : statements) {
                String s = statement.trim();
                if (s.isEmpty()) {
                    continue;
                }

                db.execSQL(s);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    private <T> String buildCreateTableSql(Class<T> cls) {
        return buildCreateTableSql(cls, cls.getSimpleName());
    }

    private <T> String buildCreateTableSql(Class<T> cls, String tableName) {
        StringBuffer sql = new StringBuffer();
        // This clause always ends in a comma, so the later deleteCharAt removes either the last
        // field's comma or this one, and a class with no usable fields still yields valid SQL.
        sql.append("create table if not exists " + tableName + " (_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        // getFields returns public fields, inherited and static ones included, so the Parcelable
        // constants are skipped by name. _id is skipped because SQLite column names ignore case
        // and it would clash with _ID. Each kept field becomes a TEXT column whatever its Java
        // type, in the order getFields returns them. Example: fields url and name give "(_ID ...
        // NOT NULL,url TEXT,name TEXT);".
        for (Field field : cls.getFields()) {
            if (field.getName().equals("_id") || "CREATOR".equals(field.getName())
                    || "CONTENTS_FILE_DESCRIPTOR".equals(field.getName())
                    || "PARCELABLE_WRITE_RETURN_VALUE".equals(field.getName())) {
                continue;
            }
            sql.append(field.getName() + " TEXT,");
        }
        sql.deleteCharAt(sql.length() - 1);
        sql.append(");");
        return sql.toString();
    }
}
