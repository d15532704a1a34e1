/*
 * Adds a TEXT column named Other to the Face table in a transaction on the shared helper's
 * writable database, then closes that database.
 */
package com.raldetix.biaoqingme.assetnames;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.raldetix.biaoqingme.util.DatabaseHolder;

public class AddOtherColumnTask implements Runnable {
    @Override
    public void run() {
        SQLiteDatabase db = DatabaseHolder.helper.getWritableDatabase();
        db.beginTransaction();
        try {
            // SQLite rejects adding a column that already exists, so on a second run this throws,
            // the exception is swallowed and the transaction ends unmarked.
            db.execSQL("ALTER TABLE Face ADD Other TEXT");
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            
        } finally {
            db.endTransaction();
        }
        db.close();
    }
}
