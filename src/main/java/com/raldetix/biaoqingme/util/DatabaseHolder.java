/*
 * Static holder for a shared database helper; helper stays null until initialize runs, and each
 * call replaces it.
 */
package com.raldetix.biaoqingme.util;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.raldetix.biaoqingme.assetnames.DbHelper;

public class DatabaseHolder
{

    public static SQLiteOpenHelper helper;

    public static void initialize(Context context)
    {
        helper = new DbHelper(context);
    }

}
