/*
 * Opens the app-private preferences file "emoji" and keeps it in a static field; each init call
 * replaces it.
 */
package com.raldetix.biaoqingme;

import android.content.Context;
import android.content.SharedPreferences;

public class EmojiPrefs {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("emoji", Context.MODE_PRIVATE);

    }
}
